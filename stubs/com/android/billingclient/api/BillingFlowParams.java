// Stand-in for the Play Billing Library's BillingFlowParams: Google Play's billing service can't be had here.
package com.android.billingclient.api;

import java.util.List;

public class BillingFlowParams {
    String productId;
    String productType;
    String obfuscatedAccountId;
    String obfuscatedProfileId;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setObfuscatedAccountId(String obfuscatedAccountId) {
            params.obfuscatedAccountId = obfuscatedAccountId;
            return this;
        }

        public Builder setObfuscatedProfileId(String obfuscatedProfileId) {
            params.obfuscatedProfileId = obfuscatedProfileId;
            return this;
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.productId = skuDetails.getSku();
            params.productType = skuDetails.getType();
            return this;
        }

        /** The flow buys the first product of the list. */
        public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList) {
            ProductDetails details = productDetailsParamsList.get(0).productDetails;
            params.productId = details.getProductId();
            params.productType = details.getProductType();
            return this;
        }

        /**
         * Builds with no product set here, where the library throws IllegalArgumentException.
         */
        public BillingFlowParams build() {
            return params;
        }
    }

    public static class ProductDetailsParams {
        ProductDetails productDetails;
        /**
         * Kept but never read, so a subscription flow runs the same with or without it.
         */
        String offerToken;

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private final ProductDetailsParams params = new ProductDetailsParams();

            public Builder setProductDetails(ProductDetails productDetails) {
                params.productDetails = productDetails;
                return this;
            }

            public Builder setOfferToken(String offerToken) {
                params.offerToken = offerToken;
                return this;
            }

            /**
             * No offer token check here; the library throws IllegalArgumentException for a
             * subscription without one.
             */
            public ProductDetailsParams build() {
                return params;
            }
        }
    }
}
