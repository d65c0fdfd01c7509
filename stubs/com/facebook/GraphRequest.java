// Stand-in for the Facebook SDK's GraphRequest: Facebook's Graph API can't be had here. A /me request
// answers, on the main thread, the fields asked of the account on the device that the token belongs to.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Returns no task, unlike the SDK's; the answer is posted to the main thread.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(this::execute);
    }

    private void execute() {
        JSONObject account = LoginManager.getDeviceAccount();
        if (accessToken == null || accessToken.isExpired() || account == null
                || !account.optString("id").equals(accessToken.getUserId())) {
            callback.onCompleted(null, new GraphResponse("Invalid OAuth access token"));
            return;
        }
        JSONObject me = new JSONObject();
        try {
            // No fields parameter answers only id, where the Graph API's /me also gives name.
            for (String field : parameters.getString("fields", "id").split(",")) {
                me.putOpt(field, account.opt(field));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        callback.onCompleted(me, new GraphResponse(null));
    }
}
