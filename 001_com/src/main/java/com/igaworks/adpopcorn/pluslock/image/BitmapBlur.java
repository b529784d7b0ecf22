/*
 * Makes a blurred, half-size copy of a bitmap with RenderScript's intrinsic blur, caches it in
 * BitmapCache under the image source key, and returns any cached copy instead of redoing the work.
 * It only works when caching is requested on API level 17 or higher; otherwise the result is null.
 */
package com.igaworks.adpopcorn.pluslock.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.igaworks.adpopcorn.pluslock.cache.BitmapCache;

public class BitmapBlur {

	public static Bitmap blurBitmap(Context context, Bitmap originalBitmap, int scale, float radius, int blurPassCount, double backgroundScaleWidth, double backgroundScaleHeight, String referenceLocalImageSource, boolean shouldSaveCache) {
		Bitmap blurredBitmap = null;
		try {
			if(shouldSaveCache && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
				// The size is scaled from the background factors; factors of 1.5 and 1.5 ask for
				// 1080 by 1845.
				blurredBitmap = BitmapCache.getBitmap(referenceLocalImageSource, (int)(720.0 * backgroundScaleWidth), (int)(1230.0 * backgroundScaleHeight));
				if(blurredBitmap == null) {
					// Truncating halve: 1001 by 600 becomes 500 by 300, and the blur runs on this
					// smaller bitmap.
					Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, (int) (originalBitmap.getWidth() * 0.5),
							(int) (originalBitmap.getHeight() * 0.5), false);
					blurredBitmap = scaledBitmap.copy(scaledBitmap.getConfig(), true);
					final RenderScript rs = RenderScript.create(context);
					final Allocation input = Allocation.createFromBitmap(rs, scaledBitmap, Allocation.MipmapControl.MIPMAP_NONE,
							Allocation.USAGE_SCRIPT);
					final Allocation output = Allocation.createTyped(rs, input.getType());
					final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
					script.setRadius(radius);
					script.setInput(input);
					script.forEach(output);
					output.copyTo(blurredBitmap);
					// Frees the native RenderScript objects once the output has been copied into
					// the bitmap.
					input.destroy();
					output.destroy();
					script.destroy();
					rs.destroy();

					if(blurredBitmap != null) {
						//blurredBitmap 캐시 여기서
						BitmapCache.putBitmap(referenceLocalImageSource, blurredBitmap);
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			blurredBitmap = null;
		} catch(OutOfMemoryError e) {
			e.printStackTrace();
			blurredBitmap = null;
		}
		return blurredBitmap;
	}
}
