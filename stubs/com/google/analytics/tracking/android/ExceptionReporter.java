// Stand-in for the Google Analytics v3 SDK (an analytics service): no network; each hit is written
// to the log, and none while the app is opted out.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private final Tracker tracker;
    private final GAServiceManager serviceManager;
    private final Thread.UncaughtExceptionHandler original;

    public ExceptionReporter(Tracker tracker, GAServiceManager serviceManager, Thread.UncaughtExceptionHandler original, Context context) {
        this.tracker = tracker;
        this.serviceManager = serviceManager;
        this.original = original;
    }

    /** Reports the crash, then hands it on to the handler it was given. */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "exception");
        // The library builds this text with its exception parser instead.
        hit.put("&exd", throwable + " on " + thread.getName());
        hit.put("&exf", "1");
        tracker.send(hit);
        serviceManager.dispatchLocalHits();
        if (original != null) {
            original.uncaughtException(thread, throwable);
        }
    }
}
