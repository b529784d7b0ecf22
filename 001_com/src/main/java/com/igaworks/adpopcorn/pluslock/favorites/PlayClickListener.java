/*
 * Click listener that starts inline playback from the video view's current position and brings the
 * player and controls to the front.
 */
package com.igaworks.adpopcorn.pluslock.favorites;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
    final VideoAdView owner;

    PlayClickListener(VideoAdView v) {
        this.owner = v;
    }

    @Override
    public void onClick(View v) {
        try {
            // -1 marks that there is no saved pause position, so later seek-resume clicks will not
            // jump back.
            this.owner.pausedPosition = -1;
            if (this.owner.videoView != null) {
                this.owner.videoView.start();
            }
            this.owner.playerLayout.bringToFront();
            this.owner.startProgressUpdate();
            this.owner.controlLayout.setVisibility(View.VISIBLE);
            this.owner.controlLayout.bringToFront();
        } catch (Exception ignored) {
        }
    }
}
