package com.igaworks.adpopcorn.pluslock.net;

public interface IPlusLockRewardInfoCallback {
	/**
	 * The reward information changed, e.g. a video ad was completed.
	 */
	void OnChanged();

	/**
	 * Video state: 1 while playing (with duration and position in ms), 3 on completion.
	 */
	void onStateChanged(int state, int duration, int position);
}
