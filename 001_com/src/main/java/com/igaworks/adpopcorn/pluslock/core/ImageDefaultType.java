/*
 * Names the lock screen's bundled PNG images; ImageLoader turns each file name into
 * com/igaworks/adpopcorn/res/<name>.png.
 */
package com.igaworks.adpopcorn.pluslock.core;

/**
 * The bundled images of the lock screen.
 */
public enum ImageDefaultType {
	PHONE("pluslock_phone"),
	BROWSER("pluslock_browser"),
	CAMERA("pluslock_camera"),
	ADD("pluslock_add"),
	DELETE_BADGE("pluslock_delete_badge"),
	EMPTY_SLOT("pluslock_empty_slot"),
	DEFAULT("pluslock_default");

	final String fileName;

	ImageDefaultType(String fileName) {
		this.fileName = fileName;
	}
}
