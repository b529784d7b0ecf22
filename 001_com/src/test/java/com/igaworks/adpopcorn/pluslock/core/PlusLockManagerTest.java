/*
 * Robolectric tests of PlusLockManager. They cover activation with and without runtime
 * permissions, deactivation, the failure and no-answer paths, stored settings, legacy preference
 * migration, list data, reward history, the lock-screen service and logging. Server answers reach
 * callbacks on the main looper, so tests that expect one call await, which idles that looper. What
 * each request sent is read back from StandInServer.apiCalls as key-value maps.
 */
package com.igaworks.adpopcorn.pluslock.core;

import static com.igaworks.adpopcorn.TestSupport.await;
import static com.igaworks.adpopcorn.TestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.igaworks.adpopcorn.TestSupport;
import com.igaworks.adpopcorn.pluslock.IgawPlusLockService;
import com.igaworks.adpopcorn.pluslock.activity.PlusLockActivity;
import com.igaworks.adpopcorn.pluslock.model.ResultModel;
import com.igaworks.adpopcorn.pluslock.net.IPlusLockRewardInfoCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PlusLockManagerTest {
	/**
	 * These are the permissions the manager requests, in the order the shadow activity records
	 * them.
	 */
	private static final String[] PERMISSIONS = { "android.permission.GET_ACCOUNTS", "android.permission.WRITE_EXTERNAL_STORAGE" };

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<ResultModel> results = new ArrayList<ResultModel>();
	private PlusLockManager manager;

	@Before
	public void start() throws Exception {
		StandInServer.start();
		StandInServer.apiCalls.clear();
		// Clearing the static instance makes getInstance build a fresh manager for each test
		// instead of reusing one from an earlier test.
		TestSupport.setStatic(PlusLockManager.class, "instance", null);
		manager = PlusLockManager.getInstance(app);
	}

	@AfterClass
	public static void stopServer() {
		StandInServer.stop();
	}

	/**
	 * Returns the most recent request the server saw. It throws when no request was recorded.
	 */
	private Map<String, String> lastCall() {
		return StandInServer.apiCalls.get(StandInServer.apiCalls.size() - 1);
	}

	/**
	 * With an empty requestedPermissions array, the tests below show the manager asking for the
	 * permissions before it contacts the server.
	 */
	private void withoutPermissions() {
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions = new String[0];
	}

	/**
	 * Without the media key meta-data, activation gets an answer whose Result is false.
	 */
	private void withoutMediaKey() {
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.remove("com.igaworks.adpopcorn.pluslock.MEDIA_KEY");
	}

	@Test
	public void activationWithGrantedPermissionsAsksTheServer() throws Exception {
		// With permissions present the request goes straight to the server. The true answer turns
		// isActivated on, and the request carries the meta-data media key and is_activate=true.
		manager.requestActivationWithPermission(app, true, results::add);
		assertTrue(await(() -> results.size() == 1));

		assertTrue(results.get(0).isResult());
		assertTrue(manager.isActivated(app));
		assertEquals("sample-media-key", lastCall().get("media_key"));
		assertEquals("true", lastCall().get("is_activate"));
	}

	@Test
	public void missingPermissionsPromptFirstThenOpenSettings() throws Exception {
		withoutPermissions();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		manager.requestActivationWithPermission(activity, true, results::add);
		// The first request asks for both permissions, and a grant result of all zeros
		// (PERMISSION_GRANTED) lets the server request go ahead. A second request shows a dialog
		// instead, and its Settings button closes the dialog and opens this app's details screen
		// through a package: URI.
		assertEquals(List.of(PERMISSIONS), List.of(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
		manager.onRequestPermissionResult(activity, 0, PERMISSIONS, new int[] { 0, 0 });
		assertTrue(await(() -> results.size() == 1));
		assertTrue(manager.isActivated(activity));

		manager.requestActivationWithPermission(activity, true, results::add);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		findText(dialog.getWindow().getDecorView(), "Settings").performClick();
		assertFalse(dialog.isShowing());
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:" + app.getPackageName(), settings.getData().toString());
	}

	@Test
	public void deniedPermissionAnswersFalseWithCodeMinusOne() {
		withoutPermissions();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		manager.requestActivationWithPermission(activity, true, results::add);
		// One denied entry is enough: the callback runs synchronously with Result false and code
		// -1, and activation stays off.
		manager.onRequestPermissionResult(activity, 0, PERMISSIONS, new int[] { 0, PackageManager.PERMISSION_DENIED });

		assertEquals(1, results.size());
		assertFalse(results.get(0).isResult());
		assertEquals(-1, results.get(0).getResultCode());
		assertFalse(manager.isActivated(activity));
	}

	@Test
	public void deactivationAnswersAtOnceAndTellsTheServer() throws Exception {
		// Activation state is two keys: the flag and the package name that turned it on.
		manager.saveBooleanData(app, "activate_lockcreen", true);
		manager.saveStringData(app, "activate_package_name", app.getPackageName());
		assertTrue(manager.isActivated(app));

		// Deactivation clears the state and answers true before returning. It still reports
		// is_activate=false to the server, and that request arrives later.
		manager.requestActivationWithPermission(app, false, results::add);
		assertEquals(1, results.size());
		assertTrue(results.get(0).isResult());
		assertFalse(manager.isActivated(app));
		assertTrue(await(() -> !StandInServer.apiCalls.isEmpty()));
		assertEquals("false", lastCall().get("is_activate"));
	}

	@Test
	public void failedAnswerStoresTestModeButNotActivation() throws Exception {
		withoutMediaKey();
		// requestActivation skips the permission step. The failed answer still stores test mode as
		// true, but leaves activation off.
		manager.requestActivation(app, true, results::add);
		assertTrue(await(() -> results.size() == 1));

		assertFalse(results.get(0).isResult());
		assertFalse(manager.isActivated(app));
		assertTrue(manager.loadBooleanData(app, "pluslock_test_mode", false));
	}

	@Test
	public void unansweredRequestNeverReachesTheCallback() throws Exception {
		// With the server down no answer comes, and await's five seconds pass with no callback.
		// The finally block restarts the server for the tests that follow.
		StandInServer.stop();
		try {
			manager.requestActivation(app, true, results::add);
			assertFalse(await(() -> !results.isEmpty()));
		} finally {
			StandInServer.start();
		}
	}

	@Test
	public void isActivatedNeedsThisAppsPackageAndClears() {
		// isActivated also needs the stored package name to match this app's. clearActivation and
		// logout both turn it off, and logout also resets the UX type to 3 and the campaign data
		// to "".
		manager.saveBooleanData(app, "activate_lockcreen", true);
		manager.saveStringData(app, "activate_package_name", "other.app");
		assertFalse(manager.isActivated(app));
		manager.saveStringData(app, "activate_package_name", app.getPackageName());
		assertTrue(manager.isActivated(app));

		manager.clearActivation(app);
		assertFalse(manager.isActivated(app));
		manager.saveBooleanData(app, "activate_lockcreen", true);
		manager.saveStringData(app, "activate_package_name", app.getPackageName());
		manager.saveCampaignData(app, "pluslock_all_info_model", "{}");
		manager.logout(app);
		assertFalse(manager.isActivated(app));
		assertEquals(3L, manager.loadLongData(app, "pluslock_lockscreen_ux_type", 0));
		assertEquals("", manager.loadCampaignData(app, "pluslock_all_info_model", null));
	}

	@Test
	public void settingsSaveAndLoad() {
		// Each save is read back under the same key. Custom int data is keyed by a name plus an
		// id, and after clearCustomData and clearInHousePushData the loads fall back to their
		// defaults.
		manager.saveLongData(app, "pluslock_validate_time_millis", 42L);
		manager.saveStringData(app, "pluslock_cph", "cph");
		manager.saveBooleanData(app, "pluslock_auto_play_onoff", false);
		manager.saveCampaignData(app, "pluslock_all_info_model", "{\"a\":1}");
		manager.saveCustomIntData(app, "pluslock_video_pause_time", "ad-1", 1500);
		manager.saveInHousePushData(app, "push", "p1");

		assertEquals(42L, manager.loadLongData(app, "pluslock_validate_time_millis", 0));
		assertEquals("cph", manager.loadStringData(app, "pluslock_cph", ""));
		assertFalse(manager.loadBooleanData(app, "pluslock_auto_play_onoff", true));
		assertEquals("{\"a\":1}", manager.loadCampaignData(app, "pluslock_all_info_model", ""));
		assertEquals(1500, manager.loadCustomIntData(app, "pluslock_video_pause_time", "ad-1", -1));
		assertEquals("p1", manager.loadInHousePushData(app, "push", ""));

		manager.clearCustomData(app, "pluslock_video_pause_time");
		manager.clearInHousePushData(app);
		assertEquals(-1, manager.loadCustomIntData(app, "pluslock_video_pause_time", "ad-1", -1));
		assertEquals("", manager.loadInHousePushData(app, "push", ""));
	}

	@Test
	public void legacyMigrationCopiesNonDefaultValuesOnce() throws Exception {
		// Legacy values written after the manager was built still reach its loads, while the
		// "kept" value already saved in local storage is not overwritten.
		app.getSharedPreferences("com.igaworks.adpopcorn.pluslock", Context.MODE_PRIVATE).edit()
				.putBoolean("activate_lockcreen", true).putString("activate_package_name", app.getPackageName())
				.putString("pluslock_config_gauge", "").putBoolean("pluslock_auto_play_onoff", true)
				.putLong("pluslock_auto_download_options", 2L).commit();
		manager.saveStringData(app, "pluslock_config_gauge", "kept");

		assertTrue(manager.isActivated(app));
		assertEquals("kept", manager.loadStringData(app, "pluslock_config_gauge", ""));
		assertTrue(manager.loadBooleanData(app, "pluslock_auto_play_onoff", true));
		assertEquals(2L, manager.loadLongData(app, "pluslock_auto_download_options", 0));

		app.getSharedPreferences("com.igaworks.adpopcorn.pluslock", Context.MODE_PRIVATE).edit()
				.putLong("pluslock_auto_download_options", 5L).commit();
		// A fresh manager does not copy the legacy value again, so the changed 5 leaves the stored
		// 2 in place.
		TestSupport.setStatic(PlusLockManager.class, "instance", null);
		assertEquals(2L, PlusLockManager.getInstance(app).loadLongData(app, "pluslock_auto_download_options", 0));
	}

	@Test
	public void listDataKeepsWholeEntries() {
		// isExistData matches whole entries and ignores case: "DE" finds "de", but "ab", a prefix
		// of "abc", is not found.
		manager.saveListData(app, "pluslock_already_complete_video_list", "abc");
		manager.saveListData(app, "pluslock_already_complete_video_list", "de");
		manager.saveListData(app, "pluslock_already_complete_video_list", "bc");

		assertTrue(manager.isExistData(app, "pluslock_already_complete_video_list", "DE"));
		assertTrue(manager.isExistData(app, "pluslock_already_complete_video_list", "bc"));
		assertFalse(manager.isExistData(app, "pluslock_already_complete_video_list", "ab"));
		manager.clearListData(app, "pluslock_already_complete_video_list");
		assertFalse(manager.isExistData(app, "pluslock_already_complete_video_list", "abc"));
	}

	@Test
	public void completedVideoNotifiesAndShowsInRewardHistory() throws Exception {
		final List<String> changes = new ArrayList<String>();
		manager.setRewardInfoCallback(app, new IPlusLockRewardInfoCallback() {
			public void OnChanged() {
				changes.add("changed");
			}

			public void onStateChanged(int state, int duration, int position) {
			}
		});
		// A user id unique to each run keeps the reward history down to the one entry this test
		// creates, which is checked to hold the campaign key and id passed to completedVideoAd.
		manager.saveStringData(app, "pluslock_usn", "user-" + System.nanoTime());
		PlusLockActivity lockScreen = Robolectric.buildActivity(PlusLockActivity.class).setup().get();
		lockScreen.completedVideoAd("camp-1", "ad-1");
		assertTrue(await(() -> changes.size() == 1));

		final List<JSONArray> history = new ArrayList<JSONArray>();
		manager.requestRewardHistory(app, history::add);
		assertTrue(await(() -> history.size() == 1));
		assertEquals(1, history.get(0).length());
		assertEquals("camp-1", history.get(0).getJSONObject(0).getString("campaign_key"));
		assertEquals("ad-1", history.get(0).getJSONObject(0).getString("id"));
	}

	@Test
	public void serviceShowsLockScreenOnScreenOffOnlyWhileActivated() {
		// startLockScreenService starts IgawPlusLockService. Once created, the service handles
		// SCREEN_OFF by starting PlusLockActivity only while activated, and the main looper is
		// idled so the broadcast gets delivered.
		manager.startLockScreenService(app);
		assertEquals(new ComponentName(app, IgawPlusLockService.class), shadowOf(app).getNextStartedService().getComponent());

		Robolectric.buildService(IgawPlusLockService.class).create();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());

		manager.saveBooleanData(app, "activate_lockcreen", true);
		manager.saveStringData(app, "activate_package_name", app.getPackageName());
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent lockScreen = shadowOf(app).getNextStartedActivity();
		assertEquals(PlusLockActivity.class.getName(), lockScreen.getComponent().getClassName());
		// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a context that
		// is not an activity.
		assertTrue((lockScreen.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void broadcastAndCustomLog() {
		manager.sendActionBroadcast(app);
		assertEquals(IntentActions.BROADCAST_ACTION, shadowOf(app).getBroadcastIntents().get(0).getAction());

		ShadowLog.clear();
		// Each log line is "custom pluslock" followed by the name, joined to the detail with "_"
		// unless the detail is empty, and then the SDK version, all under the tag CommonFramework.
		manager.sendCustomLog("open", "home");
		manager.sendCustomLog("open", "");
		assertEquals("custom pluslock open_home " + PlusLockUpdateLog.SDK_VERSION, ShadowLog.getLogsForTag("CommonFramework").get(0).msg);
		assertEquals("custom pluslock open " + PlusLockUpdateLog.SDK_VERSION, ShadowLog.getLogsForTag("CommonFramework").get(1).msg);
	}
}
