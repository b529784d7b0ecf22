package com.igaworks.adpopcorn.pluslock.drawable;

import android.content.Context;
import android.widget.ImageView;

/**
 * The icon of an app or a link on the lock screen.
 */
public class AppIconView extends ImageView {
	public AppIconView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
	}
}
