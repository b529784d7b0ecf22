/*
 * Turns a drawable into a bitmap. An existing bitmap is reused, and anything else is drawn at its
 * intrinsic size onto a new ARGB_8888 bitmap.
 */
package com.igaworks.adpopcorn.pluslock.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class DrawableConverter {
	/**
	 * Draws the drawable at its intrinsic size (1 x 1 at least); null for a null drawable.
	 */
	public static Bitmap toBitmap(Drawable drawable) {
		if (drawable == null)
			return null;
		// A BitmapDrawable's own bitmap is returned as it is, not copied, so changes to it show in
		// both.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null)
			return ((BitmapDrawable) drawable).getBitmap();
		// Drawables without an intrinsic size report -1, such as solid colors. Math.max raises
		// that to 1, giving a 1 x 1 bitmap instead of a createBitmap failure.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}
}
