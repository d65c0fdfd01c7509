/*
 * Checks the AppsFlyer and Facebook event components against recording versions of both SDKs. Each
 * test launches MainActivity, calls a component the way the game would, then reads the last
 * recorded event or the messages and log lines it produced. AppsFlyer parameters arrive as a map
 * and Facebook ones as a Bundle, both parsed from the same "key:value|key:value" string.
 */
package com.mividor.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.mividor.androidsdk.Facebook.AudienceNetworkInitialize;
import com.mividor.androidsdk.Facebook.FacebookEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EventsTest extends GameTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = launch();
    }

    /**
     * Returns the newest recorded event and throws if nothing was recorded, so each caller first
     * makes the component send one.
     */
    private static AppsFlyerLib.Event lastAppsFlyerEvent() {
        List<AppsFlyerLib.Event> events = AppsFlyerLib.getInstance().events;
        return events.get(events.size() - 1);
    }

    private static AppEventsLogger.Event lastFacebookEvent() {
        return AppEventsLogger.loggedEvents.get(AppEventsLogger.loggedEvents.size() - 1);
    }

    @Test
    public void appsFlyerStartAnswersTheGameOncePerInstance() {
        // Launch already ran init once, so exactly one success answer is expected, and the status
        // log line shows an Organic attribution.
        assertEquals(1, received("AppsFlyerInitSuccessOrRequestSuccess").size());
        assertTrue(logged("attribute: af_status = Organic"));
        activity.appsFlyer.init(activity, activity.getApplicationContext());
        assertEquals(1, received("AppsFlyerInitSuccessOrRequestSuccess").size());

        // The test SDK is one shared instance, so the failure mode is switched off in finally even
        // if init throws; otherwise starts after it would keep failing.
        AppsFlyerLib.getInstance().answerStartsWithError(41, "invalid dev key");
        try {
            activity.appsFlyer.init(activity, activity.getApplicationContext());
        } finally {
            AppsFlyerLib.getInstance().answerStartsWithError(0, null);
        }
        // Unlike the repeated success, a failing start is still answered on this same instance,
        // with the code and the description joined by a newline.
        assertEquals(List.of("Error code: 41\nError description: invalid dev key"),
                received("AppsFlyerInitFailOrRequestFail"));
    }

    @Test
    public void appsFlyerEventCarriesItsParameters() {
        activity.appsFlyer.ReportEvent("level_up", "level:3|heroID:5");
        assertEquals(new AppsFlyerLib.Event("level_up", Map.of("level", "3", "heroID", "5")), lastAppsFlyerEvent());
        assertTrue(logged("AF打点事件发送成功"));
        // An empty parameter string still sends the event, with no values; the Facebook calls
        // below instead send nothing when a field is empty.
        activity.appsFlyer.ReportEvent("tutorial_done", "");
        assertEquals(new AppsFlyerLib.Event("tutorial_done", Map.of()), lastAppsFlyerEvent());
    }

    @Test
    public void revenueEventsCarryTheirValues() {
        activity.appsFlyer.jilushouru();
        assertEquals("af_purchase", lastAppsFlyerEvent().name());
        // assertEquals(Object, Object) is chosen here, so the stored values must be a Double
        // 1234.56 and an Integer -200, not merely equal numbers.
        assertEquals(1234.56, lastAppsFlyerEvent().values().get("af_revenue"));
        activity.appsFlyer.jilufushouru();
        assertEquals("cancel_purchase", lastAppsFlyerEvent().name());
        assertEquals(-200, lastAppsFlyerEvent().values().get("af_revenue"));
    }

    @Test
    public void additionalDataReachesTheSdk() {
        activity.appsFlyer.SetAdditionalData("channel", "store");
        assertEquals(Map.of("channel", "store"), AppsFlyerLib.getInstance().additionalData);
    }

    @Test
    public void idsAreKeptAndCustomerIdLogsASession() {
        String uid = activity.appsFlyer.GetAppsFlayerUID();
        assertFalse(uid.isEmpty());
        assertEquals(uid, activity.appsFlyer.GetAppsFlayerUID());

        // Setting the customer id also records an event that carries it under customer_user_id.
        activity.appsFlyer.setCustomerUserId("u1");
        assertEquals("u1", activity.appsFlyer.getCustomerUserId());
        assertEquals("u1", lastAppsFlyerEvent().values().get("customer_user_id"));
    }

    @Test
    public void facebookEventsReachTheLogger() {
        FacebookEvent events = activity.facebookEvent;
        events.LogAppEvent1("fb_purchase", "9.99", "level:3|heroID:5");
        assertEquals("fb_purchase", lastFacebookEvent().name());
        // The value to sum arrives as a string and is parsed to a double; the 1e-6 tolerance
        // absorbs floating-point rounding.
        assertEquals(9.99, lastFacebookEvent().valueToSum(), 1e-6);
        assertEquals("5", lastFacebookEvent().parameters().getString("heroID"));
        events.LogAppEvent2("tutorial_done");
        assertEquals("tutorial_done", lastFacebookEvent().name());
        assertNull(lastFacebookEvent().valueToSum());
        events.LogAppEvent3("spend", "2.5");
        assertEquals(2.5, lastFacebookEvent().valueToSum(), 1e-6);
        events.LogAppEvent4("level", "k:v");
        assertEquals("v", lastFacebookEvent().parameters().getString("k"));
        // Four calls give four events, so each call logs exactly once.
        assertEquals(4, AppEventsLogger.loggedEvents.size());
    }

    @Test
    public void facebookSettingsReachTheSdk() {
        FacebookEvent.setAutoLogAppEventsEnabled(false);
        assertFalse(FacebookSdk.getAutoLogAppEventsEnabled());
        FacebookEvent.setAutoInitEnabled();
        assertTrue(FacebookSdk.getAutoInitEnabled());
        // Enabling auto-init also leaves the SDK fully initialized.
        assertTrue(FacebookSdk.isFullyInitialized());
        FacebookEvent.setAdvertiserIDCollectionEnabled(false);
        assertFalse(FacebookSdk.getAdvertiserIDCollectionEnabled());
    }

    @Test
    public void audienceNetworkInitializesOnce() {
        assertTrue(logged("FBAudienceNetworkAudience Network is initialized"));
        // Clears the launch's log lines so that only the second call's output is checked; the
        // second call logs nothing, so initialization happens once.
        ShadowLog.clear();
        AudienceNetworkInitialize.initialize(activity.getApplicationContext());
        assertFalse(logged("FBAudienceNetworkAudience Network is initialized"));
    }

    @Test
    public void parameterStringsSplitIntoPairsAndRepeatedKeyKeepsLast() {
        // With "a:1|b:2|a:3" the pairs are read left to right and the second a overwrites the
        // first, giving a=3 and b=2 in both SDKs.
        activity.appsFlyer.ReportEvent("e", "a:1|b:2|a:3");
        assertEquals(Map.of("a", "3", "b", "2"), lastAppsFlyerEvent().values());
        activity.facebookEvent.LogAppEvent4("e", "a:1|b:2|a:3");
        Bundle parameters = lastFacebookEvent().parameters();
        assertEquals(2, parameters.size());
        assertEquals("3", parameters.getString("a"));
        assertEquals("2", parameters.getString("b"));
    }

    @Test
    public void emptyFieldLogsNothing() {
        FacebookEvent events = activity.facebookEvent;
        // Each call leaves one argument empty, the parameter string included, so any empty field
        // stops a Facebook call before it logs.
        events.LogAppEvent1("", "1", "k:v");
        events.LogAppEvent1("e", "", "k:v");
        events.LogAppEvent1("e", "1", "");
        events.LogAppEvent2("");
        events.LogAppEvent3("", "1");
        events.LogAppEvent3("e", "");
        events.LogAppEvent4("", "k:v");
        events.LogAppEvent4("e", "");
        assertTrue(AppEventsLogger.loggedEvents.isEmpty());
    }
}
