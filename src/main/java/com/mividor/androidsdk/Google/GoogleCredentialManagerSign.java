/*
 * Runs Google sign-in through the Android Credential Manager and reports the outcome to Unity
 * through UAMain. init must run first, because googleLogin reads the activity and context it
 * stores in static fields. googleLogin sends a request with a Sign in with Google option, and its
 * callback passes the response to handleSignIn, which turns a Google ID token into a JSON string
 * for Unity; errors go to Unity and to a logger. GoogleLoginOut clears credential state only after
 * googleLogin has created the shared CredentialManager, and both flows run their callbacks on one
 * shared executor.
 */
package com.mividor.androidsdk.Google;

import android.app.Activity;
import android.content.Context;
import android.os.CancellationSignal;

import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.PasswordCredential;
import androidx.credentials.PublicKeyCredential;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.mividor.androidsdk.PositionId;
import com.mividor.androidsdk.UAMain;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleCredentialManagerSign {

    /**
     * Set on every googleLogin call and null until the first one, which is why GoogleLoginOut
     * checks it before use.
     */
    private static CredentialManager credentialManager;

    private static Activity mActivity;

    private static Context mContext;
    private static boolean oneTapStatus;
    /**
     * A single thread runs the login and logout callbacks one at a time, in the order they are
     * submitted, and never on the main thread.
     */
    private static final Executor callbackExecutor = Executors.newSingleThreadExecutor();

    /**
     * Although this is an instance method, it writes static fields, so the values it stores serve
     * every instance and the static googleLogin.
     */
    public void init(Activity activity, Context context) {
        mActivity = activity;
        mContext = context;
    }

    public static void googleLogin() {
        // Relies on init having stored mContext first.
        credentialManager = CredentialManager.Companion.create(mContext);
        GetSignInWithGoogleOption signInWithGoogleOption =
                new GetSignInWithGoogleOption.Builder(PositionId.SERVER_CLIENT_ID).build();
        GetGoogleIdOption googleIdOption = new GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(false)
                .setAutoSelectEnabled(true)
                .setServerClientId(PositionId.SERVER_CLIENT_ID)
                .build();
        // Only the Sign in with Google option goes into the request; its server client ID sets the
        // audience of the returned ID token.
        GetCredentialRequest request = new GetCredentialRequest.Builder()
                .addCredentialOption(signInWithGoogleOption)
                .build();


        CancellationSignal cancelSignal = new CancellationSignal();
        cancelSignal.setOnCancelListener(() -> {
            if (oneTapStatus) {
                oneTapStatus = false;
            }
            UAMain.unityLog("Preparing credentials with Google was cancelled.");
        });


        // Callbacks run on one single-thread executor shared with GoogleLoginOut, not the main
        // thread, so Unity is called from a background thread.
        credentialManager.getCredentialAsync(
                mActivity,
                request,
                cancelSignal,
                callbackExecutor,
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                    @Override
                    public void onResult(GetCredentialResponse response) {
                        handleSignIn(response);
                    }

                    @Override
                    public void onError(GetCredentialException e) {
                        // Unity receives the error message before handleFailure logs the full
                        // exception locally.
                        UAMain.unityLog("Unexpected type of credential" + e);
                        UAMain.callUnity("GoogleLoginError", e.getLocalizedMessage());
                        handleFailure(e);
                    }
                }
        );
    }


    /**
     * Only a CustomCredential of the Google ID token type leads to a Unity callback; any other
     * custom type, and any unmatched credential class, just logs a message.
     */
    public static void handleSignIn(GetCredentialResponse result) {
        Credential credential = result.getCredential();
        if (credential instanceof PublicKeyCredential) {
            String responseJson = ((PublicKeyCredential) credential).getAuthenticationResponseJson();
        } else if (credential instanceof PasswordCredential) {
            String username = ((PasswordCredential) credential).getId();
            String password = ((PasswordCredential) credential).getPassword();
        } else if (credential instanceof CustomCredential) {
            if (GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType())) {
                // The type check above ensures the credential's data bundle holds Google ID token
                // fields before it is parsed here.
                GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(((CustomCredential) credential).getData());
                String idToken = googleIdTokenCredential.getIdToken();
                try {
                    // Builds a string such as {"id":...,"name":...,"photo":...,"token":...}; a
                    // null value passed to put removes its key, so a missing display name or photo
                    // leaves that key out, and the photo Uri is written in its string form.
                    JSONObject obj = new JSONObject();
                    obj.put("id", googleIdTokenCredential.getId());
                    obj.put("name", googleIdTokenCredential.getDisplayName());
                    obj.put("photo", googleIdTokenCredential.getProfilePictureUri());
                    obj.put("token", idToken);
                    UAMain.callUnity("GoogleLoginInfoReturn", obj.toString());
                } catch (JSONException e) {
                    // A JSON failure is only printed, so Unity gets neither the info callback nor
                    // an error callback.
                    e.printStackTrace();
                }
            } else {
                UAMain.unityLog("Unexpected type of credential");
            }
        } else {
            UAMain.unityLog("Unexpected type of credential");
        }

    }

    private static void handleFailure(GetCredentialException e) {
        // Logs at SEVERE for local diagnostics only; Unity has already been told by the onError
        // callback.
        Logger.getLogger(Thread.currentThread().getStackTrace()[1].getClassName()).
                log(Level.SEVERE, "Error getting (or preparing) credential: " + e);
    }

    /**
     * Clears the stored sign-in state so the next sign-in does not silently reuse the previous
     * account; if googleLogin never ran, nothing happens and Unity gets no message.
     */
    public void GoogleLoginOut() {
        ClearCredentialStateRequest request = new ClearCredentialStateRequest();
        CancellationSignal cancelSignal = new CancellationSignal();
        cancelSignal.setOnCancelListener(() -> {
            if (oneTapStatus) {
                oneTapStatus = false;
            }
            UAMain.unityLog("Preparing credentials with Google was cancelled.");
        });
        if (credentialManager != null) {
            credentialManager.clearCredentialStateAsync(request, cancelSignal, callbackExecutor, new CredentialManagerCallback<Void, ClearCredentialException>() {
                @Override
                public void onResult(Void unused) {
                    // Runs on callbackExecutor after the state is cleared and sends a fixed
                    // message to the Unity log.
                    UAMain.unityLog("google注销登录");
                }

                @Override
                public void onError(ClearCredentialException e) {

                }
            });
        }
    }
}
