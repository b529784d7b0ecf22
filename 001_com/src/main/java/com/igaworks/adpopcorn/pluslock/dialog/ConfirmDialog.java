/*
 * Builds a confirmation dialog entirely in code. The constructor only stores the texts, listeners
 * and flags, and onCreate later turns them into a white vertical panel holding an optional title,
 * the message and a right-aligned row of one or two buttons. Each listener is attached directly to
 * its button view, so the dialog does not dismiss itself on a click; any dismissal is left to the
 * listener.
 */
package com.igaworks.adpopcorn.pluslock.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title, a message and one or two buttons over the dimmed screen.
 */
public class ConfirmDialog extends Dialog {
	/**
	 * Applied to the window in onCreate, together with FLAG_DIM_BEHIND.
	 */
	private final float dimAmount;
	private final boolean showTitle;
	private final String title;
	private final String message;
	private final String okText;
	private final View.OnClickListener okListener;
	private final String cancelText;
	private final View.OnClickListener cancelListener;
	/**
	 * When true, onCreate leaves out the cancel button, so cancelText and cancelListener go
	 * unused.
	 */
	private final boolean singleButton;

	/**
	 * setCancelable only controls back-key and outside-touch dismissal; the buttons behave the
	 * same either way.
	 */
	public ConfirmDialog(Context context, float dimAmount, boolean cancelable, int theme, boolean showTitle, String title, String message,
			String okText, View.OnClickListener okListener, String cancelText, View.OnClickListener cancelListener, boolean singleButton) {
		super(context, theme);
		setCancelable(cancelable);
		this.dimAmount = dimAmount;
		this.showTitle = showTitle;
		this.title = title;
		this.message = message;
		this.okText = okText;
		this.okListener = okListener;
		this.cancelText = cancelText;
		this.cancelListener = cancelListener;
		this.singleButton = singleButton;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_DIM_BEHIND has to be set for setDimAmount to have any visible effect.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setDimAmount(dimAmount);

		LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		// Converts 16 dp to pixels. For example, at density 2.0 the padding is 32 px.
		int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
		root.setPadding(padding, padding, padding, padding);
		if (showTitle)
			root.addView(text(title, 18));
		root.addView(text(message, 15));

		LinearLayout buttons = new LinearLayout(getContext());
		buttons.setGravity(Gravity.RIGHT);
		// Buttons are added left to right, so the cancel button sits to the left of OK, and the
		// whole row is pushed to the right edge.
		if (!singleButton)
			buttons.addView(button(cancelText, cancelListener));
		buttons.addView(button(okText, okListener));
		root.addView(buttons);
		setContentView(root);
	}

	private TextView text(String value, int size) {
		TextView view = new TextView(getContext());
		view.setText(value);
		view.setTextSize(size);
		view.setTextColor(Color.BLACK);
		return view;
	}

	/**
	 * A button is a padded text with a click listener, styled like the other texts apart from its
	 * color.
	 */
	private TextView button(String value, View.OnClickListener listener) {
		TextView view = text(value, 15);
		view.setTextColor(Color.parseColor("#1a73e8"));
		int padding = (int) (12 * getContext().getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, padding);
		view.setOnClickListener(listener);
		return view;
	}
}
