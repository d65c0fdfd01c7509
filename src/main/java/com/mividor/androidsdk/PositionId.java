/*
 * Constants read across the plug-in; PACKAGE_NAME also names the private preferences file that
 * SharedPreferencesUtil opens.
 */
package com.mividor.androidsdk;

public class PositionId {
    public static final String PACKAGE_NAME = "com.mividor.androidsdk";
    // Placeholder: the game puts its own AppsFlyer dev key here.
    public static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
    // Placeholder: the game puts its own Google server (web) client id here.
    public static final String SERVER_CLIENT_ID = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";
}
