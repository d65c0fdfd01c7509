// Stand-in for the Play Billing Library's SkuDetailsResponseListener: Google Play's billing service can't be had here.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
