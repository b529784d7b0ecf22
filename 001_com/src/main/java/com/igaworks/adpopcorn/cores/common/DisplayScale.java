package com.igaworks.adpopcorn.cores.common;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Scales design sizes (a 720 x 1280 screen) to the device's screen.
 */
public class DisplayScale {
	static final double DESIGN_WIDTH = 720.0;
	static final double DESIGN_HEIGHT = 1280.0;

	private static double widthScale = 1.0;
	private static double heightScale = 1.0;

	public static void init(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// The shorter side is the width in any orientation, so a landscape screen scales alike.
		widthScale = Math.min(metrics.widthPixels, metrics.heightPixels) / DESIGN_WIDTH;
		heightScale = Math.max(metrics.widthPixels, metrics.heightPixels) / DESIGN_HEIGHT;
	}

	public static double getWidthScale() {
		return widthScale;
	}

	public static double getHeightScale() {
		return heightScale;
	}
}
