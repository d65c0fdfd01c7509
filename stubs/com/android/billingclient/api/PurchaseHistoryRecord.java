// Stand-in for the Play Billing Library's PurchaseHistoryRecord: Google Play's billing service can't be had here.
package com.android.billingclient.api;

import java.util.ArrayList;

public class PurchaseHistoryRecord {
    private final Purchase purchase;

    PurchaseHistoryRecord(Purchase purchase) {
        this.purchase = purchase;
    }

    public ArrayList<String> getSkus() {
        return purchase.getSkus();
    }

    public String getPurchaseToken() {
        return purchase.getPurchaseToken();
    }
}
