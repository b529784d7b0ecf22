/*
 * Immutable record of one installed app's label, icon, package and class name, as offered for the
 * favorites.
 */
package com.igaworks.adpopcorn.pluslock.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app that can be added to the favorites.
 */
public class AppInfo {
	private final String name;
	private final Drawable icon;
	private final String packageName;
	private final String className;

	/**
	 * No value is checked, so any of them may be null.
	 */
	public AppInfo(String name, Drawable icon, String packageName, String className) {
		this.name = name;
		this.icon = icon;
		this.packageName = packageName;
		this.className = className;
	}

	public String getName() {
		return name;
	}

	public Drawable getIcon() {
		return icon;
	}

	public String getPackageName() {
		return packageName;
	}
}
