package com.igaworks.adpopcorn.pluslock.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmaps kept in memory by key, e.g. blurred backgrounds by their image URL.
 */
public class BitmapCache {
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};

	/**
	 * The cached bitmap, scaled down where it is larger than width x height; null when none is
	 * cached.
	 */
	public static Bitmap getBitmap(String key, int width, int height) {
		Bitmap bitmap = key == null ? null : cache.get(key);
		if (bitmap == null || (bitmap.getWidth() <= width && bitmap.getHeight() <= height))
			return bitmap;
		return Bitmap.createScaledBitmap(bitmap, Math.min(width, bitmap.getWidth()), Math.min(height, bitmap.getHeight()), true);
	}

	public static void putBitmap(String key, Bitmap bitmap) {
		if (key != null && bitmap != null)
			cache.put(key, bitmap);
	}
}
