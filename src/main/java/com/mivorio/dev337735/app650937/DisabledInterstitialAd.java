/*
 * Interstitial helper for when ads are off: its state is always AdState.NONE, it never loads or
 * becomes ready, tryShow and show both return false, and onDestroy has nothing to release.
 */
package com.mivorio.dev337735.app650937;

import android.app.Activity;

public final class DisabledInterstitialAd extends InterstitialHelperBase {
    @Override
    protected final int getState() {
        return AdState.NONE;
    }

    @Override
    protected final boolean isLoading() {
        return false;
    }

    @Override
    protected final boolean tryShow() {
        return false;
    }

    @Override
    protected final boolean isReady() {
        return false;
    }

    @Override
    protected final boolean show(Activity hostActivity) {
        return false;
    }

    @Override
    protected final void onDestroy() {
        // No resources to destroy when ads are disabled.
    }
}
