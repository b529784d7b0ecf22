/*
 * Wraps one shared preference file, "pluslock_local_storage", in static getters and setters for
 * strings, booleans and longs. Each call looks the file up again through the given Context. Writes
 * use commit, so they are on disk before the call returns, and reads return the caller's default
 * when a key is absent.
 */
package com.igaworks.adpopcorn.pluslock.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The lock screen's own preference file. PlusLockManager migrates the legacy file into it once.
 */
public class LocalStorage {
	/**
	 * MODE_MULTI_PROCESS asks the platform to reload the file when another process of the app has
	 * written it.
	 */
	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("pluslock_local_storage", Context.MODE_MULTI_PROCESS);
	}

	public static void putString(Context context, String key, String value) {
		preferences(context).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		return preferences(context).getString(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		preferences(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return preferences(context).getBoolean(key, defValue);
	}

	public static void putLong(Context context, String key, long value) {
		preferences(context).edit().putLong(key, value).commit();
	}

	public static long getLong(Context context, String key, long defValue) {
		return preferences(context).getLong(key, defValue);
	}
}
