/*
 * A single smoke test: one launch sets the Unity activity, matches the package name in PositionId,
 * answers the AppsFlyer start once and connects billing.
 */
package com.mividor.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends GameTest {
    @Test
    public void launchingCreatesAndStartsEachComponent() {
        MainActivity activity = launch();

        assertSame(activity, UnityPlayer.currentActivity);
        // The preferences file is named after this constant, so it matches the app's package.
        assertEquals(PositionId.PACKAGE_NAME, activity.getPackageName());
        assertEquals(1, received("AppsFlyerInitSuccessOrRequestSuccess").size());
        // An empty catalog still answers once the billing client is connected; before that the answer is "".
        assertNotEquals("", activity.googlePlay.priceExamine("p1"));
    }
}
