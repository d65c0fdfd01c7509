// Stand-in for the Play Billing Library's PurchasesUpdatedListener: Google Play's billing service can't be had here.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
