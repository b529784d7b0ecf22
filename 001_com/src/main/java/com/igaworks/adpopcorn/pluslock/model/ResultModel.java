/*
 * Mutable holder for the lock-screen API's generic answer. It has a flag for success, a test flag,
 * a numeric code and a message, and each is filled through its setter.
 */
package com.igaworks.adpopcorn.pluslock.model;

/**
 * The generic answer of the lock-screen API.
 */
public class ResultModel {
	private boolean result;
	private boolean test;
	private int resultCode;
	private String resultMsg;

	/**
	 * Stays false until setResult is called.
	 */
	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public boolean isTest() {
		return test;
	}

	public void setTest(boolean test) {
		this.test = test;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}
}
