/*
 * Shows a spinner centered on an otherwise empty frame. It has no message and no progress value.
 * The constructor sets only the theme and whether back or outside touches dismiss it.
 */
package com.igaworks.adpopcorn.pluslock.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinner over the screen while the lock screen is busy, e.g. scanning apps.
 */
public class ProgressDialog extends Dialog {
	public ProgressDialog(Context context, int theme, boolean cancelable) {
		super(context, theme);
		setCancelable(cancelable);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(getContext());
		// WRAP_CONTENT with Gravity.CENTER keeps the spinner at its natural size in the middle of
		// the full-size frame.
		root.addView(new ProgressBar(getContext()), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(root);
	}
}
