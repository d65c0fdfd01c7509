// Stand-in for Facebook Audience Network's AudienceNetworkAds: the ad service can't be had here. It is
// initialized once per application, and says so to the init listener.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private static Context initializedApplication;

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        String getMessage();
    }

    public static boolean isInitialized(Context context) {
        return initializedApplication == context.getApplicationContext();
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder(context);
    }

    public static class InitSettingsBuilder {
        private final Context context;
        private InitListener listener;

        InitSettingsBuilder(Context context) {
            this.context = context;
        }

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        public void initialize() {
            initializedApplication = context.getApplicationContext();
            if (listener != null) {
                // Answers at once, on the caller's thread, and the result has no isSuccess, unlike
                // the SDK's.
                listener.onInitialized(() -> "Audience Network is initialized");
            }
        }
    }
}
