package com.mividor.androidsdk.Facebook;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;
import com.mividor.androidsdk.UAMain;

public class AudienceNetworkInitialize implements AudienceNetworkAds.InitListener {

	/**
	 * Initializes the Audience Network SDK if it is not initialized yet.
	 *
	 * @param applicationContext The context used for initialization
	 */
	public static void initialize(Context applicationContext) {
		// Skipping an SDK that is already initialized keeps the listener from being attached
		// again.
		if (!AudienceNetworkAds.isInitialized(applicationContext)) {
			AudienceNetworkAds
					.buildInitSettings(applicationContext)
					.withInitListener(new AudienceNetworkInitialize())
					.initialize();
		}
	}
	/**
	 * Logs the SDK's init result message.
	 */
	@Override
	public void onInitialized(AudienceNetworkAds.InitResult result) { //Facebook广告初始化回调
		UAMain.unityLog("FBAudienceNetwork" + result.getMessage());
	}
}
