// Stand-in for the Play Install Referrer Library's ReferrerDetails: the Play Store's record of this
// app's install, which the example or a test gives.
package com.android.installreferrer.api;

/**
 * Holds the values given to its constructor and returns them unchanged; nothing here comes from
 * the Play Store's record of the install.
 */
public class ReferrerDetails {
    private final String installReferrer;
    private final long referrerClickTimestampSeconds;
    private final long referrerClickTimestampServerSeconds;
    private final long installBeginTimestampSeconds;
    private final long installBeginTimestampServerSeconds;
    private final String installVersion;
    private final boolean googlePlayInstantParam;

    public ReferrerDetails(String installReferrer, long referrerClickTimestampSeconds,
                           long referrerClickTimestampServerSeconds, long installBeginTimestampSeconds,
                           long installBeginTimestampServerSeconds, String installVersion,
                           boolean googlePlayInstantParam) {
        this.installReferrer = installReferrer;
        this.referrerClickTimestampSeconds = referrerClickTimestampSeconds;
        this.referrerClickTimestampServerSeconds = referrerClickTimestampServerSeconds;
        this.installBeginTimestampSeconds = installBeginTimestampSeconds;
        this.installBeginTimestampServerSeconds = installBeginTimestampServerSeconds;
        this.installVersion = installVersion;
        this.googlePlayInstantParam = googlePlayInstantParam;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }

    public long getReferrerClickTimestampSeconds() {
        return referrerClickTimestampSeconds;
    }

    public long getReferrerClickTimestampServerSeconds() {
        return referrerClickTimestampServerSeconds;
    }

    public long getInstallBeginTimestampSeconds() {
        return installBeginTimestampSeconds;
    }

    public long getInstallBeginTimestampServerSeconds() {
        return installBeginTimestampServerSeconds;
    }

    public String getInstallVersion() {
        return installVersion;
    }

    public boolean getGooglePlayInstantParam() {
        return googlePlayInstantParam;
    }
}
