/*
 * Robolectric tests for the lock screen's favorites grid. Each test registers two launchable apps
 * in the shadow package manager and may seed the favorites JSON through PlusLockManager. It then
 * opens PlusLockActivity and reaches the FavoritesPanel through the grid's adapter. The tests tap
 * or long-press cells and check the started intents, toasts, dialogs and the favorites written
 * back to storage. The grid has three fixed cells (phone, browser, camera), then the favorites,
 * then one add cell, then empty slots up to 12 cells.
 */
package com.igaworks.adpopcorn.pluslock.favorites;

import static com.igaworks.adpopcorn.TestSupport.await;
import static com.igaworks.adpopcorn.TestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.igaworks.adpopcorn.TestSupport;
import com.igaworks.adpopcorn.pluslock.activity.PlusLockActivity;
import com.igaworks.adpopcorn.pluslock.core.ImageDefaultType;
import com.igaworks.adpopcorn.pluslock.core.ImageLoader;
import com.igaworks.adpopcorn.pluslock.core.PlusLockManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavoritesPanelTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<PlusLockActivity> controller;
	private PlusLockActivity activity;
	private GridView grid;
	private FavoritesPanel panel;

	@Before
	public void setUp() throws Exception {
		// Nulls PlusLockManager's static instance field, so getInstance builds a new manager for
		// this test instead of reusing one from an earlier test.
		TestSupport.setStatic(PlusLockManager.class, "instance", null);
		installApp("a.app", "Alpha");
		installApp("b.app", "Beta");
	}

	/**
	 * Registers a package with a label and a cyan icon, plus a main activity whose intent filter
	 * holds MAIN and LAUNCHER, so the app is found by launcher queries.
	 */
	private void installApp(String packageName, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).installPackage(info);
		shadowOf(app.getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.CYAN));
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		// addActivityIfNotPresent returns the activity's ActivityInfo, so the label can be set on
		// the activity as well as on the application.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main).nonLocalizedLabel = label;
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// DEFAULT is added as well, so launch intents that carry that category still match this
		// filter.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
	}

	/**
	 * Favorites are stored as one JSON object mapping each package name to itself, for example
	 * {"a.app":"a.app"}.
	 */
	private void saveFavorites(String json) {
		PlusLockManager.getInstance(app).saveStringData(app, "pluslock_favorite_app_info_list", json);
	}

	/**
	 * Returns "" when nothing has been saved under the key.
	 */
	private String savedFavorites() {
		return PlusLockManager.getInstance(app).loadStringData(app, "pluslock_favorite_app_info_list", "");
	}

	/**
	 * setup() runs the activity through create, start and resume. The wait ends only once the
	 * panel has its app list and the most recent dialog is no longer showing.
	 */
	private void openLockScreen() throws Exception {
		controller = Robolectric.buildActivity(PlusLockActivity.class).setup();
		activity = controller.get();
		grid = find(activity.getWindow().getDecorView(), GridView.class);
		panel = ((AppGridAdapter) grid.getAdapter()).panel;
		assertTrue(await(() -> panel.appInfos != null && !ShadowDialog.getLatestDialog().isShowing()));
	}

	/**
	 * Passes a null convertView, so each call builds a fresh cell whose holder reflects the
	 * panel's current state.
	 */
	private View cell(int position) {
		return grid.getAdapter().getView(position, null, grid);
	}

	/**
	 * The position is used as both the item position and its id.
	 */
	private void tap(int position) {
		grid.performItemClick(cell(position), position, position);
	}

	/**
	 * Samples one pixel, at the horizontal centre and one eighth of the way down, in both the
	 * shown bitmap and a default image loaded at the same size. For a 96x96 icon that is pixel
	 * (48, 12).
	 */
	private static boolean shows(View cell, ImageDefaultType type) {
		Bitmap shown = ((BitmapDrawable) ((CellHolder) cell.getTag()).icon.getDrawable()).getBitmap();
		Bitmap expected = ImageLoader.loadBitmap(RuntimeEnvironment.getApplication(), type, shown.getWidth(), shown.getHeight(), false);
		return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 8) == expected.getPixel(shown.getWidth() / 2, shown.getHeight() / 8);
	}

	@Test
	public void gridShowsFixedCellsFavoritesAddCellAndEmptySlots() throws Exception {
		saveFavorites("{\"a.app\":\"a.app\"}");
		openLockScreen();

		// 12 cells = 3 fixed + 1 favorite + the add cell at 4 + 7 empty slots at 5..11.
		assertEquals(12, grid.getAdapter().getCount());
		assertTrue(shows(cell(0), ImageDefaultType.PHONE));
		assertTrue(shows(cell(1), ImageDefaultType.BROWSER));
		assertTrue(shows(cell(2), ImageDefaultType.CAMERA));
		assertEquals(List.of("a.app"), panel.favorites);
		// The delete badge stays hidden outside edit mode.
		assertEquals(View.GONE, ((CellHolder) cell(3).getTag()).badge.getVisibility());
		assertTrue(shows(cell(4), ImageDefaultType.ADD));
		for (int i = 5; i < 12; i++)
			assertTrue(shows(cell(i), ImageDefaultType.EMPTY_SLOT));

		tap(3);
		Intent launched = shadowOf(activity).getNextStartedActivity();
		assertEquals("a.app", launched.getComponent().getPackageName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void phoneOpensDialerOnlyWithTelephony() throws Exception {
		openLockScreen();
		TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
		// With no phone type, tapping the phone cell shows a toast and keeps the lock screen open.
		// With GSM it starts ACTION_DIAL and finishes.
		shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
		tap(0);
		assertEquals(app.getString(com.igaworks.adpopcorn.R.string.pluslock_no_telephony), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		tap(0);
		assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void browserIsDeferredWhileTheSystemChooserIsDefault() throws Exception {
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addCategory(Intent.CATEGORY_BROWSABLE);
		ResolveInfo chooser = new ResolveInfo();
		chooser.activityInfo = new ActivityInfo();
		chooser.activityInfo.packageName = "android";
		chooser.activityInfo.name = "ResolverActivity";
		// Makes the platform resolver the target for an http view intent, which is the case where
		// no default browser is chosen.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, chooser);
		openLockScreen();

		tap(1);
		assertTrue(activity.isFinishing());
		// Tapping the browser cell finishes the activity at once, but nothing starts until the
		// activity is destroyed.
		assertNull(shadowOf(app).getNextStartedActivity());
		controller.destroy();
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, browser.getAction());
		// The launch then uses a MAIN intent whose selector carries APP_BROWSER, and the
		// default-browser flag stays false.
		assertTrue(browser.getSelector().hasCategory(Intent.CATEGORY_APP_BROWSER));
		assertFalse(PlusLockManager.getInstance(app).loadBooleanData(app, "pluslock_default_browser", false));
	}

	@Test
	public void longPressEditsAndTapRemovesTheFavorite() throws Exception {
		saveFavorites("{\"a.app\":\"a.app\",\"b.app\":\"b.app\"}");
		openLockScreen();

		// A long press enters edit mode, which shows the badge. A tap in edit mode then asks for
		// confirmation instead of launching.
		grid.getOnItemLongClickListener().onItemLongClick(grid, cell(3), 3, 3);
		assertTrue(panel.editMode);
		assertEquals(View.VISIBLE, ((CellHolder) cell(3).getTag()).badge.getVisibility());

		String removed = panel.favorites.get(0);
		tap(3);
		Dialog confirm = ShadowDialog.getLatestDialog();
		TestSupport.findText(confirm.getWindow().getDecorView(), "OK").performClick();
		assertFalse(confirm.isShowing());
		assertEquals(1, panel.favorites.size());
		// Pressing OK removes the first favorite both from the panel and from the saved JSON.
		assertFalse(savedFavorites().contains(removed));

		// After the removal, cell 11 is an empty slot. Tapping it leaves edit mode.
		tap(11);
		assertFalse(panel.editMode);
	}

	@Test
	public void addCellScansAndPickAddsOnce() throws Exception {
		openLockScreen();
		// With no favorites saved, cell 3 is the add cell, which opens the app picker.
		tap(3);
		assertTrue(await(() -> ShadowDialog.getLatestDialog() == panel.appPicker && panel.appPicker != null));
		ListView list = find(panel.appPicker.getWindow().getDecorView(), ListView.class);
		// appInfos has no fixed order, so beta's row is looked up. This assumes the picker's rows
		// follow appInfos.
		int beta = panel.appInfos.get(0).getPackageName().equals("b.app") ? 0 : 1;

		list.performItemClick(null, beta, beta);
		assertEquals(List.of("b.app"), panel.favorites);
		assertEquals("{\"b.app\":\"b.app\"}", savedFavorites());
		assertFalse(panel.appPicker.isShowing());

		// Picking an app that is already a favorite shows a toast and leaves the list unchanged.
		panel.appPicker.show();
		list.performItemClick(null, beta, beta);
		assertEquals(app.getString(com.igaworks.adpopcorn.R.string.pluslock_already_added), ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("b.app"), panel.favorites);
	}

	@Test
	public void favoriteOfARemovedAppIsDroppedOnReload() throws Exception {
		// gone.app is not installed, so loading drops it and rewrites the stored JSON without it.
		saveFavorites("{\"a.app\":\"a.app\",\"gone.app\":\"gone.app\"}");
		openLockScreen();
		assertEquals(List.of("a.app"), panel.favorites);
		assertEquals("{\"a.app\":\"a.app\"}", savedFavorites());
	}
}
