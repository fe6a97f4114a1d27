/*
 * Carries the caption fade length in milliseconds, the platform's medium animation time, and is
 * Serializable so a page's arguments can hold it.
 */
package com.mivorio.dev337735.app650937;

import android.content.Context;

import java.io.Serializable;

/**
 * The photo viewer's settings, read from resources.
 */
final class ViewerSettings implements Serializable {
    final int captionAnimationMillis;

    private ViewerSettings(int captionAnimationMillis) {
        this.captionAnimationMillis = captionAnimationMillis;
    }

    static ViewerSettings from(Context context) {
        return new ViewerSettings(context.getResources().getInteger(android.R.integer.config_mediumAnimTime));
    }
}
