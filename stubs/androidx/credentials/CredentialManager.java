// Stand-in for Credential Manager with the Google ID provider behind it: the sign-in service can't be had
// here. It holds the Google account on the device (none until the example or a test puts one there) and
// answers a Sign in with Google or Google ID option with a credential for it, on the caller's executor.
package androidx.credentials;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;

import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.Executor;

public class CredentialManager {
    public static final Companion Companion = new Companion();
    private static Bundle googleAccount;
    private static Bundle signedIn;

    public static class Companion {
        public CredentialManager create(Context context) {
            return new CredentialManager();
        }
    }

    /** Puts a Google account on the device; a null id takes it away. */
    public static void setGoogleAccount(String id, String displayName, String photoUri) {
        googleAccount = id == null ? null : GoogleIdTokenCredential.data(id, displayName, photoUri, null);
    }

    /**
     * This stub shows no account picker, unlike the real service: it answers at once with the
     * single device account and ignores the cancellation signal.
     */
    public void getCredentialAsync(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                                   Executor executor,
                                   CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        executor.execute(() -> {
            String serverClientId = null;
            for (CredentialOption option : request.getCredentialOptions()) {
                if (GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(option.getType())) {
                    serverClientId = option.getRequestData().getString(GoogleIdTokenCredential.SERVER_CLIENT_ID);
                }
            }
            Bundle account = googleAccount;
            if (serverClientId == null || account == null) {
                callback.onError(new GetCredentialException(
                        serverClientId == null ? "No Google option in the request" : "No Google account on this device"));
                return;
            }
            String id = account.getString(GoogleIdTokenCredential.ID);
            String name = account.getString(GoogleIdTokenCredential.DISPLAY_NAME);
            String photo = account.getString(GoogleIdTokenCredential.PROFILE_PICTURE_URI);
            signedIn = GoogleIdTokenCredential.data(id, name, photo, idToken(id, name, serverClientId));
            callback.onResult(new GetCredentialResponse(
                    new CustomCredential(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, signedIn)));
        });
    }

    public void clearCredentialStateAsync(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
                                          Executor executor,
                                          CredentialManagerCallback<Void, ClearCredentialException> callback) {
        // Clears only the stub's own sign-in record and ignores the request and the cancellation
        // signal.
        executor.execute(() -> {
            signedIn = null;
            callback.onResult(null);
        });
    }

    /** An unsigned JWT for the account, addressed to the server client id. */
    private static String idToken(String id, String name, String serverClientId) {
        try {
            JSONObject claims = new JSONObject().put("aud", serverClientId).put("sub", id).putOpt("name", name)
                    .put("iat", System.currentTimeMillis() / 1000);
            Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
            // A real Google ID token is signed by Google; this one has alg none and an empty
            // signature.
            return encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                    + encoder.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
