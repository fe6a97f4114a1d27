package com.mivorio.dev337735.app650937;

import android.view.View;
import android.widget.LinearLayout;

/**
 * The app's banner and interstitial; ads are off in this build.
 */
final class AdManager {
    /**
     * Both fields hold the disabled variants, so every interstitial and banner call takes the
     * no-ad path.
     */
    static final InterstitialHelperBase interstitial = new DisabledInterstitialView();
    private static final AdBase banner = new DisabledAdView();

    private AdManager() {
    }

    /** The ad layout shows the banner where the screen allows ads and the banner shows; else it is hidden. */
    static void loadBanner(MivorioActivity activity, LinearLayout adLayout, AdTypes.AdSize size) {
        // shouldShowAds is checked first; when it is false, banner.show is never called and the
        // layout is hidden.
        boolean shown = activity.shouldShowAds() && banner.show(activity, adLayout, adLayout.getLayoutDirection());
        adLayout.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /** Follows each interstitial action; with ads off there is no next interstitial to load. */
    static void updateInterstitialState() {
    }
}
