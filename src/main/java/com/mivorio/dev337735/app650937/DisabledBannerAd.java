/*
 * Banner ad for when ads are off: its height is zero, it is never ready or visible, and show
 * returns false without touching the view group.
 */
package com.mivorio.dev337735.app650937;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class DisabledBannerAd extends AdBase {

    @Override
    protected final int getAdHeight() {
        return 0;
    }

    @Override
    protected final boolean isReady() {
        return false;
    }

    @Override
    protected final boolean isVisible(Activity activity, View view) {
        return false;
    }

    @Override
    public final boolean show(Activity hostActivity, ViewGroup viewGroup, int layoutDirection) {
        return false;
    }
}
