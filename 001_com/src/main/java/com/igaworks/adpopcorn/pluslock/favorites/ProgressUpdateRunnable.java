/*
 * Self-rescheduling progress loop that, while the video plays, reports state 1 with the duration
 * and current position to the reward callback on each run, then posts itself again 10 ms later
 * through the video view.
 */
package com.igaworks.adpopcorn.pluslock.favorites;

import android.graphics.Color;
import android.view.View;

class ProgressUpdateRunnable implements Runnable {
    final VideoAdView owner;

    ProgressUpdateRunnable(VideoAdView v) {
        this.owner = v;
    }

    @Override
    public void run() {
        try {
            // If any check fails, nothing is posted and the loop ends until progressRunnable is
            // posted again; exceptions also end it silently.
            if (RewardCallbackHolder.rewardInfoCallback != null && this.owner.progressRunnable != null && this.owner.videoView != null && this.owner.videoView.isPlaying()) {
                this.owner.overlayView.setVisibility(View.INVISIBLE);
                this.owner.overlayView.setBackgroundColor(Color.parseColor("#000000"));
                this.owner.videoDuration = this.owner.videoView.getDuration();
                int currentPosition = this.owner.videoView.getCurrentPosition();
                RewardCallbackHolder.rewardInfoCallback.onStateChanged(1, this.owner.videoDuration, currentPosition);
                this.owner.videoView.postDelayed(this.owner.progressRunnable, 10L);
                // Swaps the play icon for the pause icon so the controls match the playing state.
                this.owner.playIcon.setVisibility(View.GONE);
                this.owner.pauseIcon.setVisibility(View.VISIBLE);
                this.owner.controlLayout.setVisibility(View.VISIBLE);
                this.owner.controlLayout.bringToFront();
            }
        } catch (Exception ignored) {
        }
    }
}
