/*
 * Tests the interstitial base through a subclass whose state and showability are fixed, logging
 * into one string each action run and each show attempt, so the order of the two and how often the
 * action runs can be compared after show, close and failure callbacks.
 */
package com.mivorio.dev337735.app650937;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    /** An interstitial in a given state that can, or cannot, be shown; it records what happens. */
    private static final class Interstitial extends InterstitialHelperBase {
        private final int state;
        /**
         * Returned by tryShow, isReady and show(Activity), so every readiness check agrees.
         */
        private final boolean showable;
        /**
         * Holds "action " and "shown " in the order they happen; a repeat would appear twice.
         */
        final StringBuilder events = new StringBuilder();

        Interstitial(int state, boolean showable) {
            this.state = state;
            this.showable = showable;
        }

        /** Shows the ad for an action that is recorded. */
        boolean show() {
            return show(new Runnable() {
                @Override
                public void run() {
                    events.append("action ");
                }
            });
        }

        @Override
        protected int getState() {
            return state;
        }

        @Override
        protected boolean tryShow() {
            // Logged before the result, so an attempt counts even when nothing shows.
            events.append("shown ");
            return showable;
        }

        @Override
        protected boolean isReady() {
            return showable;
        }

        @Override
        protected boolean show(Activity activity) {
            return showable;
        }

        @Override
        protected boolean isLoading() {
            return false;
        }

        @Override
        protected void onDestroy() {
        }
    }

    @Test
    public void actionRunsBeforeOrAfterShowingAsTheStateSays() {
        Interstitial before = new Interstitial(AdState.RUN_BEFORE_SHOW, true);
        assertTrue(before.show());
        before.onAdClosed();
        // RUN_BEFORE_SHOW runs the action ahead of the show attempt, and the close adds nothing.
        assertEquals("action shown ", before.events.toString());

        Interstitial after = new Interstitial(AdState.RUN_AFTER_SHOW, true);
        after.show();
        after.onAdClosed();
        // RUN_AFTER_SHOW puts the action after the attempt, once in all.
        assertEquals("shown action ", after.events.toString());
    }

    @Test
    public void actionWaitsForTheCloseAndForAFailureOnlyWhereTheStateSays() {
        Interstitial onClose = new Interstitial(AdState.RUN_ON_CLOSE, true);
        onClose.show();
        onClose.onAdFailed();
        // Under RUN_ON_CLOSE a failure leaves the action waiting.
        assertEquals("shown ", onClose.events.toString());
        onClose.onAdClosed();
        onClose.onAdClosed();
        // Two closes still run the action only once.
        assertEquals("shown action ", onClose.events.toString());

        Interstitial onFailure = new Interstitial(AdState.RUN_ON_CLOSE_OR_FAILURE, true);
        onFailure.show();
        onFailure.onAdFailed();
        onFailure.onAdClosed();
        // Under RUN_ON_CLOSE_OR_FAILURE the failure runs it, and the close that follows adds
        // nothing.
        assertEquals("shown action ", onFailure.events.toString());
    }

    @Test
    public void actionRunsAtOnceWhenNoAdCanShow() {
        Interstitial unavailable = new Interstitial(AdState.RUN_ON_CLOSE, false);
        assertFalse(unavailable.show());
        // Even in a close-waiting state, a failed attempt runs the action right away and show
        // returns false.
        assertEquals("shown action ", unavailable.events.toString());
    }

    @Test
    public void audioReceiverKeepsOnlyTheFirstPause() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        AudioItem kept = new AudioItem();
        // The pending fields are static and shared, so the test sets them before each step it
        // checks.
        InterstitialHelperBase.awaitingAudioItem = true;
        InterstitialHelperBase.pendingAudioItem = kept;
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("other"));
        // An intent with another action leaves both fields as they were.
        assertTrue(InterstitialHelperBase.awaitingAudioItem);
        assertSame(kept, InterstitialHelperBase.pendingAudioItem);

        // The playback state and the item share the code's own extra name, so the item read is null.
        Intent paused = new Intent("").putExtra("", AudioEvents.PlaybackState.Paused.name());
        receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
        assertFalse(InterstitialHelperBase.awaitingAudioItem);
        assertNull(InterstitialHelperBase.pendingAudioItem);

        InterstitialHelperBase.pendingAudioItem = kept;
        receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
        // With the wait already cleared, a second pause leaves the item alone.
        assertSame(kept, InterstitialHelperBase.pendingAudioItem);
    }
}
