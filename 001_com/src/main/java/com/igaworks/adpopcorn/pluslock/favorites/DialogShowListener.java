/*
 * Dialog show listener that calls the owner's updateState(false) as soon as the dialog appears,
 * but only in play modes 0 and 2; other modes are left as they are.
 */
package com.igaworks.adpopcorn.pluslock.favorites;

import android.content.DialogInterface;

class DialogShowListener implements DialogInterface.OnShowListener {
    final VideoAdView owner;

    DialogShowListener(VideoAdView v) {
        this.owner = v;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (this.owner.playMode == 0 || this.owner.playMode == 2) {
            this.owner.updateState(false);
        }
    }
}
