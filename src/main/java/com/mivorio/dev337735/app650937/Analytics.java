/*
 * Routes app analytics to up to three tracking paths, each gated by a static flag: the EasyTracker
 * path, which is on, and a legacy path through TrackerHolder and a secondary path, which are off.
 * The inputs are activity starts and stops, screen views, events, ad outcomes and the user's
 * opt-out choice. initialize must run first, because it stores the context that trackScreen and
 * logEvent need. The activity hooks edit EasyTracker's counter, stop time and timer fields
 * directly, so each start needs a matching stop. The user's choice lives in the default shared
 * preference "enable_analytics", and syncOptOutFromPrefs and handlePreferenceChange copy it into
 * the GoogleAnalytics app opt-out.
 */
package com.mivorio.dev337735.app650937;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.preference.PreferenceManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.ExceptionReporter;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GAUsage;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/* Collection of static methods related to analytics/trackers */
public final class Analytics {
    /**
     * None of the three path flags is assigned anywhere in this class, so these initial values
     * decide which branches run.
     */
    private static boolean analyticsEnabled = true;
    private static boolean legacyTrackingEnabled = false;
    private static boolean secondaryTrackingEnabled = false;
    /**
     * Set only by initialize; while it is null, trackScreen and logEvent send nothing.
     */
    private static Context appContext = null;

    /**
     * Call once per activity stop, paired with trackActivityStart, since both adjust the same
     * shared activity count.
     */
    static void onActivityStop(Activity activity) {
        if (analyticsEnabled) {
            EasyTracker easyTracker = EasyTracker.getInstance(activity);
            GAUsage.getInstance().setUsage(GAUsage.Field.EASY_TRACKER_ACTIVITY_STOP);
            easyTracker.activityCount--;
            // Clamps the count so a stop without a matching start cannot push it negative; for
            // example, 0 becomes -1 and is reset to 0.
            easyTracker.activityCount = Math.max(0, easyTracker.activityCount);
            // trackActivityStart compares this stop time with the session timeout to decide
            // whether a new session begins.
            easyTracker.lastStopTime = easyTracker.clock.currentTimeMillis();
            // Only when the last counted activity stops, any pending wait task is replaced by one
            // that runs after 1000 ms on a new timer; a start within that second cancels it.
            if (easyTracker.activityCount == 0) {
                easyTracker.cancelWaitTask();
                easyTracker.waitTask = easyTracker.new WaitTask();
                easyTracker.timer = new Timer("waitForActivityStart");
                easyTracker.timer.schedule(easyTracker.waitTask, 1000L);
            }
        }
        if (legacyTrackingEnabled) {
            TrackerHolder tracker = TrackerHolder.getInstance();
            if (!TrackerHolder.isOptedIn()) {
                tracker.sendEvent("", "", "", 0L);
            }
        }
        if (secondaryTrackingEnabled) {
            SecondaryTracker secondaryTracker = SecondaryTracker.SingletonHolder.instance;
        }
    }

    static void trackActivityStart(Activity activity, String screenName) {
        if (analyticsEnabled) {
            EasyTracker easyTracker = EasyTracker.getInstance(activity);
            GAUsage.getInstance().setUsage(GAUsage.Field.EASY_TRACKER_ACTIVITY_START);
            // Cancelling first means a quick switch between activities never lets the wait task
            // scheduled in onActivityStop run.
            easyTracker.cancelWaitTask();
            // Start a new session when the configured timeout has passed since the last stop
            if (!easyTracker.inForeground && easyTracker.activityCount == 0
                    && (easyTracker.sessionTimeout == 0L
                    || (easyTracker.sessionTimeout > 0L
                    && easyTracker.clock.currentTimeMillis() > easyTracker.lastStopTime + easyTracker.sessionTimeout))) {
                // Example: with sessionTimeout 30000 and lastStopTime 100000, a start at 131000
                // exceeds 130000 and begins a new session; a timeout of 0 always does, and a
                // negative timeout never does.
                easyTracker.startNewSession = true;
            }
            easyTracker.inForeground = true;
            easyTracker.activityCount++;
            // Screen names are cached per canonical class name; when the lookup returns null, the
            // class name itself is used and cached.
            if (easyTracker.autoActivityTracking) {
                Map<String, String> params = new HashMap<>();
                params.put("&t", "appview");
                GAUsage.getInstance().setDisableUsage(true);
                String canonicalName = activity.getClass().getCanonicalName();
                String activityName;
                if (easyTracker.screenNames.containsKey(canonicalName)) {
                    activityName = easyTracker.screenNames.get(canonicalName);
                } else {
                    activityName = easyTracker.screenNameLookup.lookup(canonicalName);
                    if (activityName == null) {
                        activityName = canonicalName;
                    }
                    easyTracker.screenNames.put(canonicalName, activityName);
                }
                easyTracker.set("&cd", activityName);
                easyTracker.send(params);
                GAUsage.getInstance().setDisableUsage(false);
            }
        }
        if (legacyTrackingEnabled) {
            TrackerHolder tracker = TrackerHolder.getInstance();
            if (!TrackerHolder.isOptedIn() && tracker.tracker != null && TrackerHolder.isSending()
                    && !TrackerHolder.isOptedIn()) {
                // Unlike the EasyTracker branch, the legacy path uses the caller's screenName
                // rather than the activity class.
                tracker.tracker.set("&cd", screenName);
                tracker.tracker.send(MapBuilder.createAppView().build());
            }
        }
        if (secondaryTrackingEnabled) {
            SecondaryTracker secondaryTracker = SecondaryTracker.SingletonHolder.instance;
        }
    }

    /**
     * Sends a screen view through the EasyTracker bound to the stored context; it does nothing
     * before initialize.
     */
    static void trackScreen(String screenName) {
        if (analyticsEnabled && appContext != null) {
            Tracker mTracker = EasyTracker.getInstance(appContext);
            mTracker.set("&cd", screenName);
            mTracker.send(MapBuilder.createAppView().build());
        }
    }

    static void logEvent(String category, String action, String label) {
        if (analyticsEnabled && appContext != null) {
            // The event goes out with a null value, so only category, action and label are set.
            EasyTracker.getInstance(appContext).send(MapBuilder.createEvent(category, action, label, null).build());
        }
    }

    /**
     * Legacy path only; the label becomes the package name inside TrackerHolder.sendEvent.
     */
    static void sendEvent(String category, String action) {
        if (legacyTrackingEnabled) {
            TrackerHolder.getInstance();
            if (!TrackerHolder.isOptedIn()) {
                TrackerHolder.getInstance().sendEvent(category, action, null, null);
            }
        }
    }

    static boolean isTrackingActive() {
        return analyticsEnabled || legacyTrackingEnabled || secondaryTrackingEnabled;
    }

    static void flushTracking() {
        if (secondaryTrackingEnabled) {
            SecondaryTracker secondaryTracker = SecondaryTracker.SingletonHolder.instance;
        }
    }

    /**
     * Sets only the library's app opt-out; the "enable_analytics" preference is left as it is.
     */
    static void disableTracking(Context context) {
        if (isTrackingActive()) {
            GoogleAnalytics.getInstance(context).setAppOptOut(true);
        }
    }

    /**
     * Opting back in is applied first and opting out last; with a path enabled, the "Disabled"
     * event is logged and dispatched before opting out takes hold, and "Enabled" only after opting
     * back in.
     */
    static void handlePreferenceChange(Context context, boolean optOut) {
        if (!optOut) {
            GoogleAnalytics.getInstance(context).setAppOptOut(false);
        }
        if (legacyTrackingEnabled) {
            if (optOut) {
                logAdEvent("Analytics", "Disabled in Prefs");
                GAServiceManager.getInstance().dispatchLocalHits();
            }
            TrackerHolder tracker = TrackerHolder.getInstance();
            // analyticsInstance stays null until initialize runs with sending on; in that case
            // only the global opt-out calls change state.
            if (tracker.analyticsInstance != null) {
                tracker.analyticsInstance.setAppOptOut(optOut);
            }
            if (!optOut) {
                logAdEvent("Analytics", "Enabled in Prefs");
            }
        } else if (secondaryTrackingEnabled) {
            if (optOut) {
                logAdEvent("Analytics", "Disabled in Prefs");
                GAServiceManager.getInstance().dispatchLocalHits();
            }
            SecondaryTracker secondaryTracker = SecondaryTracker.SingletonHolder.instance;
            if (!optOut) {
                logAdEvent("Analytics", "Enabled in Prefs");
            }
        }
        if (optOut) {
            GoogleAnalytics.getInstance(context).setAppOptOut(true);
        }
    }

    /**
     * Fans one event out to every path; each callee checks its own flag, so disabled paths are
     * skipped.
     */
    private static void logAdEvent(String category, String action) {
        Analytics.logEvent(category, action, null);
        Analytics.sendEvent(category, action);
        Analytics.flushTracking();
    }

    static void onAdReceived() {
        logAdEvent("AdMob", "Received");
    }

    static void onAdFailed() {
        logAdEvent("AdMob", "Failed (Nothing Received)");
    }

    static void onAdClicked() {
        logAdEvent("AdMob", "Clicked");
    }

    /**
     * A missing key counts as enabled (true), while a null context returns false.
     */
    static boolean isAnalyticsEnabledInPrefs(@Nullable Context context) {
        if (context != null) {
            SharedPreferences userPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            if (userPrefs != null) {
                return userPrefs.getBoolean("enable_analytics", true);
            }
        }
        return false;
    }

    /**
     * apply writes asynchronously and leaves the opt-out unchanged; syncOptOutFromPrefs then
     * copies the stored value across.
     */
    static void disableAnalyticsPref(@Nullable Context context) {
        if (context != null) {
            SharedPreferences userPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            if (userPrefs != null) {
                SharedPreferences.Editor editor = userPrefs.edit();
                editor.putBoolean("enable_analytics", false);
                editor.apply();
            }
        }
    }

    /**
     * Storing the context comes first, so later calls work even when the legacy and secondary
     * paths are off.
     */
    static void initialize(@Nullable Context context) {
        appContext = context;
        if (legacyTrackingEnabled) {
            TrackerHolder tracker = TrackerHolder.getInstance();
            // Read before the assignment below, so the one-time setup runs only on the first call
            // that finds no stored context.
            boolean trackerNeedsInit = (tracker.appContext == null);
            // With sending off, no tracker is created and the one-time setup below is skipped.
            if (context != null && TrackerHolder.isSending()) {
                tracker.appContext = context.getApplicationContext();
                tracker.analyticsInstance = GoogleAnalytics.getInstance(context);
                tracker.tracker = tracker.analyticsInstance
                        .getTracker("", "");
                tracker.tracker.set("&aip", "1"); // Anonymous IP enabled
                tracker.tracker.set("&av", "5.1.2");
            }

            if (trackerNeedsInit && tracker.tracker != null) {
                // Seeds the preference from the current opt-out; commit writes synchronously, so
                // the value is on disk before setup continues.
                boolean optedOut = GoogleAnalytics.getInstance(tracker.appContext).getAppOptOut();
                Context trackerContext = tracker.appContext;
                boolean enableAnalytics = !optedOut;
                if (trackerContext != null) {
                    SharedPreferences savedPrefs = PreferenceManager.getDefaultSharedPreferences(trackerContext);
                    if (savedPrefs != null) {
                        SharedPreferences.Editor editor = savedPrefs.edit();
                        editor.putBoolean("enable_analytics", enableAnalytics);
                        editor.commit();
                    }
                }
                GAServiceManager.getInstance().setLocalDispatchPeriod(300);
                // Wraps the current default handler, passing it to ExceptionReporter as the one to
                // hand uncaught exceptions on to.
                Thread.setDefaultUncaughtExceptionHandler(
                        new ExceptionReporter(tracker.tracker, GAServiceManager.getInstance(),
                                Thread.getDefaultUncaughtExceptionHandler(),
                                tracker.appContext));
            }
        }
        if (secondaryTrackingEnabled) {
            SecondaryTracker secondaryTracker = SecondaryTracker.SingletonHolder.instance;
        }
    }

    /**
     * Example: a stored false sets opt-out to true, and a missing key reads as true, so opt-out
     * becomes false.
     */
    static void syncOptOutFromPrefs(@NonNull Context context) {
        if (isTrackingActive()) {
            boolean enableAnalytics = isAnalyticsEnabledInPrefs(context);
            GoogleAnalytics.getInstance(context).setAppOptOut(!enableAnalytics);
        }
    }
}
