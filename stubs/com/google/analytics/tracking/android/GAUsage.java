// Stand-in for the Google Analytics v3 SDK (an analytics service): no network; each hit is written
// to the log, and none while the app is opted out.
package com.google.analytics.tracking.android;

import java.util.EnumSet;
import java.util.Set;

public class GAUsage {
    private static final GAUsage INSTANCE = new GAUsage();
    private final Set<Field> used = EnumSet.noneOf(Field.class);
    private boolean disabled;

    public enum Field {
        EASY_TRACKER_ACTIVITY_START,
        EASY_TRACKER_ACTIVITY_STOP
    }

    public static GAUsage getInstance() {
        return INSTANCE;
    }

    public synchronized void setUsage(Field field) {
        if (!disabled) {
            used.add(field);
        }
    }

    public synchronized void setDisableUsage(boolean disable) {
        disabled = disable;
    }
}
