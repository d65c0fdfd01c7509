/*
 * Base class for the Robolectric tests. Before every test it empties the recording SDKs, and it
 * provides the steps a test needs to act as the game: launching MainActivity, running pending
 * main-thread work, waiting on background work, and reading Unity messages and UAMain logs.
 */
package com.mividor.androidsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.PlayStore;
import com.android.installreferrer.api.InstallReferrerClient;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.unity3d.player.UnityPlayer;

import androidx.credentials.CredentialManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Puts the stand-ins back to an empty device before each test, and plays the game's part. */
public abstract class GameTest {
    @Before
    public void emptyDevice() {
        UnityPlayer.messages.clear();
        PlayStore.clear();
        LoginManager.getInstance().logOut();
        LoginManager.setDeviceAccount(null, null, null, null);
        CredentialManager.setGoogleAccount(null, null, null);
        InstallReferrerClient.playStoreRecord = null;
        AppsFlyerLib.getInstance().events.clear();
        AppEventsLogger.loggedEvents.clear();
    }

    /** Launches MainActivity as Android does and lets its start finish. */
    protected static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for work that a component does on its own thread. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds, and idles the main looper each round
        // so that callbacks posted there run; the final assert fails the test on timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    protected static boolean logged(String message) {
        // Only the UAMain tag is searched, and the message must match exactly.
        return ShadowLog.getLogsForTag("UAMain").stream().anyMatch(log -> log.msg.equals(message));
    }

    /** The messages the game received under that method, in order. */
    protected static List<String> received(String method) {
        List<String> found = new ArrayList<>();
        for (UnityPlayer.Message message : UnityPlayer.messages) {
            if (message.method().equals(method)) {
                found.add(message.message());
            }
        }
        return found;
    }
}
