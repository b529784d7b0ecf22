/*
 * Collects the values the lock-screen API requests carry: manifest settings, stored identifiers
 * and account names. A shared instance is created lazily, but every method reads its values fresh
 * on each call from the context it is given, so the instance itself holds no state. Each lookup
 * returns "" or false instead of throwing.
 */
package com.igaworks.adpopcorn.pluslock.image;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.igaworks.adpopcorn.pluslock.core.PlusLockManager;

/**
 * The facts of the app, the user and the device that the lock-screen API requests carry.
 */
public class DeviceInfo {
	static final String ONE_STORE_PACKAGE = "com.skt.skaf.A000Z00040";

	/**
	 * Created on the first getInstance call; later calls return the same object whatever context
	 * they pass.
	 */
	private static DeviceInfo instance;

	public DeviceInfo(Context context) {
	}

	public static DeviceInfo getInstance(Context context) {
		if (instance == null)
			instance = new DeviceInfo(context);
		return instance;
	}

	/**
	 * A lock-screen setting of the app: manifest meta-data com.igaworks.adpopcorn.pluslock.NAME, or "".
	 */
	public static String getSetting(Context context, String name) {
		try {
			String value = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
					.metaData.getString("com.igaworks.adpopcorn.pluslock." + name);
			return value == null ? "" : value;
		} catch (Exception e) {
			return "";
		}
	}

	public String getMediaKey(Context context) {
		return getSetting(context, "MEDIA_KEY");
	}

	public String getGoogleAdId(Context context) {
		// Reads a value stored by PlusLockManager, with "" when nothing is stored.
		return PlusLockManager.getInstance(context).loadStringData(context, "pluslock_adid", "");
	}

	public String getUsn(Context context) {
		return PlusLockManager.getInstance(context).loadStringData(context, "pluslock_usn", "");
	}

	public String getAccount(Context context) {
		return firstAccount(context, "com.google");
	}

	/**
	 * getPackageInfo throws when the package is not installed, so the catch turns "not installed"
	 * into false.
	 */
	public boolean hasOneStore(Context context) {
		try {
			context.getPackageManager().getPackageInfo(ONE_STORE_PACKAGE, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public String getOneStoreAccount(Context context) {
		// The account lookup runs only when that package is installed; otherwise the result is "".
		return hasOneStore(context) ? firstAccount(context, ONE_STORE_PACKAGE) : "";
	}

	/**
	 * Returns the name of the first account of the given type, or "" when there are no such
	 * accounts or the lookup throws.
	 */
	private static String firstAccount(Context context, String type) {
		try {
			Account[] accounts = AccountManager.get(context).getAccountsByType(type);
			return accounts.length > 0 ? accounts[0].name : "";
		} catch (Exception e) {
			return "";
		}
	}
}
