package com.mivorio.dev337735.app650937;

/**
 * Process-wide secondary tracker; its tracking switch in Analytics is off.
 */
final class SecondaryTracker {
    private SecondaryTracker() {
    }

    static final class SingletonHolder {
        /**
         * Made on first use of the holder class, with the JVM's class-initialisation locking.
         */
        static final SecondaryTracker instance = new SecondaryTracker();
    }
}
