// Stand-in for the Play Billing Library's AcknowledgePurchaseResponseListener: Google Play's billing service can't be had here.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
