// Stand-in for the Play Billing Library's Purchase: Google Play's billing service can't be had here.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;

public class Purchase {
    public interface PurchaseState {
        int PURCHASED = 1;
    }

    final String purchaseToken;
    final String orderId;
    final String productId;
    final String productType;
    private final AccountIdentifiers accountIdentifiers;
    boolean acknowledged;
    boolean consumed;

    Purchase(String purchaseToken, String orderId, String productId, String productType,
             String obfuscatedAccountId, String obfuscatedProfileId) {
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
        this.productId = productId;
        this.productType = productType;
        this.accountIdentifiers = new AccountIdentifiers(obfuscatedAccountId, obfuscatedProfileId);
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(Collections.singletonList(productId));
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPurchaseState() {
        // Always PURCHASED here; Play also reports PENDING and UNSPECIFIED_STATE.
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        // Never null here; the library returns null when neither id was set on the flow.
        return accountIdentifiers;
    }

    public static class AccountIdentifiers {
        private final String obfuscatedAccountId;
        private final String obfuscatedProfileId;

        AccountIdentifiers(String obfuscatedAccountId, String obfuscatedProfileId) {
            this.obfuscatedAccountId = obfuscatedAccountId;
            this.obfuscatedProfileId = obfuscatedProfileId;
        }

        public String getObfuscatedAccountId() {
            return obfuscatedAccountId;
        }

        public String getObfuscatedProfileId() {
            return obfuscatedProfileId;
        }
    }
}
