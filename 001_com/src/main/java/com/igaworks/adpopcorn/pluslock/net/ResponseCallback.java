package com.igaworks.adpopcorn.pluslock.net;

public interface ResponseCallback {
	/**
	 * Called on the main thread. responseCode is 0 for HTTP 200, else the HTTP code, or -1 when no
	 * answer came.
	 */
	void onResponse(int responseCode, String responseDataString, long responseTimeMillis);
}
