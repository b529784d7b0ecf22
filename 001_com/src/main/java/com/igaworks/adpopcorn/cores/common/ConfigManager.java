package com.igaworks.adpopcorn.cores.common;

import android.content.Context;

import com.igaworks.adpopcorn.R;

/**
 * Texts of the help dialog, from the string resources.
 */
public class ConfigManager {
	private static ConfigManager instance;

	private final Context context;

	public String questionText;
	public String descriptionText;
	public String confirmText;

	private ConfigManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static ConfigManager getInstance(Context context) {
		if (instance == null)
			instance = new ConfigManager(context);
		return instance;
	}

	/**
	 * Reads the texts in the current locale.
	 */
	public void initialize() {
		questionText = context.getString(R.string.help_question);
		descriptionText = context.getString(R.string.help_description);
		confirmText = context.getString(R.string.help_confirm);
	}
}
