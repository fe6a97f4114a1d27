// Stand-in for the Google Analytics v3 SDK (an analytics service): no network; each hit is written
// to the log, and none while the app is opted out.
package com.google.analytics.tracking.android;

public class GAServiceManager {
    private static final GAServiceManager INSTANCE = new GAServiceManager();
    private int dispatchPeriod;

    public static GAServiceManager getInstance() {
        return INSTANCE;
    }

    public void setLocalDispatchPeriod(int seconds) {
        dispatchPeriod = seconds;
    }

    /** Dispatches now: hits are written as they are sent, so nothing waits. */
    public void c() {
    }
}
