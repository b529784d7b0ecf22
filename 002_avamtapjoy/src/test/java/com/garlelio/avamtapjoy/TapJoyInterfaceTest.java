/*
 * Tests for the static TapJoyInterface bridge, which calls the Tapjoy class; Tapjoy logs each call
 * it gets under the tag "Tapjoy". One test checks that a connected bridge passes each call on in
 * order. The other checks that a failed connect drops later calls and keeps the earlier context.
 */
package com.garlelio.avamtapjoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TapJoyInterfaceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clearLog() {
        // Starts each test with an empty log, so only this test's calls are read.
        ShadowLog.clear();
    }

    /**
     * Skips Tapjoy's own connect and setDebugEnabled lines, leaving only the calls the bridge
     * passed on.
     */
    private static List<String> forwarded() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tapjoy")) {
            if (!item.msg.startsWith("connect ") && !item.msg.startsWith("setDebugEnabled ")) {
                calls.add(item.msg);
            }
        }
        return calls;
    }

    @Test
    public void connectedBridgeForwardsEveryCall() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        assertTrue(TapJoyInterface.ConnectTapjoy(app, "sdk-key", "sender-1", true));
        TapJoyInterface.OnActive(activity);
        TapJoyInterface.TrackEvent("shop", "open", 3);
        TapJoyInterface.TrackPurchase("gem_10", "USD", 1.99, "spring");
        TapJoyInterface.setUserID("user-7");
        TapJoyInterface.SetUserLevel(12);
        TapJoyInterface.OnDeactive(activity);
        // The sender id is passed on right after connect. Activities are logged by their simple
        // class name, here "Activity".
        assertEquals(List.of("setGcmSender sender-1", "onActivityStart Activity", "trackEvent shop open 3",
                "trackPurchase gem_10 USD 1.99 spring", "setUserID user-7", "setUserLevel 12",
                "onActivityStop Activity"), forwarded());
    }

    @Test
    public void failedConnectDropsCallsAndKeepsContext() {
        Context first = app;
        assertTrue(TapJoyInterface.ConnectTapjoy(first, "sdk-key", "sender-1", false));
        Context other = Robolectric.buildActivity(Activity.class).get();
        // Drops the first connect's log lines, so any later line must come from the failed
        // connect.
        ShadowLog.clear();

        // Tapjoy treats an empty key as a failed connect.
        assertFalse(TapJoyInterface.ConnectTapjoy(other, "", "sender-2", false));
        TapJoyInterface.TrackEvent("shop", "open", 1);
        TapJoyInterface.setUserID("user-7");
        TapJoyInterface.SetSenderID("sender-3");

        assertSame(first, TapJoyInterface.MainContext);
        assertEquals(List.of(), forwarded());
    }
}
