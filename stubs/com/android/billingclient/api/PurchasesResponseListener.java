// Stand-in for the Play Billing Library's PurchasesResponseListener: Google Play's billing service can't be had here.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
