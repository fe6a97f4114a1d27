/*
 * Drives the Analytics calls through Robolectric: session counting across a screen's start and
 * stop, opting out and in through the enable_analytics preference, and events that are sent only
 * while tracking is on.
 */
package com.mivorio.dev337735.app650937;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final GoogleAnalytics analytics = GoogleAnalytics.getInstance(app);
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Test
    public void screenStartAndStopTrackTheSession() {
        EasyTracker tracker = EasyTracker.getInstance(app);
        // The tracker is process-wide, so the test resets its counters before the screen starts.
        tracker.activityCount = 0;
        tracker.inForeground = false;
        tracker.lastStopTime = 0L;
        // setup runs create, start and resume, so onStart reports the screen once.
        ActivityController<Gallery98555> screen = Robolectric.buildActivity(Gallery98555.class).setup();
        assertEquals(1, tracker.activityCount);
        // Long past the last stop: the app view starts a new session.
        assertTrue(Ui.lastHit().contains("&cd=com.mivorio.dev337735.app650937.Gallery98555"));
        assertTrue(Ui.lastHit().contains("&sc=start"));

        screen.pause().stop();
        // Stopping the only screen brings the count back to zero and leaves a wait task behind.
        assertEquals(0, tracker.activityCount);
        assertNotNull(tracker.waitTask);
        // Runs the task the stop scheduled before the screen starts again.
        tracker.waitTask.run();
        screen.start();
        // Back within the session timeout: the same session goes on.
        assertFalse(Ui.lastHit().contains("&sc=start"));
        assertTrue(Ui.lastHit().contains("&t=appview"));

        Analytics.onActivityStop(screen.get());
        // Extra stops with no start left keep the count at zero.
        Analytics.onActivityStop(screen.get());
        assertEquals(0, tracker.activityCount);
    }

    @Test
    public void theEnableAnalyticsPreferenceOptsOutAndIn() {
        assertFalse(analytics.getAppOptOut());
        assertTrue(Analytics.isAnalyticsEnabledInPrefs(app));
        // A null context reads as disabled.
        assertFalse(Analytics.isAnalyticsEnabledInPrefs(null));

        // Committing fires the listener MivorioApplication registered, which passes the inverted
        // value as the opt-out flag.
        prefs.edit().putBoolean("enable_analytics", false).commit();
        assertTrue(analytics.getAppOptOut());
        prefs.edit().putBoolean("enable_analytics", true).commit();
        assertFalse(analytics.getAppOptOut());

        Analytics.disableAnalyticsPref(app);
        assertFalse(Analytics.isAnalyticsEnabledInPrefs(app));
        // At the next start the app follows the saved preference.
        analytics.setAppOptOut(false);
        // onCreate reads the saved preference again through syncOptOutFromPrefs.
        app.onCreate();
        assertTrue(analytics.getAppOptOut());
    }

    @Test
    public void eventsAreSentOnlyWhileOptedIn() {
        // The file name is only the event label; the hit is checked by action and category.
        Analytics.logEvent("Photo", "Set as wallpaper", "red_betta.jpg");
        assertTrue(Ui.lastHit().contains("&ea=Set as wallpaper"));
        assertTrue(Ui.lastHit().contains("&ec=Photo"));
        // After this, the next event leaves no hit naming its action.
        Analytics.disableTracking(app);
        Analytics.logEvent("Photo", "Set picture as", "blue_betta.jpg");
        assertFalse(Ui.lastHit().contains("&ea=Set picture as"));
    }
}
