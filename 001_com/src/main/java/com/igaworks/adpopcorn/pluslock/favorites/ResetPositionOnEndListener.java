/*
 * Animator listener that moves the owner's video view back to the stored videoX and videoY once an
 * animation ends; start, repeat and cancel events are ignored.
 */
package com.igaworks.adpopcorn.pluslock.favorites;

import android.animation.Animator;

class ResetPositionOnEndListener implements Animator.AnimatorListener {
    final VideoAdView owner;

    ResetPositionOnEndListener(VideoAdView v) {
        this.owner = v;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Skipped when the video view is null.
        if (this.owner.videoView != null) {
            this.owner.videoView.setX(this.owner.videoX);
            this.owner.videoView.setY(this.owner.videoY);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
