package com.igaworks.adpopcorn.pluslock.net;

import org.json.JSONArray;

public interface IPlusLockRewardHistoryCallback {
	/**
	 * The user's reward history entries, or null when the answer could not be parsed.
	 */
	void onResult(JSONArray rewardHistory);
}
