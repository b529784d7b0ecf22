package com.igaworks.adpopcorn.pluslock.dialog;

import android.content.Context;

public class DialogUtils {
	/**
	 * The theme of the lock screen's dialogs: translucent, without a title bar.
	 */
	public static int getDialogTheme(Context context) {
		return android.R.style.Theme_Translucent_NoTitleBar;
	}
}
