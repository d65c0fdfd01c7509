/*
 * Checks Facebook and Google sign-in against a device account set up for each test. Facebook login
 * either answers at once from a valid access token or opens a login screen; the test answers that
 * screen as the user, through the activity result that MainActivity forwards. Google sign-in
 * answers on its own thread, so those tests wait for the message.
 */
package com.mividor.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.credentials.CredentialManager;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.mividor.androidsdk.Facebook.FacebookLogin;
import com.mividor.androidsdk.Google.GoogleCredentialManagerSign;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends GameTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = launch();
    }

    private static void facebookAccount() {
        LoginManager.setDeviceAccount("fb-1", "Ann", "female", "https://example.test/ann.png");
    }

    /**
     * The token expires millisFromNow after the current time; a negative value makes it already
     * expired.
     */
    private static AccessToken token(String userId, long millisFromNow) {
        return new AccessToken("token-" + userId, userId, List.of("public_profile"),
                new Date(System.currentTimeMillis() + millisFromNow));
    }

    /** Plays the user on the login screen the plug-in opened. */
    private void answerLoginScreen(int resultCode) {
        // Takes the screen the plug-in started for a result and returns resultCode to it, which
        // reaches FacebookLogin through MainActivity.onActivityResult; idle then runs the posted
        // work.
        Intent loginScreen = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(loginScreen, resultCode, null);
        idle();
    }

    @Test
    public void facebookLoginScreenAnswersTheAccount() throws Exception {
        facebookAccount();
        FacebookLogin.facebookleLogin();
        // getFacebookLogin is true while a login screen is pending and false once that screen is
        // answered.
        assertTrue(FacebookLogin.getFacebookLogin());
        answerLoginScreen(Activity.RESULT_OK);
        assertFalse(FacebookLogin.getFacebookLogin());

        JSONObject info = new JSONObject(received("FacebookLoginInfoReturn").get(0));
        assertEquals("fb-1", info.getString("id"));
        assertEquals("Ann", info.getString("name"));
        assertEquals("https://example.test/ann.png", info.getString("photo"));
        assertEquals("female", info.getString("sex"));
        // The answer carries id, name, photo, sex (the account's gender) and the current token.
        assertEquals(AccessToken.getCurrentAccessToken().getToken(), info.getString("token"));

        LoginManager.getInstance().logOut();
        // After logout, a publish-permissions login opens the screen again, and the new token
        // holds only publish_actions.
        FacebookLogin.facebooklogInWithPublishPermissions();
        answerLoginScreen(Activity.RESULT_OK);
        assertEquals(2, received("FacebookLoginInfoReturn").size());
        assertEquals(List.of("publish_actions"), AccessToken.getCurrentAccessToken().getPermissions());
    }

    @Test
    public void validTokenSkipsTheLoginScreen() {
        facebookAccount();
        AccessToken.setCurrentAccessToken(token("fb-1", 60_000));
        FacebookLogin.facebookleLogin();
        idle();
        // A token that is valid for another minute answers without starting any screen.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(1, received("FacebookLoginInfoReturn").size());
    }

    @Test
    public void cancelOrNoAccountShowsMessageAndSendsNothing() {
        FacebookLogin.facebookleLogin();
        answerLoginScreen(Activity.RESULT_CANCELED);
        // A cancel shows the cancel toast, and RESULT_OK with no device account shows the error
        // toast; neither sends an answer.
        assertEquals("登录`取消", ShadowToast.getTextOfLatestToast());
        assertFalse(FacebookLogin.getFacebookLogin());

        FacebookLogin.facebookleLogin();
        answerLoginScreen(Activity.RESULT_OK);
        assertEquals("登录错误", ShadowToast.getTextOfLatestToast());
        assertFalse(FacebookLogin.getFacebookLogin());
        assertTrue(received("FacebookLoginInfoReturn").isEmpty());
    }

    @Test
    public void fastLoginAnswersOnlyWithAValidToken() {
        facebookAccount();
        // Fast login never opens a screen: without a token it does nothing, and with a valid one
        // it answers.
        FacebookLogin.facebookFastLogin();
        idle();
        assertFalse(FacebookLogin.getFacebookLogin());
        assertTrue(received("FacebookLoginInfoReturn").isEmpty());

        AccessToken.setCurrentAccessToken(token("fb-1", 60_000));
        FacebookLogin.facebookFastLogin();
        idle();
        assertFalse(FacebookLogin.getFacebookLogin());
        assertEquals(1, received("FacebookLoginInfoReturn").size());
    }

    @Test
    public void logoutEndsTheLogin() {
        AccessToken.setCurrentAccessToken(token("fb-1", 60_000));
        assertTrue(FacebookLogin.isLoginIn());
        FacebookLogin.FacebookLoginOut();
        assertFalse(FacebookLogin.isLoginIn());
    }

    @Test
    public void expiredTokenCountsAsLoggedOut() {
        // An expiry one millisecond in the past already counts as logged out, so the full login
        // opens.
        AccessToken.setCurrentAccessToken(token("fb-1", -1));
        assertFalse(FacebookLogin.isLoginIn());
        FacebookLogin.facebookleLogin();
        assertTrue(FacebookLogin.getFacebookLogin());
        assertEquals("com.facebook.LOGIN", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void accountWithoutGenderOrPictureGivesEmptyFields() throws Exception {
        LoginManager.setDeviceAccount("fb-2", "Bo", null, null);
        AccessToken.setCurrentAccessToken(token("fb-2", 60_000));
        FacebookLogin.facebookleLogin();
        idle();
        JSONObject info = new JSONObject(received("FacebookLoginInfoReturn").get(0));
        // Missing gender and picture become empty strings, not absent keys.
        assertEquals("", info.getString("sex"));
        assertEquals("", info.getString("photo"));
    }

    @Test
    public void googleSignInAnswersTheAccountAndSignsOut() throws Exception {
        CredentialManager.setGoogleAccount("g-1", "Ann", "https://example.test/g.png");
        GoogleCredentialManagerSign.googleLogin();
        // Google sign-in answers on the component's own thread, so the test polls instead of
        // idling once.
        await(() -> !received("GoogleLoginInfoReturn").isEmpty());
        JSONObject info = new JSONObject(received("GoogleLoginInfoReturn").get(0));
        assertEquals("g-1", info.getString("id"));
        assertEquals("Ann", info.getString("name"));
        assertEquals("https://example.test/g.png", info.getString("photo"));
        // The token is the unsigned ID token that CredentialManager builds for the server client
        // id.
        assertFalse(info.getString("token").isEmpty());

        activity.googleCredentialManagerSign.GoogleLoginOut();
        await(() -> logged("google注销登录"));
    }

    @Test
    public void googleSignInWithoutAccountAnswersError() throws Exception {
        GoogleCredentialManagerSign.googleLogin();
        await(() -> !received("GoogleLoginError").isEmpty());
        // The error message from the credential service reaches the game unchanged.
        assertEquals("No Google account on this device", received("GoogleLoginError").get(0));
    }
}
