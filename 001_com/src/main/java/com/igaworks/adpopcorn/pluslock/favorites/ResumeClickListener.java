/*
 * Click listener that hands the ad's play URL to VideoAdView.openPlayUrl when resumeEnabled is
 * set, or otherwise resumes inline playback without seeking.
 */
package com.igaworks.adpopcorn.pluslock.favorites;

import android.view.View;

class ResumeClickListener implements View.OnClickListener {
    final VideoAdView owner;

    ResumeClickListener(VideoAdView v) {
        this.owner = v;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.resumeEnabled) {
            // With resumeEnabled set and no model, the click does nothing.
            if (this.owner.model != null) {
                VideoAdView.openPlayUrl(this.owner, this.owner.model.getPlayUrl());
                return;
            }
            return;
        }
        // Clearing the saved position means a later seek-resume click will not jump back to it.
        this.owner.pausedPosition = -1;
        if (this.owner.videoView != null) {
            this.owner.videoView.start();
        }
        this.owner.playerLayout.bringToFront();
        this.owner.startProgressUpdate();
        this.owner.controlLayout.setVisibility(View.VISIBLE);
        this.owner.controlLayout.bringToFront();
    }
}
