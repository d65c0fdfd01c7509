/*
 * Checks the install referrer flow. On launch the Play Store record becomes a JSON string saved
 * under PlayInstallReferrer, and referrerDetails returns the saved string when there is one, so
 * later launches still answer without a record.
 */
package com.mividor.androidsdk;

import static org.junit.Assert.assertEquals;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;
import com.mividor.androidsdk.Google.GooglePlayInstallReferrer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest extends GameTest {
    private static ReferrerDetails record(String referrer) {
        // The argument order matches the JSON keys checked below: referrer, click time, click
        // server time, install begin time, its server time, version, and the instant flag.
        return new ReferrerDetails(referrer, 1700000000L, 1700000001L, 1700000100L, 1700000101L, "1.2.0", true);
    }

    @Test
    public void referrerIsAnsweredAndSaved() throws Exception {
        InstallReferrerClient.playStoreRecord = record("utm_source=ad&utm_campaign=spring");
        launch();
        String answer = GooglePlayInstallReferrer.referrerDetails();

        JSONObject json = new JSONObject(answer);
        assertEquals("utm_source=ad&utm_campaign=spring", json.getString("install_referrer"));
        assertEquals(1700000000L, json.getLong("referrer_click_timestamp_seconds"));
        assertEquals(1700000001L, json.getLong("referrer_click_timestamp_server_seconds"));
        assertEquals(1700000100L, json.getLong("install_begin_timestamp_seconds"));
        assertEquals(1700000101L, json.getLong("install_begin_timestamp_server_seconds"));
        assertEquals("1.2.0", json.getString("install_version"));
        assertEquals(true, json.getBoolean("google_play_instant"));
        assertEquals(answer, MainActivity.sharedPreferencesUtil.getData("PlayInstallReferrer", ""));

        // The second launch has no Play Store record, so the equal answer can only come from the
        // saved string.
        InstallReferrerClient.playStoreRecord = null;
        launch();
        assertEquals(answer, GooglePlayInstallReferrer.referrerDetails());
    }

    @Test
    public void savedStringWinsOverThePlayStoreRecord() throws Exception {
        InstallReferrerClient.playStoreRecord = record("utm_source=new");
        launch();
        // This value is written after launch, and referrerDetails returns it verbatim instead of
        // the record for utm_source=new.
        MainActivity.sharedPreferencesUtil.saveData("PlayInstallReferrer", "{\"install_referrer\":\"saved\"}");
        assertEquals("{\"install_referrer\":\"saved\"}", GooglePlayInstallReferrer.referrerDetails());
    }

    @Test
    public void noRecordAndNothingSavedGivesEmpty() throws Exception {
        launch();
        // An empty string comes back when there is neither a record nor a saved string.
        assertEquals("", GooglePlayInstallReferrer.referrerDetails());
    }
}
