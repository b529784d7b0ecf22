/*
 * Completion handler for the ad video that puts the screen into its finished state, records the
 * completion and notifies listeners. A roughly 70% black overlay covers the video frame, the
 * replay and detail buttons appear, and the progress controls are hidden. The ad's id is saved in
 * the completed-video list and its stored pause time reset to -1. Reward state 3 is then reported,
 * event 16 is sent and the activity is told of the completed ad.
 */
package com.igaworks.adpopcorn.pluslock.favorites;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;

import com.igaworks.adpopcorn.pluslock.activity.PlusLockActivity;
import com.igaworks.adpopcorn.pluslock.core.PlusLockManager;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoAdView owner;

    VideoCompletionListener(VideoAdView v) {
        this.owner = v;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        this.owner.playingInfoLayout.setVisibility(View.GONE);
        this.owner.replayButton.setVisibility(View.VISIBLE);
        this.owner.detailButton.setVisibility(View.VISIBLE);
        this.owner.videoFrame.bringToFront();
        this.owner.overlayView.setBackgroundColor(Color.parseColor("#b3000000"));
        this.owner.overlayView.bringToFront();
        this.owner.controlLayout.setVisibility(View.INVISIBLE);
        this.owner.overlayView.setVisibility(View.VISIBLE);
        this.owner.videoFrame.requestLayout();
        this.owner.videoCompleted = true;
        // Setting pausedPosition to -1 clears the in-memory resume point, matching the stored -1
        // written just below.
        this.owner.pausedPosition = -1;
        PlusLockManager.getInstance(this.owner.context).saveListData(this.owner.context, "pluslock_already_complete_video_list", this.owner.model.getId());
        PlusLockManager.getInstance(this.owner.context).saveCustomIntData(this.owner.context, "pluslock_video_pause_time", this.owner.model.getId(), -1);
        if (RewardCallbackHolder.rewardInfoCallback != null) {
            RewardCallbackHolder.rewardInfoCallback.onStateChanged(3, -1, 0);
        }
        this.owner.sendEvent(true, 16, 0L, 0L, "", "");
        this.owner.countdownText.setVisibility(View.INVISIBLE);
        try {
            if (PlusLockActivity.plusLockActivity != null && this.owner.model != null) {
                // An ad without a non-empty key is reported with a null key and a null id.
                if (this.owner.model.getKey() != null && this.owner.model.getKey().length() > 0) {
                    PlusLockActivity.plusLockActivity.completedVideoAd(this.owner.model.getKey(), this.owner.model.getId());
                } else {
                    PlusLockActivity.plusLockActivity.completedVideoAd(null, null);
                }
            }
        } catch (Exception ignored) {
        }
        // A buttonType of 1 shows the ad info's completion text; any other value restores
        // defaultText.
        if (this.owner.buttonType == 1) {
            this.owner.actionText.setText(this.owner.adInfo.completeText);
        } else {
            this.owner.actionText.setText(this.owner.defaultText);
        }
    }
}
