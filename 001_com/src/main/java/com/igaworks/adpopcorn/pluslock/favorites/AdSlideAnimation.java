/*
 * Legacy view animation that slides the owner's slideInLayout sideways by replacing its layout
 * params on every frame, moving the left margin linearly from the given start margin down to zero.
 */
package com.igaworks.adpopcorn.pluslock.favorites;

import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

class AdSlideAnimation extends Animation {
    final VideoAdView owner;
    private final int startMargin;

    AdSlideAnimation(VideoAdView v, int margin) {
        this.owner = v;
        this.startMargin = margin;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(this.owner.screenWidth, FrameLayout.LayoutParams.MATCH_PARENT);
        // With startMargin 1080, t=0.5 gives 1080-540=540 and t=1 gives 0.
        p.leftMargin = this.startMargin - (int) (this.startMargin * interpolatedTime);
        p.gravity = Gravity.CENTER;
        this.owner.slideInLayout.setLayoutParams(p);
        this.owner.slideInLayout.setGravity(Gravity.CENTER);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
