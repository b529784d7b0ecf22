package com.igaworks.adpopcorn.pluslock.core;

import android.content.Context;
import android.graphics.Bitmap;

import com.igaworks.adpopcorn.cores.ResourceLoader;

public class ImageLoader {
	/**
	 * The bundled image for the type, scaled to width x height (filtered when filter is set); a
	 * width or height of 0 keeps its own size. Null when it cannot be loaded.
	 */
	public static Bitmap loadBitmap(Context context, ImageDefaultType type, int width, int height, boolean filter) {
		Bitmap bitmap = ResourceLoader.loadBitmap(context, "com/igaworks/adpopcorn/res/" + type.fileName + ".png");
		if (bitmap == null || width <= 0 || height <= 0)
			return bitmap;
		return Bitmap.createScaledBitmap(bitmap, width, height, filter);
	}
}
