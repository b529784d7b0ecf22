/*
 * Bitmap download callback that lays out the ad's main picture and the views around it once the
 * image arrives. Model types 1 and 2, and bitmaps of exactly 660x950 or 330x475, go into
 * adContentImage over a blurred copy used as the background, under a 40% black dim layer. Any
 * other picture is stretched to fill the background itself, with dimDrawable on the shade layer.
 * Whenever a bitmap arrives, the info layout is then sized and moved down from the center; without
 * one, only a default background is set.
 */
package com.igaworks.adpopcorn.pluslock.favorites;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.igaworks.adpopcorn.pluslock.core.ImageDefaultType;
import com.igaworks.adpopcorn.pluslock.core.ImageLoader;
import com.igaworks.adpopcorn.pluslock.image.BitmapDownloader;
import com.igaworks.adpopcorn.pluslock.model.VideoAdModel;
import com.igaworks.adpopcorn.pluslock.image.BitmapBlur;

class ImageLoadCallbackAd implements BitmapDownloader.BitmapCallback {
    final VideoAdView owner;
    private final VideoAdModel adModel;

    ImageLoadCallbackAd(VideoAdView v, VideoAdModel m) {
        this.owner = v;
        this.adModel = m;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String url, boolean isSuccess) {
        if (bitmap != null) {
            if (this.adModel.getType() == 1) {
                this.owner.adContentImage.setAdjustViewBounds(true);
                this.owner.adContentImage.setImageBitmap(bitmap);
                this.owner.backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Blurs the bitmap at screen size for the backdrop; a null result falls back to
                // ImageLoader's default image, so the background still gets a picture.
                Bitmap blurBgBitmap = BitmapBlur.blurBitmap(this.owner.context, bitmap, this.owner.screenWidth, 20.0f, 20, this.owner.screenHeight, this.owner.density, url, isSuccess);
                if (blurBgBitmap != null) {
                    this.owner.backgroundImage.setImageBitmap(blurBgBitmap);
                } else {
                    this.owner.backgroundImage.setImageBitmap(ImageLoader.loadBitmap(this.owner.context, ImageDefaultType.DEFAULT, 0, 0, false));
                }
                // #66000000 is black at alpha 0x66, about 40%, which darkens the blurred backdrop;
                // the shade layer is made fully transparent.
                this.owner.dimLayer.setBackgroundColor(Color.parseColor("#66000000"));
                this.owner.shadeLayer.setBackgroundColor(Color.parseColor("#00000000"));
            } else if (this.adModel.getType() == 2) {
                this.owner.adContentImage.setAdjustViewBounds(true);
                this.owner.adContentImage.setImageBitmap(bitmap);
                this.owner.backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Bitmap blurBgBitmap = BitmapBlur.blurBitmap(this.owner.context, bitmap, this.owner.screenWidth, 20.0f, 20, this.owner.screenHeight, this.owner.density, url, isSuccess);
                if (blurBgBitmap != null) {
                    this.owner.backgroundImage.setImageBitmap(blurBgBitmap);
                } else {
                    this.owner.backgroundImage.setImageBitmap(ImageLoader.loadBitmap(this.owner.context, ImageDefaultType.DEFAULT, 0, 0, false));
                }
                this.owner.dimLayer.setBackgroundColor(Color.parseColor("#66000000"));
                this.owner.shadeLayer.setBackgroundColor(Color.parseColor("#00000000"));
            } else if ((bitmap.getWidth() == 660 && bitmap.getHeight() == 950) || (bitmap.getWidth() == 330 && bitmap.getHeight() == 475)) {
                this.owner.adContentImage.setScaleType(ImageView.ScaleType.FIT_XY);
                this.owner.adContentImage.setImageBitmap(bitmap);
                this.owner.backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Bitmap blurBgBitmap = BitmapBlur.blurBitmap(this.owner.context, bitmap, this.owner.screenWidth, 20.0f, 20, this.owner.screenHeight, this.owner.density, url, isSuccess);
                if (blurBgBitmap != null) {
                    this.owner.backgroundImage.setImageBitmap(blurBgBitmap);
                } else {
                    this.owner.backgroundImage.setImageBitmap(ImageLoader.loadBitmap(this.owner.context, ImageDefaultType.DEFAULT, 0, 0, false));
                }
                this.owner.dimLayer.setBackgroundColor(Color.parseColor("#66000000"));
                this.owner.shadeLayer.setBackgroundColor(Color.parseColor("#00000000"));
            } else {
                // In this fallback the bitmap itself is the stretched background, the dim layer is
                // cleared and the owner's dimDrawable shades it instead.
                this.owner.backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
                this.owner.backgroundImage.setImageBitmap(bitmap);
                this.owner.dimLayer.setBackgroundColor(Color.parseColor("#00000000"));
                this.owner.shadeLayer.setBackgroundDrawable(this.owner.dimDrawable);
            }
            // The info strip is 105 dp tall, which is 210 px at density 2.0.
            int imgNewHeight = (int) (105.0d * this.owner.density);
            // Ratio from the bitmap's width to the on-screen ad width, used to find the picture's
            // displayed height.
            double imgReSizeRatio = ((double) this.owner.adImageWidth) / bitmap.getWidth();
            FrameLayout.LayoutParams infoParam = new FrameLayout.LayoutParams(this.owner.adImageWidth, imgNewHeight);
            this.owner.infoLayout.setOrientation(LinearLayout.HORIZONTAL);
            infoParam.gravity = Gravity.CENTER;
            // The offset is 20 dp plus half the scaled height: adImageWidth 660, a 330x475 bitmap
            // and density 2 give a ratio of 2.0 and a scaled height of 950, so topMargin = 40 +
            // 475 = 515 px.
            infoParam.topMargin = ((int) (20.0d * this.owner.density)) + (((int) (imgReSizeRatio * bitmap.getHeight())) / 2);
            this.owner.infoLayout.setLayoutParams(infoParam);
            return;
        }
        // Reached only when no bitmap arrived; adContentImage and infoLayout keep their current
        // state.
        this.owner.backgroundImage.setImageBitmap(ImageLoader.loadBitmap(this.owner.context, ImageDefaultType.DEFAULT, 0, 0, false));
    }
}
