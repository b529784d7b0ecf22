/*
 * Bitmap download callback that puts the downloaded cover picture into the owner's coverImage,
 * cropping it first when it is exactly 720 pixels wide.
 */
package com.igaworks.adpopcorn.pluslock.favorites;

import android.graphics.Bitmap;

import com.igaworks.adpopcorn.pluslock.image.BitmapDownloader;

class CoverImageCallback implements BitmapDownloader.BitmapCallback {
    final VideoAdView owner;

    CoverImageCallback(VideoAdView v) {
        this.owner = v;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String url, boolean isSuccess) {
        if (bitmap != null) {
            // The crop covers rows 97 through 1132, so such a bitmap must be at least 1133 pixels
            // tall or createBitmap throws.
            if (bitmap.getWidth() == 720) {
                // crop the 720px wide image to its visible area
                Bitmap cropBg = Bitmap.createBitmap(bitmap, 0, 97, 720, 1036);
                this.owner.coverImage.setImageBitmap(cropBg);
            } else {
                this.owner.coverImage.setImageBitmap(bitmap);
            }
        }
    }
}
