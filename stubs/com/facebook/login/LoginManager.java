// Stand-in for the Facebook SDK's LoginManager: Facebook's login service can't be had here. It holds the
// Facebook account on the device (none until the example or a test puts one there), opens the login
// screen with startActivityForResult, and turns the screen's result into a token for that account.
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.LoginStatusCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class LoginManager {
    public static final int LOGIN_REQUEST_CODE = 0xFB;
    private static final long TOKEN_LIFETIME_MILLIS = 60L * 24 * 60 * 60 * 1000;
    private static final LoginManager instance = new LoginManager();
    private static JSONObject deviceAccount;
    private List<String> askedPermissions = new ArrayList<>();

    public static LoginManager getInstance() {
        return instance;
    }

    /** Puts a Facebook account on the device, as its Graph API fields; a null userId takes it away. */
    public static void setDeviceAccount(String userId, String name, String gender, String pictureUrl) {
        if (userId == null) {
            deviceAccount = null;
            return;
        }
        try {
            JSONObject account = new JSONObject().put("id", userId).putOpt("name", name).putOpt("gender", gender);
            if (pictureUrl != null) {
                account.put("picture", new JSONObject().put("data", new JSONObject().put("url", pictureUrl)));
            }
            deviceAccount = account;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static JSONObject getDeviceAccount() {
        return deviceAccount;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, resultCode -> finishLogin(resultCode, callback));
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        askedPermissions = new ArrayList<>(permissions);
        activity.startActivityForResult(new Intent("com.facebook.LOGIN"), LOGIN_REQUEST_CODE);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        // Treats publish like read permissions, with no check; the SDK rejects read permissions
        // here.
        logInWithReadPermissions(activity, permissions);
    }

    private void finishLogin(int resultCode, FacebookCallback<LoginResult> callback) {
        if (resultCode != Activity.RESULT_OK) {
            callback.onCancel();
        } else if (deviceAccount == null) {
            callback.onError(new FacebookException("No Facebook account on this device"));
        } else {
            AccessToken token = new AccessToken(UUID.randomUUID().toString(), deviceAccount.optString("id"),
                    askedPermissions, new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS));
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        }
    }

    public void retrieveLoginStatus(Context context, LoginStatusCallback callback) {
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (current != null && !current.isExpired()) {
            callback.onCompleted(current);
        } else {
            callback.onFailure();
        }
    }

    public void logOut() {
        // Only clears the token; the SDK's logOut also clears the current Profile.
        AccessToken.setCurrentAccessToken(null);
    }
}
