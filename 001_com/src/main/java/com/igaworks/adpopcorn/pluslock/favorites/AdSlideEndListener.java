/*
 * Animator listener that calls the owner's onSlideInEnd when the animator finishes and ignores
 * start, repeat and cancel events.
 */
package com.igaworks.adpopcorn.pluslock.favorites;

import android.animation.Animator;

class AdSlideEndListener implements Animator.AnimatorListener {
    final VideoAdView owner;

    AdSlideEndListener(VideoAdView v) {
        this.owner = v;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A cancelled Animator also delivers onAnimationEnd, so this runs after a cancel too.
        this.owner.onSlideInEnd();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
