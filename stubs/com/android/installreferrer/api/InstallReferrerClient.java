// Stand-in for the Play Install Referrer Library's client: the Play Store, a host program, can't be had
// here. It holds the Play Store's record of this app's install: none until the example or a test gives one.
package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public class InstallReferrerClient {
    public interface InstallReferrerResponse {
        int OK = 0;
        int SERVICE_UNAVAILABLE = 1;
        int FEATURE_NOT_SUPPORTED = 2;
    }

    /** The Play Store's record of this app's install, or null. */
    public static ReferrerDetails playStoreRecord;

    private boolean connected;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public void startConnection(InstallReferrerStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Answers OK only once a Play Store record is set, else SERVICE_UNAVAILABLE; no Play
            // Store service is ever bound.
            connected = playStoreRecord != null;
            listener.onInstallReferrerSetupFinished(
                    connected ? InstallReferrerResponse.OK : InstallReferrerResponse.SERVICE_UNAVAILABLE);
        });
    }

    public void endConnection() {
        connected = false;
    }

    public ReferrerDetails getInstallReferrer() throws RemoteException {
        if (!connected) {
            throw new RemoteException("Not connected to the Play Store");
        }
        return playStoreRecord;
    }
}
