/*
 * Static helpers that send string messages to the Unity scene, write debug logs under the UAMain
 * tag (the tag the tests search) and show short toasts.
 */
package com.mividor.androidsdk;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

/**
 * The link to the game: messages go to one GameObject in the Unity scene, logs to logcat.
 */
public class UAMain {
    // The GameObject in the game's scene whose scripts receive every message.
    public static final String UNITY_GAME_OBJECT = "AndroidSDK";
    private static final String TAG = "UAMain";

    public static void callUnity(String method, String message)
    {
        // Delivery is by method name on that GameObject, and the message is always a string, so
        // structured answers travel as JSON text.
        UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT, method, message);
    }

    public static void unityLog(String message)
    {
        Log.d(TAG, message);
    }

    // Called from background threads too, so the Toast is posted to the UI thread.
    public static void showMessage(final String message)
    {
        // Needs a current Unity activity, which the launched MainActivity becomes.
        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(() -> Toast.makeText(activity, message, Toast.LENGTH_SHORT).show());
    }
}
