package com.igaworks.adpopcorn.pluslock.favorites;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.igaworks.adpopcorn.pluslock.core.PlusLockManager;
import com.igaworks.adpopcorn.pluslock.dialog.AppPickerDialog;
import com.igaworks.adpopcorn.pluslock.dialog.ConfirmDialog;
import com.igaworks.adpopcorn.pluslock.drawable.AppIconView;
import com.igaworks.adpopcorn.pluslock.image.BitmapDownloader;
import com.igaworks.adpopcorn.pluslock.model.AppInfo;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

/**
 *	<pre>
 *	Favorites 메인화면을 정의하는 클래스입니다.
 *	</pre>
 */
public class FavoritesPanel
{
	/**
	 *	<pre>
	 *	FavoritesPanel Adapter 객체입니다.
	 *	</pre>
	 */
	AppGridAdapter adapter;

	/**
	 *	<pre>
	 *	즐겨찾기에 추가할 앱을 고르는 Dialog 객체입니다.
	 *	</pre>
	 */
	AppPickerDialog appPicker;

	/**
	 *	<pre>
	 *	앱과 관련된 정보를 AppInfo 객체로 가지고 있는 리스트입니다.
	 *	</pre>
	 */
	List<AppInfo> appInfos;	

	/**
	 *	<pre>
	 *	FavoritesPanel 이 속해있는 Activity Context입니다.
	 *	</pre>
	 */
	Context context;

	/**
	 *	<pre>
	 *	그리드 셀 사이즈를 정의할 때 사용되는 속성입니다.
	 *	</pre>
	 */
	double density;

	/**
	 *	<pre>
	 *	편집 모드 여부입니다.
	 *	</pre>
	 */
	boolean editMode;

	/**
	 *	<pre>
	 *	즐겨찾기 앱 패키지 이름 리스트입니다.
	 *	</pre>
	 */
	List<String> favorites;

	/**
	 *	<pre>
	 *	앱 아이콘 캐시입니다.
	 *	</pre>
	 */
	WeakHashMap<String, Object> iconCache;

	/**
	 *	<pre>
	 *	앱 스캔 사용 여부입니다.
	 *	</pre>
	 */
	boolean scanEnabled;

	/**
	 *	<pre>
	 *	즐겨찾기 삭제 확인 Dialog 객체입니다.
	 *	</pre>
	 */
	ConfirmDialog confirmDialog;

	/**
	 *	<pre>
	 *	삭제하려고 선택한 즐겨찾기의 인덱스입니다.
	 *	</pre>
	 */
	int selectedIndex;

	/**
	 *	<pre>
	 *	셀 뷰를 저장할 리스트
	 *	</pre>
	 */
	@SuppressWarnings("rawtypes")
	List<WeakReference> cellViews;

	/**
	 *	<pre>
	 *	Scaled density used for vertical margins.
	 *	</pre>
	 */
	double verticalDensity;

	/**
	 *	<pre>
	 *	표시할 메시지를 리소스 파일에서 가져오는 객체
	 *	</pre>
	 */
	Strings strings;

	/**
	 *	<pre>
	 *	FavoritesPanel constructor.
	 *	</pre>
	 */
	@SuppressWarnings("unchecked")
	public FavoritesPanel(Context context)
	{
		super();

		this.context = context;

		cellViews = new ArrayList();
		try
		{
			// Scan installed apps if enabled.
			scanEnabled = PlusLockManager.getInstance(context).loadBooleanData(context, "pluslock_scan_enabled", true);
			// context must already be assigned, because the AppScanner constructor reads
			// panel.context at once.
			if (scanEnabled)
			{
				new AppScanner(this).start();
			}
		}
		catch (Exception e)
		{
		}

		strings = PlusLockManager.getInstance(context).getStrings(context);
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Display density, e.g. 2.0, converts dp sizes to pixels. Scaled density also includes the
		// user's font scale.
		density = metrics.density;
		verticalDensity = metrics.scaledDensity;
	}

	/**
	 *	<pre>
	 *	Builds the panel: the featured link's icon, when a link is given, above the grid.
	 *	</pre>
	 */
	public View createView(String featuredUrl, String featuredIconUrl)
	{
		if (favorites == null)
			favorites = new ArrayList<String>();
		int cellWidth = context.getResources().getDisplayMetrics().widthPixels / 4;
		adapter = new AppGridAdapter(this, context, android.R.layout.simple_list_item_1, favorites, cellWidth, (int)(110.0 * density));
		GridView grid = new GridView(context);
		grid.setNumColumns(4);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new GridItemClickListener(this));
		grid.setOnItemLongClickListener(new GridItemLongClickListener(this));
		grid.setOnTouchListener(new GridTouchListener(this));
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		if ((featuredUrl != null) && (featuredUrl.length() > 0))
		{
			AppIconView featuredLink = new AppIconView(context);
			featuredLink.setTag(featuredUrl);
			featuredLink.setOnClickListener(new FeaturedLinkListener(this));
			BitmapDownloader.download(featuredIconUrl, new IconViewCallback(this, featuredLink));
			int size = (int)(64.0 * density);
			LinearLayout.LayoutParams linkParams = new LinearLayout.LayoutParams(size, size);
			linkParams.gravity = Gravity.CENTER_HORIZONTAL;
			layout.addView(featuredLink, linkParams);
		}
		layout.addView(grid);
		return layout;
	}

	/**
	 *	<pre>
	 *	Checks whether no default browser is chosen (the system resolver handles web links).
	 *	</pre>
	 */
	boolean hasNoDefaultBrowser()
	{
		// True only when the resolved package is "android", the system chooser. Null or any
		// exception gives false.
		try
		{
			String defaultBrowserPackageName = getDefaultBrowserPackageName();
			return (defaultBrowserPackageName != null && defaultBrowserPackageName.equals("android"));
		}
		catch (Exception e) {}
		return false;
	}

	/**
	 *	<pre>
	 *	Retrieve the current default browser package name via Resolve Info and Package Manager.
	 *	</pre>
	 */
	String getDefaultBrowserPackageName()
	{
		try {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.addCategory("android.intent.category.DEFAULT");
			intent.addCategory("android.intent.category.BROWSABLE");
			intent.setData(Uri.parse("http://"));
			PackageManager packageManager = context.getPackageManager();
			ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
			String defaultPackageName = null;
			try {
				if (resolveInfo != null)
					defaultPackageName = resolveInfo.activityInfo.packageName;
			} catch (Exception e1) {
			}
			// If nothing resolved, the full match list is searched with MATCH_DEFAULT_ONLY. Only the
			// "android" package is returned from it, otherwise the result stays null.
			if (defaultPackageName == null) {
				Intent browseIntent = new Intent();
				browseIntent.setAction("android.intent.action.VIEW");
				browseIntent.addCategory("android.intent.category.DEFAULT");
				browseIntent.addCategory("android.intent.category.BROWSABLE");
				browseIntent.setData(Uri.parse("http://www.sample.example"));
				List list = packageManager.queryIntentActivities(browseIntent, PackageManager.MATCH_DEFAULT_ONLY);
				if ((list != null) && (list.size() > 0)) {
					Iterator iterator = list.iterator();
					while (iterator.hasNext()) {
						ResolveInfo candidate = (ResolveInfo) iterator.next();
						if (candidate == null)
							continue;
						try {
							if (candidate.activityInfo.packageName != null) {
								String packageName = candidate.activityInfo.packageName;
								if (packageName.equals("android")) {
									return packageName;
								}
							}
						} catch (Exception e2) {
						}
					}
				}
			}
			return defaultPackageName;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 *	<pre>
	 *	Reloads the favorite apps from the saved list, dropping apps that are no longer installed.
	 *	</pre>
	 */
	void reloadApps()
	{
		try
		{
			// Without scan results, favorites is left untouched and may stay null, which is why
			// callers check favorites for null.
			if ((appInfos == null) || (appInfos.size() <= 0))
				return;
			if (favorites == null)
				favorites = new ArrayList<String>();
			else
				favorites.clear();
			HashMap<String, String> installed = new HashMap<String, String>();
			for (AppInfo appInfo : appInfos)
			{
				String packageName = appInfo.getPackageName();
				if ((packageName == null) || (packageName.length() <= 0))
					continue;
				installed.put(packageName, packageName);
			}
			PlusLockManager manager = PlusLockManager.getInstance(context);
			String saved = manager.loadStringData(context, "pluslock_favorite_app_info_list", "");
			// When nothing is saved, favorites is left empty after the clear above.
			if ((saved == null) || (saved.length() <= 0))
				return;
			JSONObject savedFavorites = new JSONObject(saved);
			JSONObject keptFavorites = new JSONObject();
			boolean changed = false;
			Iterator keys = savedFavorites.keys();
			while (keys.hasNext())
			{
				String key = (String)keys.next();
				if ((key == null) || (key.length() <= 0))
					continue;
				String packageName = savedFavorites.getString(key);
				if ((packageName == null) || (packageName.length() <= 0))
					continue;
				// Entries whose package is absent from the scan are dropped. The saved object is
				// rewritten only when at least one entry was dropped.
				if (!installed.containsKey(packageName))
				{
					changed = true;
					continue;
				}
				keptFavorites.put(key, packageName);
				// An exception partway through leaves favorites partly filled and the saved list
				// unchanged.
				favorites.add(packageName);
			}
			if (changed)
			{
				manager.saveStringData(context, "pluslock_favorite_app_info_list", keptFavorites.toString());
			}
		}
		catch(Exception e)
		{
		}
	}

	/**
	 *	<pre>
	 *	Sets the busy state.
	 *	</pre>
	 */
	void setBusy(boolean busy)
	{
	}

	/**
	 *	<pre>
	 *	Checks given package info is garbage app or not.
	 *	</pre>
	 *	@param	resolveInfo
	 *			The resolve-info of which to check
	 *	@return	true if given package info is garbage app, otherwise false.
	 */
	boolean isGarbageApp(ResolveInfo resolveInfo)
	{
		// Excludes this app's own package and any package whose name contains "pluslock". A null
		// argument is not treated as garbage.
		if (resolveInfo != null)
		{
			String packageName = resolveInfo.activityInfo.packageName;
			if (packageName.equals(context.getPackageName()))
			{
				return true;
			}
			else
			{
				if (packageName.indexOf("pluslock") >= 0)
				{
					return true;
				}
			}
		}
		return false;
	}

}
