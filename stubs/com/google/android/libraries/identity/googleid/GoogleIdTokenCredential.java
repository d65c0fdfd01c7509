// Stand-in for the Google ID library's GoogleIdTokenCredential: Google's sign-in service can't be had here.
package com.google.android.libraries.identity.googleid;

import android.net.Uri;
import android.os.Bundle;

import androidx.credentials.CustomCredential;

public class GoogleIdTokenCredential extends CustomCredential {
    public static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL =
            "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";
    // The keys of the credential's data and of the options' request data.
    public static final String ID = "id";
    public static final String DISPLAY_NAME = "displayName";
    public static final String PROFILE_PICTURE_URI = "profilePictureUri";
    public static final String ID_TOKEN = "idToken";
    public static final String SERVER_CLIENT_ID = "serverClientId";

    private GoogleIdTokenCredential(Bundle data) {
        super(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data);
    }

    public static Bundle data(String id, String displayName, String profilePictureUri, String idToken) {
        Bundle data = new Bundle();
        data.putString(ID, id);
        data.putString(DISPLAY_NAME, displayName);
        data.putString(PROFILE_PICTURE_URI, profilePictureUri);
        data.putString(ID_TOKEN, idToken);
        return data;
    }

    /**
     * Wraps any Bundle unchecked, so a missing key only shows up as a null getter; the library's
     * createFrom throws a parsing exception instead.
     */
    public static GoogleIdTokenCredential createFrom(Bundle data) {
        return new GoogleIdTokenCredential(data);
    }

    public String getId() {
        return getData().getString(ID);
    }

    public String getDisplayName() {
        return getData().getString(DISPLAY_NAME);
    }

    public Uri getProfilePictureUri() {
        String uri = getData().getString(PROFILE_PICTURE_URI);
        return uri == null ? null : Uri.parse(uri);
    }

    public String getIdToken() {
        return getData().getString(ID_TOKEN);
    }
}
