package com.mividor.androidsdk;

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

import java.util.ArrayList;
import java.util.List;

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
