/*
 * Animator listener that calls the owner's onSlideOutEnd when the animator finishes and ignores
 * start, repeat and cancel events.
 */
package com.igaworks.adpopcorn.pluslock.favorites;

import android.animation.Animator;

class SlideOutEndListener implements Animator.AnimatorListener {
    final VideoAdView owner;

    SlideOutEndListener(VideoAdView v) {
        this.owner = v;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A cancel also ends in onAnimationEnd, so this runs after a cancel too.
        this.owner.onSlideOutEnd();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
