package com.igaworks.adpopcorn.cores.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
	public static void download(Context context, final String url, ImageView view, final int width, final int height,
			final OnImageLoadedListener listener) {
		new Thread() {
			public void run() {
				Bitmap image = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(10000);
					InputStream in = connection.getInputStream();
					Bitmap decoded = BitmapFactory.decodeStream(in);
					in.close();
					connection.disconnect();
					if (decoded != null)
						image = Bitmap.createScaledBitmap(decoded, width, height, true);
				} catch (Exception e) {
					image = null;
				}
				final Bitmap result = image;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						listener.onImageLoaded(result);
					}
				});
			}
		}.start();
	}
}
