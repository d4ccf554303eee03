// Stand-in for the analytics library's com.analytics.report.EventLogger (not served by any Maven
// registry): setProperty only. Properties are kept in memory and logged; nothing is sent anywhere.
package com.analytics.report;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventLogger {

    private static final String TAG = "EventLogger";
    private static final Map<String, String> properties = new LinkedHashMap<>();

    public static void setProperty(String name, String value) {
        synchronized (properties) {
            properties.put(name, value);
        }
        Log.d(TAG, name + "=" + value);
    }
}
