// Stand-in for the Facebook SDK's AccessToken: Facebook's login service can't be had here. The login
// stand-in (LoginManager) issues tokens for the account on the device and keeps the current one.
package com.facebook;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class AccessToken {
    private static AccessToken current;
    private final String token;
    private final String userId;
    private final List<String> permissions;
    private final Date expires;

    public AccessToken(String token, String userId, Collection<String> permissions, Date expires) {
        this.token = token;
        this.userId = userId;
        this.permissions = new ArrayList<>(permissions);
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        // Kept in memory only; the SDK also caches the current token on the device.
        current = accessToken;
    }

    public boolean isExpired() {
        return !new Date().before(expires);
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public List<String> getPermissions() {
        return permissions;
    }
}
