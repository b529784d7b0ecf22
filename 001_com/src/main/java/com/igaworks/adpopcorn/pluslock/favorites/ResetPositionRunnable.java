/*
 * Runnable that puts the owner's video view back in its resting place: by absolute X and Y on API
 * 12 and later, or otherwise by fresh layout params.
 */
package com.igaworks.adpopcorn.pluslock.favorites;

import android.os.Build;
import android.view.Gravity;
import android.widget.FrameLayout;

class ResetPositionRunnable implements Runnable {
    final VideoAdView owner;

    ResetPositionRunnable(VideoAdView v) {
        this.owner = v;
    }

    @Override
    public void run() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                this.owner.videoView.setX(this.owner.videoX);
                this.owner.videoView.setY(this.owner.videoY);
            } else {
                FrameLayout.LayoutParams playerParams = new FrameLayout.LayoutParams(this.owner.videoWidth, this.owner.videoHeight);
                playerParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                // The older path places the view 333 dp from the top, centered horizontally and
                // sized videoWidth by videoHeight; at density 2 that is 666 px.
                playerParams.topMargin = (int) (333.0d * this.owner.density);
                this.owner.videoView.setLayoutParams(playerParams);
                this.owner.videoView.requestLayout();
                this.owner.videoView.invalidate();
            }
        } catch (Exception ignored) {
        }
    }
}
