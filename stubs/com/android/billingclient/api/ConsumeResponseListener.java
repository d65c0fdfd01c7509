// Stand-in for the Play Billing Library's ConsumeResponseListener: Google Play's billing service can't be had here.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
