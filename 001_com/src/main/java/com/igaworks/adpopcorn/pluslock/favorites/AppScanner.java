package com.igaworks.adpopcorn.pluslock.favorites;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.igaworks.adpopcorn.pluslock.dialog.DialogUtils;
import com.igaworks.adpopcorn.pluslock.dialog.ProgressDialog;
import com.igaworks.adpopcorn.pluslock.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 *	<pre>
 *	앱을 Scan하는 Thread입니다.
 *	</pre>
 */
public class AppScanner
		extends Thread
{
	/**
	 *	<pre>
	 *	ProgressDialog 객체입니다.
	 *	</pre>
	 */
	private ProgressDialog progressDialog;

	/**
	 *	<pre>
	 *	FavoritesPanel 객체입니다.
	 *	</pre>
	 */
	final FavoritesPanel panel;

	/**
	 *	<pre>
	 *	True for a scan started from the grid's add cell, which ends with the app picker.
	 *	</pre>
	 */
	private final boolean showPicker;

	/**
	 *	<pre>
	 *	AppScanner constructor. Shows the progress dialog.
	 *	</pre>
	 */
	public AppScanner(FavoritesPanel panel)
	{
		// The dialog is shown here, on the caller's thread. run() executes on the new background
		// thread.
		super();
		this.panel = panel;
		// The panel builds its grid after its constructor, so the scan that constructor starts shows
		// no picker.
		showPicker = (panel.adapter != null);
		try
		{
			if (progressDialog != null)
			{
				progressDialog.dismiss();
			}
			int theme = android.R.style.Theme_Translucent_NoTitleBar;
			try
			{
				// If the theme lookup fails, Theme_Translucent_NoTitleBar is kept.
				theme = DialogUtils.getDialogTheme(panel.context);
			}
			catch(Exception e){}
			progressDialog = new ProgressDialog(panel.context, theme, true);
			VideoAdView.pauseWhileShown(progressDialog);
			progressDialog.show();
		}
		catch (Exception e) {}
	}

	/**
	 *	<pre>
	 *	App Scanning 을 진행합니다.
	 *	</pre>
	 */
	public void run()
	{
		super.run();
		//Scan apps via Package Manager.
		try
		{
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			PackageManager packageManager = panel.context.getPackageManager();
			// Lists launcher activities. Entries flagged by isGarbageApp, and those missing a
			// label, package, class or icon, are skipped.
			List<ResolveInfo> launchables = packageManager.queryIntentActivities(intent, PackageManager.GET_META_DATA);
			panel.appInfos = new ArrayList();
			for (ResolveInfo info : launchables)
			{
				if (panel.isGarbageApp(info)) continue;
				String packageName = info.activityInfo.packageName;
				String className = info.activityInfo.name;
				CharSequence appName = info.loadLabel(packageManager);
				Drawable appIcon = info.loadIcon(packageManager);
				if ((appName == null) || (appName.length() <= 0) ||
						(packageName == null) || (packageName.length() <= 0) ||
						(className == null) || (className.length() <= 0) ||
						(appIcon == null)) continue;

				AppInfo appInfo = new AppInfo(appName.toString(), appIcon, packageName, className);
				panel.appInfos.add(appInfo);
			}
			// Prunes saved favorites against this scan. A failure anywhere skips this step, but
			// the dialog still closes.
			panel.reloadApps();
			Handler mainHandler = new Handler(Looper.getMainLooper());
			mainHandler.post(new Runnable()
			{
				public void run()
				{
					if (panel.adapter != null)
					{
						panel.adapter.notifyDataSetChanged();
					}
				}
			});
			if (showPicker)
			{
				mainHandler.post(new ShowAppPickerTask(panel));
			}
		}
		catch (Exception e)
		{

		}
		finally
		{
			if (progressDialog != null)
			{
				progressDialog.dismiss();
			}
		}
	}
}
