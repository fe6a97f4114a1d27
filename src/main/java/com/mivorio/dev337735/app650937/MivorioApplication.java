package com.mivorio.dev337735.app650937;

import android.app.Application;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

/**
 * The app: sets up analytics from the saved preference and follows later changes of it.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    // Kept in a field: the preferences hold their listeners only weakly.
    private final SharedPreferences.OnSharedPreferenceChangeListener analyticsPrefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            if ("enable_analytics".equals(key)) {
                // The opt-out passed on is the inverse of the preference; a missing value counts
                // as enabled.
                Analytics.handlePreferenceChange(MivorioApplication.this, !prefs.getBoolean(key, true));
            }
        }
    };

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Analytics.initialize(this);
        // The saved preference is applied on every start, overriding any opt-out state set before.
        Analytics.syncOptOutFromPrefs(this);
        // Registered after the sync, so the sync itself reaches analytics only once.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(analyticsPrefListener);
    }
}
