/*
 * Legacy view animation that slides the owner's slideOutLayout by replacing its layout params on
 * every frame, moving the left margin linearly from the start margin to zero.
 */
package com.igaworks.adpopcorn.pluslock.favorites;

import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

class SlideOutAnimation extends Animation {
    final VideoAdView owner;
    private final int startMargin;

    SlideOutAnimation(VideoAdView v, int margin) {
        this.owner = v;
        this.startMargin = margin;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(this.owner.screenWidth, FrameLayout.LayoutParams.MATCH_PARENT);
        // A negative start such as -1080 gives -1080+540=-540 at t=0.5, so the layout moves
        // rightward toward 0.
        p.leftMargin = this.startMargin - (int) (this.startMargin * interpolatedTime);
        p.gravity = Gravity.CENTER;
        this.owner.slideOutLayout.setLayoutParams(p);
        this.owner.slideOutLayout.setGravity(Gravity.CENTER);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
