package com.mivorio.dev337735.app650937;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: theme, content, title, Up navigation, ads and analytics, each screen
 * filling in the hooks.
 */
public abstract class MivorioActivity extends FragmentActivity {
    protected boolean isMainActivity() {
        return false;
    }

    /**
     * The first name is the index screen Up returns to; it must name a class that can be loaded.
     */
    public abstract String[] getIndexClassNames();

    protected abstract String getSectionName();

    protected abstract String getActivityTitle();

    protected abstract boolean shouldShowAds();

    protected abstract void inflateContent();

    public void refreshAds() {
    }

    protected boolean isNavigationEnabled() {
        return false;
    }

    protected int getThemeId() {
        return AppIdProvider.getAppId(this);
    }

    /** Call from onCreate: the theme is applied before the content is inflated. */
    protected final void setupActivity() {
        setTheme(getThemeId());
        inflateContent();
        setTitle(getActivityTitle());
        // getActionBar is null under themes without an action bar; Up is then not offered.
        if (isNavigationEnabled() && getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (shouldShowAds()) {
            refreshAds();
        }
    }

    /** Up returns to the index screen, the first of getIndexClassNames. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            try {
                // An unknown class name is printed and falls through to the default handling
                // below.
                Intent intent = new Intent(this, Class.forName(getIndexClassNames()[0]));
                // CLEAR_TOP returns to an index screen already on the stack instead of stacking
                // another, and finish drops this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start is paired with the stop below, which keeps the analytics screen count
        // balanced.
        Analytics.trackActivityStart(this, getSectionName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        Analytics.onActivityStop(this);
    }

    public static class AdGate {
        /** The ad type "none" means the screen shows no ads. */
        public final boolean shouldShow(Activity activity, String adType) {
            // The constant comes first, so a null ad type counts as showing ads.
            return !"none".equals(adType);
        }
    }
}
