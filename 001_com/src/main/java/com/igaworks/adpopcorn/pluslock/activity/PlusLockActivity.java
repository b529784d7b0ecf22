package com.igaworks.adpopcorn.pluslock.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.igaworks.adpopcorn.pluslock.core.PlusLockManager;
import com.igaworks.adpopcorn.pluslock.favorites.FavoritesPanel;
import com.igaworks.adpopcorn.pluslock.favorites.VideoAdView;
import com.igaworks.adpopcorn.pluslock.image.DeviceInfo;
import com.igaworks.adpopcorn.pluslock.model.VideoAdModel;
import com.igaworks.adpopcorn.pluslock.net.NetworkClient;
import com.igaworks.adpopcorn.pluslock.net.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The lock screen that IgawPlusLockService opens when the screen goes off.
 */
public class PlusLockActivity extends Activity {
	public static PlusLockActivity plusLockActivity;

	LinearLayout root;

	/**
	 * Shows the favorites grid at the bottom and, when a campaign is stored, its video ad above it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		plusLockActivity = this;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.BOTTOM);
		VideoAdModel campaign = VideoAdModel.parse(PlusLockManager.getInstance(this).loadCampaignData(this, "pluslock_all_info_model", ""));
		if (campaign != null)
			root.addView(new VideoAdView(this, campaign), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		View grid = new FavoritesPanel(this).createView(campaign != null ? campaign.getFeaturedUrl() : null,
				campaign != null ? campaign.getFeaturedIconUrl() : null);
		root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	/**
	 * Opens what the grid deferred while the lock screen was up: the browser, or the featured URL.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (plusLockActivity == this)
			plusLockActivity = null;
		PlusLockManager manager = PlusLockManager.getInstance(this);
		Context app = getApplicationContext();
		if (manager.loadBooleanData(this, "pluslock_default_browser", false)) {
			manager.saveBooleanData(this, "pluslock_default_browser", false);
			open(app, Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER));
		}
		String featuredUrl = manager.loadStringData(this, "pluslock_featured_app_url", "");
		if (featuredUrl.length() > 0) {
			manager.saveStringData(this, "pluslock_featured_app_url", "");
			open(app, new Intent(Intent.ACTION_VIEW, Uri.parse(featuredUrl)));
		}
	}

	/**
	 * Starts the intent in a new task; a failure is ignored.
	 */
	public static void open(Context context, Intent intent) {
		try {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}

	public void openSpecificRedirectURL(String url) {
		open(this, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		finish();
	}

	/**
	 * The parameters that name the app, the user and the campaign in a lock-screen API request.
	 */
	public static Map<String, String> campaignParams(Context context, String key, String id) {
		DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
		Map<String, String> params = new HashMap<String, String>();
		params.put("media_key", deviceInfo.getMediaKey(context));
		params.put("usn", deviceInfo.getUsn(context));
		params.put("google_ad_id", deviceInfo.getGoogleAdId(context));
		params.put("campaign_key", key);
		params.put("id", id);
		return params;
	}

	/**
	 * Reports the completed video ad to the API, then tells the reward-info callback.
	 */
	public void completedVideoAd(String key, String id) {
		final Context context = getApplicationContext();
		new NetworkClient(context).request(NetworkClient.COMPLETION, campaignParams(context, key, id), true, new ResponseCallback() {
			public void onResponse(int responseCode, String responseDataString, long responseTimeMillis) {
				PlusLockManager.getInstance(context).notifyChanged();
			}
		});
	}
}
