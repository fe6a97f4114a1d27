/*
 * Reports a height of zero, is never ready or visible, and show returns false without adding
 * anything to the container, so every query sees an absent ad.
 */
package com.mivorio.dev337735.app650937;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/*
 * Implementation of {@link AdBase} when ads are disabled.
 */
public final class DisabledAdView extends AdBase {
    @Override
    protected final int getAdHeight() {
        return 0;
    }

    @Override
    protected final boolean isReady() {
        return false;
    }

    @Override
    protected final boolean isVisible(Activity hostActivity, View rootView) {
        return false;
    }

    @Override
    public final boolean show(Activity hostActivity, ViewGroup container, int layoutDirection) {
        return false;
    }
}
