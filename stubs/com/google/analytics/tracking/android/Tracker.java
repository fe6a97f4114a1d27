// Stand-in for the Google Analytics v3 SDK (an analytics service): no network; each hit is written
// to the log, and none while the app is opted out.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    private final Map<String, String> fields = new TreeMap<>();
    private final GoogleAnalytics analytics;

    Tracker(GoogleAnalytics analytics) {
        this.analytics = analytics;
    }

    public void set(String key, String value) {
        fields.put(key, value);
    }

    /** Writes the hit, its params merged over the fields set, to the log. */
    public void send(Map<String, String> params) {
        // No throttling here, unlike the library's tracker.
        if (!analytics.getAppOptOut()) {
            Map<String, String> hit = new TreeMap<>(fields);
            hit.putAll(params);
            Log.i("GoogleAnalytics", "hit " + hit);
        }
    }
}
