/*
 * Stand-in for the Tapjoy ad SDK (not served by any registry here): only the members that
 * TapJoyInterface calls. It serves no ads; it logs each call it gets so a run can see what was
 * forwarded. connect succeeds for a non-empty key and fails for an empty one.
 */
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

public class Tapjoy {
    public static final String TAG = "Tapjoy";

    private static boolean connected;

    public static void setDebugEnabled(boolean enabled) {
        Log.d(TAG, "setDebugEnabled " + enabled);
    }

    public static boolean connect(Context context, String sdkKey, Hashtable<String, ?> flags, TJConnectListener listener) {
        connected = sdkKey != null && sdkKey.length() > 0;
        Log.d(TAG, "connect " + sdkKey + " " + flags + " -> " + connected);
        if (listener != null) {
            if (connected) {
                listener.onConnectSuccess();
            } else {
                listener.onConnectFailure();
            }
        }
        return connected;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void onActivityStart(Activity activity) {
        Log.d(TAG, "onActivityStart " + activity.getClass().getSimpleName());
    }

    public static void onActivityStop(Activity activity) {
        Log.d(TAG, "onActivityStop " + activity.getClass().getSimpleName());
    }

    public static void trackEvent(String category, String name, long value) {
        Log.d(TAG, "trackEvent " + category + " " + name + " " + value);
    }

    public static void trackPurchase(String productId, String currencyCode, double price, String campaignId) {
        Log.d(TAG, "trackPurchase " + productId + " " + currencyCode + " " + price + " " + campaignId);
    }

    public static void setUserID(String userId) {
        Log.d(TAG, "setUserID " + userId);
    }

    public static void setGcmSender(String senderId) {
        Log.d(TAG, "setGcmSender " + senderId);
    }

    public static void setUserLevel(int level) {
        Log.d(TAG, "setUserLevel " + level);
    }
}
