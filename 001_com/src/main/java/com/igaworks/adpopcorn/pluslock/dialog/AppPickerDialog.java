/*
 * Dialog that shows a title above a scrolling list of installed apps, one row per app with its
 * icon and name, and passes row clicks to the caller's listener. The constructor captures the
 * title, list and listener and sets cancel behaviour; onCreate builds all views in code from them.
 */
package com.igaworks.adpopcorn.pluslock.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.igaworks.adpopcorn.pluslock.model.AppInfo;

import java.util.List;

/**
 * Lists the installed apps, icon and name; a pick goes to the listener.
 */
public class AppPickerDialog extends Dialog {
	private final String title;
	private final List<AppInfo> apps;
	private final AdapterView.OnItemClickListener listener;

	public AppPickerDialog(Context context, int theme, String title, List<AppInfo> apps, boolean cancelable,
			AdapterView.OnItemClickListener listener, boolean cancelOnTouchOutside) {
		super(context, theme);
		setCancelable(cancelable);
		setCanceledOnTouchOutside(cancelOnTouchOutside);
		this.title = title;
		this.apps = apps;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Twelve density-independent pixels in pixels, e.g. 24 at density 2.0, which makes each
		// icon 96 pixels square.
		final int padding = (int) (12 * getContext().getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		TextView titleView = new TextView(getContext());
		titleView.setText(title);
		titleView.setTextSize(18);
		titleView.setTextColor(Color.BLACK);
		titleView.setPadding(padding, padding, padding, padding);
		// Added before the list so the title sits on top.
		root.addView(titleView);

		ListView list = new ListView(getContext());
		list.setAdapter(new ArrayAdapter<AppInfo>(getContext(), android.R.layout.simple_list_item_1, apps) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row is reused only if it is a TextView; every property is set again
				// below, so nothing from its last item remains.
				TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
				AppInfo app = getItem(position);
				Drawable icon = app.getIcon();
				// setCompoundDrawables draws with the drawable's own bounds, so without these the
				// icon would have no size.
				icon.setBounds(0, 0, padding * 4, padding * 4);
				row.setCompoundDrawables(icon, null, null, null);
				row.setCompoundDrawablePadding(padding);
				row.setGravity(Gravity.CENTER_VERTICAL);
				row.setPadding(padding, padding, padding, padding);
				row.setTextColor(Color.BLACK);
				row.setText(app.getName());
				return row;
			}
		});
		// No header views are added, so the position the listener gets is the index of the picked
		// app in the list passed in.
		list.setOnItemClickListener(listener);
		root.addView(list);
		setContentView(root);
	}
}
