// Stand-in for the Google ID library's GetSignInWithGoogleOption: Google's sign-in service can't be had here.
package com.google.android.libraries.identity.googleid;

import android.os.Bundle;

import androidx.credentials.CredentialOption;

/**
 * Carries only the Builder's server client ID, kept in the request Bundle.
 */
public class GetSignInWithGoogleOption extends CredentialOption {
    private GetSignInWithGoogleOption(Bundle requestData) {
        super(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, requestData);
    }

    public static class Builder {
        private final Bundle requestData = new Bundle();

        public Builder(String serverClientId) {
            requestData.putString(GoogleIdTokenCredential.SERVER_CLIENT_ID, serverClientId);
        }

        public GetSignInWithGoogleOption build() {
            return new GetSignInWithGoogleOption(requestData);
        }
    }
}
