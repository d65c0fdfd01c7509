// Stand-in for what Google Play holds for this app, in one place: the product catalog, the purchases,
// the features it supports and whether the next billing flow is paid. Google Play's billing service can't
// be had here; the example or a test fills it, and nothing here names a product or a price.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public final class PlayStore {
    static final Map<String, ProductDetails> catalog = new LinkedHashMap<>();
    static final List<Purchase> purchases = new ArrayList<>();
    static final List<BillingClient> connections = new ArrayList<>();
    static boolean productDetailsSupported = true;
    static boolean nextFlowPaid;

    /** Empties it, as for a new install. */
    public static void clear() {
        catalog.clear();
        purchases.clear();
        connections.clear();
        productDetailsSupported = true;
        nextFlowPaid = false;
    }

    /** type is "inapp" or "subs"; a subs product has an offer token, an inapp one none. */
    public static void addProduct(String productId, String type, String formattedPrice, String offerToken) {
        catalog.put(productId, new ProductDetails(productId, type, formattedPrice, offerToken));
    }

    /** Tests only: a purchase of a catalog product made earlier and never consumed. */
    public static void recordPurchase(String productId, String obfuscatedAccountId, String obfuscatedProfileId) {
        buy(productId, obfuscatedAccountId, obfuscatedProfileId);
    }

    /** Tests only: PRODUCT_DETAILS is supported unless this turns it off. */
    public static void setProductDetailsSupported(boolean supported) {
        productDetailsSupported = supported;
    }

    /** Tests only: the next billing flow is paid; an unpaid one ends USER_CANCELED. */
    public static void payNextFlow() {
        nextFlowPaid = true;
    }

    /** Tests only: Play drops every connection. */
    public static void dropConnections() {
        for (BillingClient client : new ArrayList<>(connections)) {
            client.disconnected();
        }
    }

    static ProductDetails product(String productId, String type) {
        ProductDetails product = catalog.get(productId);
        return product != null && product.getProductType().equals(type) ? product : null;
    }

    static Purchase buy(String productId, String obfuscatedAccountId, String obfuscatedProfileId) {
        Purchase purchase = new Purchase(UUID.randomUUID().toString(), "GPA." + UUID.randomUUID(), productId,
                catalog.get(productId).getProductType(), obfuscatedAccountId, obfuscatedProfileId);
        purchases.add(purchase);
        return purchase;
    }

    /** The purchase that is owned (not consumed) and matches, or null. */
    static Purchase owned(Predicate<Purchase> matches) {
        for (Purchase purchase : purchases) {
            if (!purchase.consumed && matches.test(purchase)) {
                return purchase;
            }
        }
        return null;
    }
}
