package com.igaworks.adpopcorn.pluslock.favorites;

import com.igaworks.adpopcorn.pluslock.net.IPlusLockRewardInfoCallback;

/**
 * The reward-info callback that PlusLockManager.setRewardInfoCallback stores, for the video ad's
 * state reports.
 */
public class RewardCallbackHolder {
	public static IPlusLockRewardInfoCallback rewardInfoCallback;
}
