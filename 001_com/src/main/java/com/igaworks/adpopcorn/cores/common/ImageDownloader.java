package com.igaworks.adpopcorn.cores.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.igaworks.adpopcorn.pluslock.image.BitmapDownloader;
import com.igaworks.adpopcorn.pluslock.image.DeviceInfo;

/**
 * Loads an image from a URL on a background thread.
 */
public class ImageDownloader {
	public interface OnImageLoadedListener {
		void onImageLoaded(Bitmap image);
	}

	/**
	 * The listener gets the bitmap, scaled to width x height, on the main thread, or null on
	 * failure. The setting IMAGE_SERVER_URL, when set, takes the place of the URL's scheme and host.
	 */
	public static void download(Context context, String url, ImageView view, final int width, final int height,
			final OnImageLoadedListener listener) {
		String server = DeviceInfo.getSetting(context, "IMAGE_SERVER_URL");
		if (server.length() > 0)
			url = server + url.replaceFirst("^[^:/]+://[^/]*/", "");
		BitmapDownloader.download(url, new BitmapDownloader.BitmapCallback() {
			public void onBitmapLoaded(Bitmap bitmap, String url, boolean isSuccess) {
				listener.onImageLoaded(bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true));
			}
		});
	}
}
