package com.igaworks.adpopcorn.pluslock.parser;

import com.igaworks.adpopcorn.pluslock.model.ResultModel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the lock-screen API's JSON answers.
 */
public class ResultParser {
	/**
	 * Returns null when the answer is not a JSON object holding "Result".
	 */
	public static ResultModel parseResult(String json) {
		try {
			JSONObject object = new JSONObject(json);
			ResultModel model = new ResultModel();
			model.setResult(object.getBoolean("Result"));
			model.setTest(object.optBoolean("IsTest", false));
			model.setResultCode(object.optInt("ResultCode", 0));
			model.setResultMsg(object.optString("ResultMsg", ""));
			return model;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The "RewardHistory" entries of the answer, or null when it has none.
	 */
	public static JSONArray parseRewardHistory(String json) {
		try {
			return new JSONObject(json).getJSONArray("RewardHistory");
		} catch (Exception e) {
			return null;
		}
	}
}
