// Stand-in for the Play Billing Library's ProductDetailsResponseListener: Google Play's billing service can't be had here.
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
