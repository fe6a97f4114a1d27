/*
 * Holds the legacy tracking path's context, GoogleAnalytics instance and Tracker in one lazily
 * created instance. Analytics.initialize fills the package-private fields, and the other Analytics
 * methods read them. Two static flags gate the path: sendingEnabled starts false and has no setter
 * here, and reportingAllowed starts true. sendEvent sends only when a tracker exists and sending
 * is on.
 */
package com.mivorio.dev337735.app650937;

import android.content.Context;
import android.support.annotation.Nullable;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public final class TrackerHolder {
    Context appContext;
    GoogleAnalytics analyticsInstance;
    Tracker tracker;
    private static boolean sendingEnabled;
    private static boolean reportingAllowed = true;

    // Private constructor prevents instantiation
    private TrackerHolder() {
    }

    public static TrackerHolder getInstance() {
        return SingletonHolder.instance;
    }

    public static boolean isSending() {
        return sendingEnabled;
    }

    public static boolean isOptedIn() {
        return reportingAllowed;
    }

    public final void sendEvent(String category, String action, @Nullable String label,
            @Nullable Long value) {
        if (tracker != null && sendingEnabled) {
            if (label == null) {
                // A null label is replaced by the package name, so every event sent from here
                // carries a label.
                label = "com.mivorio.dev337735.app650937";
            }
            tracker.send(MapBuilder.createEvent(category, action, label, value).build());
        }
    }

    /**
     * The instance is created once, when this nested class is first initialized on the first
     * getInstance call.
     */
    static final class SingletonHolder {
        public static final TrackerHolder instance = new TrackerHolder();
    }
}
