// Stand-in for the Play Billing Library's ProductDetails: Google Play's billing service can't be had here.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class ProductDetails {
    private final String productId;
    private final String productType;
    private final String formattedPrice;
    private final String offerToken;

    ProductDetails(String productId, String productType, String formattedPrice, String offerToken) {
        this.productId = productId;
        this.productType = productType;
        this.formattedPrice = formattedPrice;
        this.offerToken = offerToken;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    String getFormattedPrice() {
        return formattedPrice;
    }

    /** Null for a subscription. */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return BillingClient.SkuType.INAPP.equals(productType) ? new OneTimePurchaseOfferDetails(formattedPrice) : null;
    }

    /** Null for a one-time product. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        // At most one offer, carrying only its token; Play can list several per subscription, each
        // with a base plan and pricing phases.
        return offerToken == null ? null : Collections.singletonList(new SubscriptionOfferDetails(offerToken));
    }

    public static class OneTimePurchaseOfferDetails {
        private final String formattedPrice;

        OneTimePurchaseOfferDetails(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }

    public static class SubscriptionOfferDetails {
        private final String offerToken;

        SubscriptionOfferDetails(String offerToken) {
            this.offerToken = offerToken;
        }

        public String getOfferToken() {
            return offerToken;
        }
    }
}
