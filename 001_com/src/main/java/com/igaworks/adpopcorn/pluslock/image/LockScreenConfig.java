/*
 * Holds the lock screen's dialog texts and the video ad's completion text in a process-wide
 * singleton. The texts are read from the string resources once, on the first getInstance call.
 */
package com.igaworks.adpopcorn.pluslock.image;

import android.content.Context;

import com.igaworks.adpopcorn.R;

/**
 * Texts of the lock screen's dialogs, from the string resources.
 */
public class LockScreenConfig {
	/**
	 * Once set, it keeps the texts from the first context's language for the rest of the process.
	 */
	private static LockScreenConfig instance;

	public String dialogTitle;
	public String permissionDescription;
	public String settingsButtonText;
	public String cancelButtonText;
	/**
	 * Filled by the constructor; VideoAdView reads its completeText.
	 */
	public AdInfo adInfo = new AdInfo();

	/**
	 * Texts of the video ad.
	 */
	public static class AdInfo {
		public String completeText;
	}

	private LockScreenConfig(Context context) {
		dialogTitle = context.getString(R.string.pluslock_dialog_title);
		permissionDescription = context.getString(R.string.pluslock_permission_description);
		settingsButtonText = context.getString(R.string.pluslock_settings_button);
		cancelButtonText = context.getString(R.string.pluslock_cancel_button);
		adInfo.completeText = context.getString(R.string.pluslock_complete_text);
	}

	/**
	 * Lazily creates the singleton. Contexts passed after the first call are ignored.
	 */
	public static LockScreenConfig getInstance(Context context) {
		if (instance == null)
			instance = new LockScreenConfig(context);
		return instance;
	}
}
