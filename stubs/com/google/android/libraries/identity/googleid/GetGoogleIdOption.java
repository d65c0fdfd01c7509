// Stand-in for the Google ID library's GetGoogleIdOption: Google's sign-in service can't be had here.
package com.google.android.libraries.identity.googleid;

import android.os.Bundle;

import androidx.credentials.CredentialOption;

/**
 * Keeps the Builder's settings only as entries in a Bundle under plain string keys, and build()
 * checks none of them.
 */
public class GetGoogleIdOption extends CredentialOption {
    private GetGoogleIdOption(Bundle requestData) {
        super(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, requestData);
    }

    public static class Builder {
        private final Bundle requestData = new Bundle();

        public Builder setFilterByAuthorizedAccounts(boolean filter) {
            requestData.putBoolean("filterByAuthorizedAccounts", filter);
            return this;
        }

        public Builder setAutoSelectEnabled(boolean autoSelect) {
            requestData.putBoolean("autoSelectEnabled", autoSelect);
            return this;
        }

        public Builder setServerClientId(String serverClientId) {
            requestData.putString(GoogleIdTokenCredential.SERVER_CLIENT_ID, serverClientId);
            return this;
        }

        public GetGoogleIdOption build() {
            return new GetGoogleIdOption(requestData);
        }
    }
}
