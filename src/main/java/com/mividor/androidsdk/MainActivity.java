/*
 * Extends Unity's activity to own the plug-in's components. On create it opens the preferences
 * store first, then starts attribution, Facebook events and login, Google sign-in, billing,
 * install referrer and Audience Network, in that order. Activity results go to the Facebook login,
 * and the billing connection is released on destroy.
 */
package com.mividor.androidsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mividor.androidsdk.AppsFlyer.AppsFlyer;
import com.mividor.androidsdk.Facebook.AudienceNetworkInitialize;
import com.mividor.androidsdk.Facebook.FacebookEvent;
import com.mividor.androidsdk.Facebook.FacebookLogin;
import com.mividor.androidsdk.Google.GoogleCredentialManagerSign;
import com.mividor.androidsdk.Google.GooglePlay;
import com.mividor.androidsdk.Google.GooglePlayInstallReferrer;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The start: creates each component once and sets it going; the game's scripts reach them through
 * these fields.
 */
public class MainActivity extends UnityPlayerActivity {
    /**
     * Static, so components and tests reach it without the activity; it is null until the first
     * onCreate and is replaced by each new launch.
     */
    public static SharedPreferencesUtil sharedPreferencesUtil;

    public final AppsFlyer appsFlyer = new AppsFlyer();
    public final FacebookEvent facebookEvent = new FacebookEvent();
    public final FacebookLogin facebookLogin = new FacebookLogin();
    public final GoogleCredentialManagerSign googleCredentialManagerSign = new GoogleCredentialManagerSign();
    public final GooglePlay googlePlay = new GooglePlay();
    public final GooglePlayInstallReferrer googlePlayInstallReferrer = new GooglePlayInstallReferrer();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Context context = getApplicationContext();
        // Created before any component starts, because the install referrer answer is saved in
        // this store.
        sharedPreferencesUtil = new SharedPreferencesUtil(context);
        appsFlyer.init(this, context);
        facebookEvent.init(this, context);
        facebookLogin.init(this, context);
        googleCredentialManagerSign.init(this, context);
        googlePlay.init(this, context);
        googlePlayInstallReferrer.initialize(context);
        AudienceNetworkInitialize.initialize(context);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook login screen is opened for a result, so its answer reaches the login
        // component only through this call.
        facebookLogin.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy()
    {
        // After this, the billing component answers price queries with an empty string.
        googlePlay.release();
        super.onDestroy();
    }
}
