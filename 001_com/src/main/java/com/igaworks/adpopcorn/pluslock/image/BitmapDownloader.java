package com.igaworks.adpopcorn.pluslock.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Loads a bitmap from a URL (http, https or file) on a background thread.
 */
public class BitmapDownloader {
	public interface BitmapCallback {
		/**
		 * Called on the main thread; the bitmap is null and isSuccess false when loading failed.
		 */
		void onBitmapLoaded(Bitmap bitmap, String url, boolean isSuccess);
	}

	public static void download(final String url, final BitmapCallback callback) {
		new Thread() {
			public void run() {
				Bitmap bitmap = null;
				try {
					URLConnection connection = new URL(url).openConnection();
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(10000);
					InputStream in = connection.getInputStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					bitmap = null;
				}
				final Bitmap result = bitmap;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						callback.onBitmapLoaded(result, url, result != null);
					}
				});
			}
		}.start();
	}
}
