package com.igaworks.adpopcorn.pluslock.model;

import org.json.JSONObject;

/**
 * The video ad campaign stored under "pluslock_all_info_model".
 */
public class VideoAdModel {
	private final JSONObject json;

	private VideoAdModel(JSONObject json) {
		this.json = json;
	}

	/**
	 * Null when nothing is stored or the campaign has no id.
	 */
	public static VideoAdModel parse(String stored) {
		try {
			JSONObject json = new JSONObject(stored);
			return json.optString("id").length() > 0 ? new VideoAdModel(json) : null;
		} catch (Exception e) {
			return null;
		}
	}

	public int getType() { return json.optInt("type"); }
	public String getId() { return json.optString("id"); }
	public String getKey() { return json.optString("key"); }
	public String getRedirectUrl() { return json.optString("redirect_url"); }
	public String getPlayUrl() { return json.optString("play_url"); }
	public String getVideoUrl() { return json.optString("video_url"); }
	public String getImageUrl() { return json.optString("image_url"); }
	public String getAdImageUrl() { return json.optString("ad_image_url"); }
	public String getCoverUrl() { return json.optString("cover_url"); }
	public String getIconUrl() { return json.optString("icon_url"); }
	public String getActionText() { return json.optString("action_text"); }
	/** 0 plays when shown, 1 waits for a tap, 2 plays when shown and pauses for dialogs like 0. */
	public int getPlayMode() { return json.optInt("play_mode"); }
	/** 1 shows the completion text when the video ends, others keep the action text. */
	public int getButtonType() { return json.optInt("button_type"); }
	/** With it, taps on a paused video open the play URL instead of playing inline. */
	public boolean isResumeEnabled() { return json.optBoolean("resume_enabled"); }
	public String getFeaturedUrl() { return json.optString("featured_url"); }
	public String getFeaturedIconUrl() { return json.optString("featured_icon_url"); }
}
