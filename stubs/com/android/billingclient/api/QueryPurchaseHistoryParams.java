// Stand-in for the Play Billing Library's QueryPurchaseHistoryParams: Google Play's billing service can't be had here.
package com.android.billingclient.api;

public class QueryPurchaseHistoryParams {
    String productType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final QueryPurchaseHistoryParams params = new QueryPurchaseHistoryParams();

        public Builder setProductType(String productType) {
            params.productType = productType;
            return this;
        }

        /**
         * No product type check here; the library's build throws IllegalArgumentException.
         */
        public QueryPurchaseHistoryParams build() {
            return params;
        }
    }
}
