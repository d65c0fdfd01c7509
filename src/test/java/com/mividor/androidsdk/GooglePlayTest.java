/*
 * Drives the billing component against a test Play Store that holds two products. It covers
 * connection and reconnect timing, price queries, paid, cancelled and already-owned purchases,
 * replay of owned purchases, and disconnect on destroy. Most checks read the JSON the component
 * sends to the game, and several run once on the product-details path and once with that path
 * switched off.
 */
package com.mividor.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.PlayStore;
import com.mividor.androidsdk.Google.GooglePlay;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayTest extends GameTest {
    private GooglePlay googlePlay;

    @Before
    public void catalog() {
        // The catalog is filled before launch, because the component connects during
        // MainActivity's start.
        PlayStore.addProduct("p1", "inapp", "$0.99", null);
        PlayStore.addProduct("p2", "inapp", "$4.99", null);
        googlePlay = launch().googlePlay;
    }

    /**
     * priceExamine returns an empty string while the client is not connected, so a non-empty
     * answer means it is connected.
     */
    private boolean connected() {
        return !googlePlay.priceExamine("p1").isEmpty();
    }

    private static void advance(long millis) {
        // Moves the main looper's clock forward and runs the delayed tasks that fall due, such as
        // a scheduled reconnect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void connectsAtStartAndReconnectsWithDoublingWait() {
        assertEquals("谷歌支付准备就绪", ShadowToast.getTextOfLatestToast());
        assertTrue(connected());
        // The wait doubles from 1000 ms and stops at 16000 ms. A successful reconnect does not
        // reset it, since each drop after one waits twice the previous wait.
        for (long expectedWait : new long[] {1000, 2000, 4000, 8000, 16000, 16000}) {
            PlayStore.dropConnections();
            idle();
            // One millisecond short of the wait, the client is still down; the last millisecond
            // brings the reconnect.
            advance(expectedWait - 1);
            assertFalse(connected());
            advance(1);
            assertTrue(connected());
        }
    }

    @Test
    public void pricesOnBothPaths() throws Exception {
        googlePlay.priceExamine("p1");
        idle();
        // The answer is a JSON object that maps each product id to its formatted price.
        assertEquals("$0.99", new JSONObject(received("GoogleCommodityPriceInQuire").get(0)).getString("p1"));

        // Takes the product-details path away, so the same query goes through the other path;
        // several ids are separated by "|".
        PlayStore.setProductDetailsSupported(false);
        googlePlay.priceExamine("p1|p2");
        idle();
        JSONObject both = new JSONObject(received("GoogleCommodityPriceInQuire").get(1));
        assertEquals("$0.99", both.getString("p1"));
        assertEquals("$4.99", both.getString("p2"));

        // An empty id list returns an empty string at once and sends nothing, so the count stays
        // at 2.
        assertEquals("", googlePlay.priceExamine(""));
        idle();
        assertEquals(2, received("GoogleCommodityPriceInQuire").size());
    }

    @Test
    public void paidPurchaseIsConsumedAndReportedOnBothPaths() throws Exception {
        // Without payNextFlow the test Play Store cancels the purchase flow, as the next test
        // shows.
        PlayStore.payNextFlow();
        googlePlay.rechargeExamine("p1", "profile-7", "account-9", "inapp");
        idle();
        PlayStore.setProductDetailsSupported(false);
        PlayStore.payNextFlow();
        googlePlay.rechargeExamine("p2", "profile-8", "account-10", "inapp");
        idle();

        List<String> reports = received("GooglePlayInfoReturn");
        assertEquals(2, reports.size());
        JSONObject first = new JSONObject(reports.get(0));
        assertEquals("p1", first.getString("sku"));
        // "0" marks a purchase made by this flow; a purchase found already owned is reported with
        // "1".
        assertEquals("0", first.getString("isNormalPurchase"));
        assertEquals("profile-7", first.getString("obfuscatedProfileId"));
        assertEquals("account-9", first.getString("obfuscatedAccountId"));
        assertFalse(first.getString("purchaseToken").isEmpty());
        assertFalse(first.getString("orderId").isEmpty());
        JSONObject second = new JSONObject(reports.get(1));
        assertEquals("p2", second.getString("sku"));
        assertEquals("account-10", second.getString("obfuscatedAccountId"));
        assertTrue(received("GooglePlayError").isEmpty());
    }

    @Test
    public void unpaidFlowIsCancelledAndUnknownProductStartsNoFlow() {
        googlePlay.rechargeExamine("p1", "profile", "account", "inapp");
        idle();
        // A cancelled flow sends only the error "1" and no purchase report.
        assertEquals(List.of("1"), received("GooglePlayError"));

        com.unity3d.player.UnityPlayer.messages.clear();
        PlayStore.payNextFlow();
        // Unknown ids start no flow on either path, so no answer comes at all.
        googlePlay.rechargeExamine("unknown", "profile", "account", "inapp");
        PlayStore.setProductDetailsSupported(false);
        googlePlay.rechargeExamine("unknown", "profile", "account", "inapp");
        idle();
        assertTrue(received("GooglePlayError").isEmpty());
        assertTrue(received("GooglePlayInfoReturn").isEmpty());
    }

    @Test
    public void ownedItemBecomesMakeUpOrderAndFailedConsumeSendsNothing() throws Exception {
        PlayStore.recordPurchase("p1", "account", "profile");
        googlePlay.rechargeExamine("p1", "profile", "account", "inapp");
        idle();
        // Buying an owned item sends the error "7" and then reports the owned purchase as a
        // make-up order.
        assertEquals(List.of("7"), received("GooglePlayError"));
        JSONObject makeUp = new JSONObject(received("GooglePlayInfoReturn").get(0));
        assertEquals("p1", makeUp.getString("sku"));
        assertEquals("1", makeUp.getString("isNormalPurchase"));

        // The history still lists the consumed p1, whose consume now fails; only p2 is reported.
        PlayStore.recordPurchase("p2", "account", "profile");
        // addOrder replays the purchase history: consuming p1 fails, so p1 is skipped and only p2
        // adds a report.
        googlePlay.addOrder();
        idle();
        List<String> reports = received("GooglePlayInfoReturn");
        assertEquals(2, reports.size());
        assertEquals("p2", new JSONObject(reports.get(1)).getString("sku"));
    }

    @Test
    public void destroyEndsTheConnection() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        GooglePlay billing = controller.get().googlePlay;
        assertFalse(billing.priceExamine("p1").isEmpty());
        controller.destroy();
        assertEquals("", billing.priceExamine("p1"));
    }
}
