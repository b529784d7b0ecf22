/*
 * Stand-in for the Tapjoy ad SDK's connect listener (the SDK is not served by any registry here).
 * Only the members TapJoyInterface uses.
 */
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
