// Stand-in for the Play Billing Library's BillingClientStateListener: Google Play's billing service can't be had here.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
