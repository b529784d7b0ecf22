/*
 * Click listener that seeks to the saved pause position, if there is one, and resumes inline
 * playback; with resumeEnabled set it opens the play URL instead.
 */
package com.igaworks.adpopcorn.pluslock.favorites;

import android.view.View;

class SeekResumeClickListener implements View.OnClickListener {
    final VideoAdView owner;

    SeekResumeClickListener(VideoAdView v) {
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
        if (this.owner.pausedPosition != -1) {
            this.owner.videoView.seekTo(this.owner.pausedPosition);
        }
        // Same steps as ResumeSeekClickListener, except that seekPending is raised after the seek
        // call rather than before it.
        this.owner.seekPending = true;
        if (this.owner.videoView != null) {
            this.owner.videoView.start();
        }
        this.owner.playerLayout.bringToFront();
        this.owner.startProgressUpdate();
        this.owner.controlLayout.setVisibility(View.VISIBLE);
        this.owner.controlLayout.bringToFront();
    }
}
