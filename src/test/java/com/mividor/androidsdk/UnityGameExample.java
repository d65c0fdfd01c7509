/*
 * Runs a whole session end to end as a readable example. It fills in a device's catalog, accounts
 * and referrer, launches MainActivity, then calls the components in the order a game's scripts
 * might, printing logcat to the console.
 */
package com.mividor.androidsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.credentials.CredentialManager;

import com.android.billingclient.api.PlayStore;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;
import com.facebook.login.LoginManager;
import com.mividor.androidsdk.Facebook.FacebookLogin;
import com.mividor.androidsdk.Google.GoogleCredentialManagerSign;
import com.mividor.androidsdk.Google.GooglePlayInstallReferrer;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches MainActivity as Android does and plays the game's scripts on made-up input.
 * Run with: mvn -q test -Dtest=UnityGameExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample extends GameTest {
    @Test
    public void playTheGame() throws Exception {
        // Robolectric's log output goes to the console, so the UAMain lines show while the example
        // runs.
        ShadowLog.stream = System.out;
        // What a player's device would hold.
        PlayStore.addProduct("gem_pack_small", "inapp", "$0.99", null);
        PlayStore.addProduct("gem_pack_large", "inapp", "$9.99", null);
        LoginManager.setDeviceAccount("10001", "Player One", "male", "https://example.test/player-one.png");
        CredentialManager.setGoogleAccount("g-10001", "Player One", "https://example.test/player-one-g.png");
        InstallReferrerClient.playStoreRecord =
                new ReferrerDetails("utm_source=example&utm_medium=banner", 1700000000L, 1700000001L, 1700000100L,
                        1700000101L, "1.0", false);

        MainActivity activity = launch();

        // The game's scripts.
        activity.googlePlay.priceExamine("gem_pack_small");
        // payNextFlow is not called, so this flow is cancelled and the game receives the error
        // "1".
        activity.googlePlay.rechargeExamine("gem_pack_large", "profile-1", "account-1", "inapp");
        idle();
        activity.appsFlyer.ReportEvent("level_up", "level:3|heroID:5");
        // The value to sum and the parameters are strings, which FacebookEvent parses as
        // EventsTest shows.
        activity.facebookEvent.LogAppEvent1("fb_mobile_purchase", "0.99", "content_id:gem_pack_small");

        FacebookLogin.facebookleLogin();
        // The player taps Continue on the Facebook login screen.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, null);
        idle();

        GoogleCredentialManagerSign.googleLogin();
        // Either GoogleLoginInfoReturn or GoogleLoginError ends the wait, since both start with
        // GoogleLogin.
        await(() -> UnityPlayer.messages.stream().anyMatch(message -> message.method().startsWith("GoogleLogin")));
        // Prints the referrer string saved during launch.
        System.out.println("referrerDetails: " + GooglePlayInstallReferrer.referrerDetails());
    }
}
