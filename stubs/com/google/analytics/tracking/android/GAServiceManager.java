// Stand-in for the Google Analytics v3 SDK (an analytics service): no network; each hit is written
// to the log, and none while the app is opted out.
package com.google.analytics.tracking.android;

public class GAServiceManager {
    private static final GAServiceManager INSTANCE = new GAServiceManager();

    public static GAServiceManager getInstance() {
        return INSTANCE;
    }

    /** Hits are written as they are sent, so there is no period to wait for. */
    public void setLocalDispatchPeriod(int seconds) {
    }

    /** Dispatches now: hits are written as they are sent, so nothing waits. */
    public void dispatchLocalHits() {
    }
}
