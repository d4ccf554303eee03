// Stand-in for com.crashlytics.android.Crashlytics (not served by any Maven registry):
// setString and logException only. Keys are kept in memory and exceptions are written to the log
// together with them; nothing is sent over the network.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

import java.util.LinkedHashMap;
import java.util.Map;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";
    private static final Map<String, String> keys = new LinkedHashMap<>();

    public static void setString(String key, String value) {
        synchronized (keys) {
            keys.put(key, value);
        }
    }

    public static void logException(Throwable throwable) {
        synchronized (keys) {
            Log.e(TAG, "Non-fatal exception, keys " + keys, throwable);
        }
    }
}
