package com.igaworks.adpopcorn.cores.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.igaworks.adpopcorn.pluslock.image.BitmapDownloader;

/**
 * Loads an image from a URL on a background thread.
 */
public class ImageDownloader {
	public interface OnImageLoadedListener {
		void onImageLoaded(Bitmap image);
	}

	/**
	 * The listener gets the bitmap, scaled to width x height, on the main thread, or null on
	 * failure.
	 */
	public static void download(Context context, String url, ImageView view, final int width, final int height,
			final OnImageLoadedListener listener) {
		BitmapDownloader.download(url, new BitmapDownloader.BitmapCallback() {
			public void onBitmapLoaded(Bitmap bitmap, String url, boolean isSuccess) {
				listener.onImageLoaded(bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true));
			}
		});
	}
}
