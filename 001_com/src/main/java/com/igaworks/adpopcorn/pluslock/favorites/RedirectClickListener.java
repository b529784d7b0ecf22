/*
 * Click listener that opens the ad model's redirect URL through the static PlusLockActivity
 * instance; when that instance is null the click does nothing.
 */
package com.igaworks.adpopcorn.pluslock.favorites;

import android.view.View;

import com.igaworks.adpopcorn.pluslock.activity.PlusLockActivity;

class RedirectClickListener implements View.OnClickListener {
    final VideoAdView owner;

    RedirectClickListener(VideoAdView v) {
        this.owner = v;
    }

    @Override
    public void onClick(View view) {
        if (PlusLockActivity.plusLockActivity != null) {
            PlusLockActivity.plusLockActivity.openSpecificRedirectURL(this.owner.model.getRedirectUrl());
        }
    }
}
