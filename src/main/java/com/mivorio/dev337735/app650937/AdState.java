package com.mivorio.dev337735.app650937;

/**
 * When an interstitial runs the action it was shown for.
 */
final class AdState {
    static final int NONE = 0;
    static final int RUN_BEFORE_SHOW = 1;
    static final int RUN_AFTER_SHOW = 2;
    /**
     * The action runs once, on the first close; a failure leaves it waiting.
     */
    static final int RUN_ON_CLOSE = 3;
    static final int RUN_ON_CLOSE_OR_FAILURE = 4;

    private AdState() {
    }
}
