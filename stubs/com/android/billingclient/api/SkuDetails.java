// Stand-in for the Play Billing Library's SkuDetails: Google Play's billing service can't be had here.
package com.android.billingclient.api;

public class SkuDetails {
    private final ProductDetails product;

    SkuDetails(ProductDetails product) {
        this.product = product;
    }

    public String getSku() {
        return product.getProductId();
    }

    public String getType() {
        return product.getProductType();
    }

    public String getPrice() {
        return product.getFormattedPrice();
    }
}
