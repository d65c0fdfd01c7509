// Stand-in for the Facebook SDK's LoginStatusCallback: Facebook's login service can't be had here.
package com.facebook;

public interface LoginStatusCallback {
    void onCompleted(AccessToken accessToken);

    void onFailure();

    void onError(Exception exception);
}
