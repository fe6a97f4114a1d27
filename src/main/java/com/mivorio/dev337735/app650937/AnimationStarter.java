/*
 * Starts a stored animation on a view that is held only through a weak reference, so a queued task
 * does not keep the view alive. The animation is skipped if the view was collected, the animation
 * is null, or the view is GONE.
 */
package com.mivorio.dev337735.app650937;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {
    private final Animation animation;
    private final WeakReference<View> viewRef;

    public AnimationStarter(View view, Animation animation) {
        this.viewRef = new WeakReference<>(view);
        this.animation = animation;
    }

    @Override
    public final void run() {
        View view = this.viewRef.get();
        if (view != null && this.animation != null && view.getVisibility() != View.GONE) {
            view.startAnimation(this.animation);
        }
    }
}
