/*
 * Bitmap download callback that shows the downloaded picture in the owning VideoAdView's adImage
 * view.
 */
package com.igaworks.adpopcorn.pluslock.favorites;

import android.graphics.Bitmap;

import com.igaworks.adpopcorn.pluslock.image.BitmapDownloader;

class AdImageCallback implements BitmapDownloader.BitmapCallback {
    final VideoAdView owner;

    AdImageCallback(VideoAdView v) {
        this.owner = v;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String url, boolean isSuccess) {
        // A null bitmap leaves the current image unchanged.
        if (bitmap != null) {
            this.owner.adImage.setImageBitmap(bitmap);
        }
    }
}
