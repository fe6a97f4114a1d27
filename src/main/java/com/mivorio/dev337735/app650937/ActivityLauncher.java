package com.mivorio.dev337735.app650937;

import android.app.Activity;
import android.content.Intent;

/**
 * Static helpers only; the private constructor keeps instances from being made.
 */
final class ActivityLauncher {
    private ActivityLauncher() {
    }

    /** Starts the screen through the app's interstitial, whose rules decide when the start runs. */
    static void start(final Activity activity, final Intent intent) {
        // The intent starts only when the interstitial runs this action, which need not be before
        // start returns.
        AdManager.interstitial.show(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
