/*
 * Click listener that resumes inline playback at the saved pause position, or opens the play URL
 * instead when resumeEnabled is set.
 */
package com.igaworks.adpopcorn.pluslock.favorites;

import android.view.View;

class ResumeSeekClickListener implements View.OnClickListener {
    final VideoAdView owner;

    ResumeSeekClickListener(VideoAdView v) {
        this.owner = v;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.resumeEnabled) {
            if (this.owner.model != null) {
                VideoAdView.openPlayUrl(this.owner, this.owner.model.getPlayUrl());
                return;
            }
            return;
        }
        this.owner.seekPending = true;
        // -1 means no saved position, so playback continues from wherever the view already is.
        if (this.owner.pausedPosition != -1) {
            this.owner.videoView.seekTo(this.owner.pausedPosition);
        }
        if (this.owner.videoView != null) {
            this.owner.videoView.start();
        }
        this.owner.playerLayout.bringToFront();
        // Restarts the progress loop so state reports and icons follow the resumed playback.
        this.owner.startProgressUpdate();
        this.owner.controlLayout.setVisibility(View.VISIBLE);
        this.owner.controlLayout.bringToFront();
    }
}
