// Stand-in for the Play Billing Library's PurchaseHistoryResponseListener: Google Play's billing service can't be had here.
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList);
}
