package com.igaworks.adpopcorn.cores;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Loads the images bundled on the class path, e.g. "com/igaworks/adpopcorn/res/ic_close.png".
 */
public class ResourceLoader {
	/**
	 * Returns null when the image is missing or cannot be decoded.
	 */
	public static Bitmap loadBitmap(Context context, String path) {
		try {
			InputStream in = ResourceLoader.class.getClassLoader().getResourceAsStream(path);
			if (in == null)
				return null;
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
