/*
 * Stand-in for the separate analytics library: custom logs are not sent anywhere, only logged
 * (tag "CommonFramework") so a run can see them.
 */
package com.igaworks.impl;

import android.util.Log;

public class CommonFrameworkImpl {
    public void custom(String group, String activity, String param) {
        Log.d("CommonFramework", "custom " + group + " " + activity + " " + param);
    }
}
