/*
 * Click listener that passes the video view's current position, in milliseconds, to the owner's
 * updatePlayPosition.
 */
package com.igaworks.adpopcorn.pluslock.favorites;

import android.view.View;

class SeekClickListener implements View.OnClickListener {
    final VideoAdView owner;

    SeekClickListener(VideoAdView v) {
        this.owner = v;
    }

    @Override
    public void onClick(View v) {
        this.owner.updatePlayPosition(this.owner.videoView.getCurrentPosition());
    }
}
