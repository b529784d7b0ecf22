/*
 * Bitmap download callback that puts the downloaded icon into the owner's iconImage and does
 * nothing when the download produced no bitmap.
 */
package com.igaworks.adpopcorn.pluslock.favorites;

import android.graphics.Bitmap;

import com.igaworks.adpopcorn.pluslock.image.BitmapDownloader;

class IconImageCallback implements BitmapDownloader.BitmapCallback {
    final VideoAdView owner;

    IconImageCallback(VideoAdView v) {
        this.owner = v;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String url, boolean isSuccess) {
        if (bitmap != null) {
            this.owner.iconImage.setImageBitmap(bitmap);
        }
    }
}
