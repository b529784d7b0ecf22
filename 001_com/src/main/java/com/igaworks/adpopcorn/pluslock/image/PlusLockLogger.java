package com.igaworks.adpopcorn.pluslock.image;

import android.content.Context;
import android.util.Log;

public class PlusLockLogger {
	/**
	 * level is an android.util.Log priority, e.g. 2 VERBOSE, 3 DEBUG.
	 */
	public static void log(Context context, String tag, String message, int level) {
		Log.println(level, tag, message);
	}
}
