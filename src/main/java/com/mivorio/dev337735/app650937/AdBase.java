package com.mivorio.dev337735.app650937;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A banner ad.
 */
public abstract class AdBase {
    protected abstract int getAdHeight();

    /**
     * Read by subclasses; show reports separately whether anything was shown.
     */
    protected abstract boolean isReady();

    /**
     * Given both the host activity and its root view by the caller.
     */
    protected abstract boolean isVisible(Activity hostActivity, View rootView);

    /** Shows the banner in the container; false when it shows nothing. */
    public abstract boolean show(Activity hostActivity, ViewGroup container, int layoutDirection);
}
