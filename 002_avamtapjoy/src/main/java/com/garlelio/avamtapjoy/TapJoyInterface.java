/*
 * Static wrapper that forwards app calls to the Tapjoy SDK. ConnectTapjoy starts the connection,
 * and its success callback registers the push sender ID. Every other method passes lifecycle,
 * event, purchase or user data to Tapjoy only while Tapjoy.isConnected() is true, so calls made
 * before connecting are skipped, not queued.
 */
package com.garlelio.avamtapjoy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

public class TapJoyInterface {
    /**
     * Holds the context passed to a connect call that returned true; otherwise null.
     */
    static Context MainContext = null;

    public static boolean ConnectTapjoy(Context applicationContext, String strMyTapjoyAppID, final String senderID, boolean IsDebug)
    {
        Log.d("AVAM Tapjoy lib", "call ConnectTapjoy! key = " + strMyTapjoyAppID);

        Hashtable<String,Object> flags = new Hashtable<String,Object>();
        // The debug flag drives both SDK debug mode and the logging option in the connect flags.
        Tapjoy.setDebugEnabled(IsDebug);
        flags.put("TJC_OPTION_ENABLE_LOGGING", IsDebug);
        // The listener runs later, which is why senderID must be final to be captured.
        boolean result = Tapjoy.connect(applicationContext, strMyTapjoyAppID, flags, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                // Sender registration happens here because SetSenderID skips its work until Tapjoy
                // reports connected.
                SetSenderID(senderID);
                Log.d("AVAM Tapjoy lib", "Connect tapjoy success!");
            }
            @Override
            public void onConnectFailure() {
                Log.d("AVAM Tapjoy lib", "Connect tapjoy fail!");
            }
        });

        // A false result leaves MainContext unchanged.
        if(result)
            MainContext = applicationContext;

        return result;
    }
    public static void OnActive(Activity activity)
    {
        Log.d("AVAM Tapjoy lib", "call OnActive!");
        // Must be paired with OnDeactive from the same activity so SDK start and stop calls stay
        // balanced.
        if (Tapjoy.isConnected()) {
            Tapjoy.onActivityStart(activity);
        }
    }
    public static void OnDeactive(Activity activity)
    {
        Log.d("AVAM Tapjoy lib", "call OnDeactive!");
        if (Tapjoy.isConnected()) {
            Tapjoy.onActivityStop(activity);
        }
    }
    public static void TrackEvent(String category, final String name, long innerValue)
    {
        Log.d("AVAM Tapjoy lib", "call TrackEvent! category = " + category + "/ name = "+ name+ "/ value = " + innerValue);
        if (Tapjoy.isConnected()) {
            // innerValue is passed through unchanged as the event's numeric value.
            Tapjoy.trackEvent(category, name, innerValue);
        }
    }
    public static void TrackPurchase(String productId, String currencyCode, double price, String campaignId)
    {
        Log.d("AVAM Tapjoy lib", "call TrackPurchase! productId = " + productId + "/ currencyCode = "+ currencyCode +
                        "/ price = " + price + "/ campaignId = " + campaignId);
        if (Tapjoy.isConnected()) {
            Tapjoy.trackPurchase(productId, currencyCode, price, campaignId);
        }
    }
    public static void setUserID(String UserID)
    {
        Log.d("AVAM Tapjoy lib", "call setUserID!");
        if (Tapjoy.isConnected()) {
            // A UserID set before connection completes is lost and must be set again.
            Tapjoy.setUserID(UserID);
        }
    }
    public static void SetSenderID(final String SenderID)
    {
        Log.d("AVAM Tapjoy lib", "call SetSenderID!");
        if(Tapjoy.isConnected()) {
            Tapjoy.setGcmSender(SenderID);
        }
    }
    public static void SetUserLevel(int level)
    {
        Log.d("AVAM Tapjoy lib", "call SetUserLevel!");
        if(Tapjoy.isConnected())
            Tapjoy.setUserLevel(level);
    }

}
