// Stand-in for the Google Analytics v3 SDK (an analytics service): no network; each hit is written
// to the log, and none while the app is opted out.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class EasyTracker extends Tracker {
    private static EasyTracker instance;
    public int activityCount;
    /** Session timeout, ms. */
    public long sessionTimeout = 30000L;
    public long lastStopTime;
    /** Screen names by canonical class name. */
    public final Map<String, String> screenNames = new HashMap<>();
    public final NameLookup screenNameLookup = new NameLookup();
    public final Clock clock = new Clock();
    public Timer timer;
    /** The wait that ends the session. */
    public TimerTask waitTask;
    public boolean inForeground;
    /** The next hit starts a new session. */
    public boolean startNewSession;
    /** Send an app view when an activity starts. */
    public boolean autoActivityTracking = true;

    private EasyTracker(Context context) {
        super(GoogleAnalytics.getInstance(context));
    }

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker(context.getApplicationContext());
        }
        return instance;
    }

    public void cancelWaitTask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        waitTask = null;
    }

    @Override
    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (startNewSession) {
            hit.put("&sc", "start");
            startNewSession = false;
        }
        super.send(hit);
    }

    /** Ends the session when it runs. */
    public final class WaitTask extends TimerTask {
        @Override
        public void run() {
            inForeground = false;
        }
    }

    public static final class NameLookup {
        private final Map<String, String> names = new HashMap<>();

        /** The mapped screen name, or null. */
        public String lookup(String canonicalName) {
            // Nothing fills this map, so this always gives null; the library reads screen names
            // from its XML config.
            return names.get(canonicalName);
        }
    }

    public static final class Clock {
        public long currentTimeMillis() {
            return System.currentTimeMillis();
        }
    }
}
