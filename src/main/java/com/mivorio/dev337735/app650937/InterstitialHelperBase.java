/*
 * Base for interstitial ad helpers that run a caller's action around showing an ad. show(Runnable)
 * stores the action, and the subclass's getState decides when it runs: before the show, after it,
 * when the ad closes, or on close or failure, while an ad that is not shown makes it run at once.
 * Each run and each close or failure event is followed by AdManager.updateInterstitialState. The
 * static fields hold audio state that AudioServiceReceiver fills in.
 */
package com.mivorio.dev337735.app650937;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase {
    boolean enabled;
    private Runnable pendingAction;
    static AudioItem pendingAudioItem;
    static boolean awaitingAudioItem;
    static Context context;
    static LocalBroadcastManager localBroadcastManager;
    static InterstitialHelperBase.AudioServiceReceiver audioServiceReceiver;

    public InterstitialHelperBase() {
        this.enabled = true;
    }

    /**
     * Cleared before running so that the action fires at most once, even if several of the hooks
     * reach it, and an action that the action itself passes to show is kept.
     */
    private void runPendingAction() {
        if(this.pendingAction != null) {
            Runnable action = this.pendingAction;
            this.pendingAction = null;
            action.run();
        }

    }

    protected abstract boolean isReady();

    protected abstract boolean show(Activity activity);

    /**
     * Example: with RUN_BEFORE_SHOW the action runs before tryShow, and if no ad is shown the
     * second check finds it already cleared, so it does not run twice; with RUN_ON_CLOSE and a
     * shown ad the action waits for onAdClosed.
     */
    public final boolean show(Runnable action) {
        this.pendingAction = action;
        if(this.getState() == AdState.RUN_BEFORE_SHOW) {
            this.runPendingAction();
            AdManager.updateInterstitialState();
        }

        boolean shown = this.tryShow();
        if(!shown || this.getState() == AdState.RUN_AFTER_SHOW) {
            this.runPendingAction();
            AdManager.updateInterstitialState();
        }

        return shown;
    }

    protected abstract int getState();

    protected abstract boolean isLoading();

    protected abstract boolean tryShow();

    protected abstract void onDestroy();

    protected void onHidden() {
    }

    protected final void onAdClosed() {
        if(this.getState() == AdState.RUN_ON_CLOSE || this.getState() == AdState.RUN_ON_CLOSE_OR_FAILURE) {
            this.runPendingAction();
        }

        AdManager.updateInterstitialState();
    }

    protected final void onAdFailed() {
        if(this.getState() == AdState.RUN_ON_CLOSE_OR_FAILURE) {
            this.runPendingAction();
        }

        AdManager.updateInterstitialState();
    }

    /**
     * Only while awaitingAudioItem is set and the reported playback state is Paused does it store
     * the broadcast's AudioItem and clear the flag, so one wait captures one item.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        public AudioServiceReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null && "".equals(intent.getAction()) && AudioEvents.PlaybackState.valueOf(intent.getStringExtra("")) == AudioEvents.PlaybackState.Paused && InterstitialHelperBase.awaitingAudioItem) {
                InterstitialHelperBase.pendingAudioItem = (AudioItem)intent.getParcelableExtra("");
                InterstitialHelperBase.awaitingAudioItem = false;
            }

        }
    }
}
