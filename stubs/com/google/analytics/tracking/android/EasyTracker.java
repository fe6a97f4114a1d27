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
    /** Running activities. */
    public int b;
    /** Session timeout, ms. */
    public long c = 30000L;
    /** Time of the last activity stop. */
    public long d;
    /** Screen names by canonical class name. */
    public final Map<String, String> e = new HashMap<>();
    /** Screen-name mappings. */
    public final NameLookup f = new NameLookup();
    public final Clock g = new Clock();
    public Timer h;
    /** The wait that ends the session. */
    public TimerTask i;
    /** In the foreground. */
    public boolean j;
    /** The next hit starts a new session. */
    public boolean k;
    /** Send an app view when an activity starts. */
    public boolean a_5 = true;

    private EasyTracker(Context context) {
        super(GoogleAnalytics.getInstance(context));
    }

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker(context.getApplicationContext());
        }
        return instance;
    }

    /** Cancels a pending wait. */
    public void a() {
        if (h != null) {
            h.cancel();
            h = null;
        }
        i = null;
    }

    @Override
    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (k) {
            hit.put("&sc", "start");
            k = false;
        }
        super.send(hit);
    }

    /** Ends the session when it runs. */
    public final class a extends TimerTask {
        public a(byte unused) {
        }

        @Override
        public void run() {
            j = false;
        }
    }

    public static final class NameLookup {
        private final Map<String, String> names = new HashMap<>();

        /** The mapped screen name, or null. */
        public String a(String canonicalName) {
            return names.get(canonicalName);
        }
    }

    public static final class Clock {
        /** Now, in ms. */
        public long a() {
            return System.currentTimeMillis();
        }
    }
}
