// Stand-in for the Play Billing Library's BillingClient: Google Play's billing service can't be had here.
// It answers from PlayStore, and calls every listener on the main thread as Play's client does.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public interface SkuType {
        String INAPP = "inapp";
    }

    public interface FeatureType {
        String PRODUCT_DETAILS = "fff";
    }

    // The library's response codes.
    static final int OK = 0;
    static final int USER_CANCELED = 1;
    static final int ITEM_ALREADY_OWNED = 7;
    static final int ITEM_NOT_OWNED = 8;
    static final int FEATURE_NOT_SUPPORTED = -2;

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private BillingClientStateListener stateListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * The context is ignored here; the library's build throws IllegalArgumentException without
     * one.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here, where the library turns on pending purchases; purchases in this stub
         * are never pending.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds with no purchases listener here; the library's build throws
         * IllegalArgumentException then.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Setup is always OK here, with no service behind it.
     */
    public void startConnection(BillingClientStateListener listener) {
        stateListener = listener;
        PlayStore.connections.add(this);
        mainThread.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(result(OK));
        });
    }

    public void endConnection() {
        ready = false;
        PlayStore.connections.remove(this);
    }

    void disconnected() {
        endConnection();
        mainThread.post(stateListener::onBillingServiceDisconnected);
    }

    public BillingResult isFeatureSupported(String feature) {
        boolean supported = FeatureType.PRODUCT_DETAILS.equals(feature) && PlayStore.productDetailsSupported;
        return result(supported ? OK : FEATURE_NOT_SUPPORTED);
    }

    /**
     * Queries answer OK even before setup finishes or after endConnection, where the library gives
     * SERVICE_DISCONNECTED.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skus) {
            ProductDetails product = PlayStore.product(sku, params.type);
            if (product != null) {
                found.add(new SkuDetails(product));
            }
        }
        mainThread.post(() -> listener.onSkuDetailsResponse(result(OK), found));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product asked : params.productList) {
            ProductDetails product = PlayStore.product(asked.productId, asked.productType);
            if (product != null) {
                found.add(product);
            }
        }
        mainThread.post(() -> listener.onProductDetailsResponse(result(OK), found));
    }

    /**
     * The activity is ignored and no purchase screen opens; the outcome comes from PlayStore
     * alone.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        int responseCode;
        List<Purchase> bought = null;
        if (PlayStore.owned(purchase -> purchase.productId.equals(params.productId)) != null) {
            responseCode = ITEM_ALREADY_OWNED;
        } else if (!PlayStore.nextFlowPaid) {
            responseCode = USER_CANCELED;
        } else {
            PlayStore.nextFlowPaid = false;
            bought = Collections.singletonList(
                    PlayStore.buy(params.productId, params.obfuscatedAccountId, params.obfuscatedProfileId));
            responseCode = OK;
        }
        BillingResult flowResult = result(responseCode);
        List<Purchase> purchases = bought;
        mainThread.post(() -> purchasesUpdatedListener.onPurchasesUpdated(flowResult, purchases));
        return result(OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        Purchase owned = PlayStore.owned(purchase -> purchase.purchaseToken.equals(params.purchaseToken));
        if (owned != null) {
            owned.consumed = true;
        }
        mainThread.post(() -> listener.onConsumeResponse(result(owned != null ? OK : ITEM_NOT_OWNED), params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        Purchase owned = PlayStore.owned(purchase -> purchase.purchaseToken.equals(params.purchaseToken));
        if (owned != null) {
            owned.acknowledged = true;
        }
        mainThread.post(() -> listener.onAcknowledgePurchaseResponse(result(owned != null ? OK : ITEM_NOT_OWNED)));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> owned = new ArrayList<>();
        for (Purchase purchase : PlayStore.purchases) {
            if (!purchase.consumed && purchase.productType.equals(params.productType)) {
                owned.add(purchase);
            }
        }
        mainThread.post(() -> listener.onQueryPurchasesResponse(result(OK), owned));
    }

    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) {
        queryPurchaseHistoryAsync(params.productType, listener);
    }

    /** The latest purchase of each product of that type, consumed or not. */
    public void queryPurchaseHistoryAsync(String productType, PurchaseHistoryResponseListener listener) {
        Map<String, PurchaseHistoryRecord> latest = new LinkedHashMap<>();
        for (Purchase purchase : PlayStore.purchases) {
            if (purchase.productType.equals(productType)) {
                latest.put(purchase.productId, new PurchaseHistoryRecord(purchase));
            }
        }
        List<PurchaseHistoryRecord> records = new ArrayList<>(latest.values());
        mainThread.post(() -> listener.onPurchaseHistoryResponse(result(OK), records));
    }

    private static BillingResult result(int responseCode) {
        return new BillingResult(responseCode, "");
    }
}
