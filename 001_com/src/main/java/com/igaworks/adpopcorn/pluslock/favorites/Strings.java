/*
 * Reads every favorites-panel message from the string resources once, when the object is
 * constructed. The values are final afterwards, so they stay in the language of the context at
 * that moment.
 */
package com.igaworks.adpopcorn.pluslock.favorites;

import android.content.Context;

import com.igaworks.adpopcorn.R;

/**
 * The favorites panel's messages, from the string resources.
 */
public class Strings {
	public final String noTelephonyMessage;
	public final String phoneErrorMessage;
	public final String browserErrorMessage;
	public final String cameraErrorMessage;
	public final String dialogTitle;
	public final String removeFavoriteMessage;
	public final String okText;
	public final String cancelText;
	public final String alreadyAddedMessage;
	public final String favoriteAddedMessage;

	/**
	 * Each getString resolves against the passed context's current configuration. A Strings object
	 * built before a locale change keeps the older texts.
	 */
	public Strings(Context context) {
		noTelephonyMessage = context.getString(R.string.pluslock_no_telephony);
		phoneErrorMessage = context.getString(R.string.pluslock_phone_error);
		browserErrorMessage = context.getString(R.string.pluslock_browser_error);
		cameraErrorMessage = context.getString(R.string.pluslock_camera_error);
		dialogTitle = context.getString(R.string.pluslock_dialog_title);
		removeFavoriteMessage = context.getString(R.string.pluslock_remove_favorite);
		okText = context.getString(R.string.pluslock_ok);
		cancelText = context.getString(R.string.pluslock_cancel_button);
		alreadyAddedMessage = context.getString(R.string.pluslock_already_added);
		favoriteAddedMessage = context.getString(R.string.pluslock_favorite_added);
	}
}
