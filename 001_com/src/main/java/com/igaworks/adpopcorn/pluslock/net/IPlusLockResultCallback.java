/*
 * Receives a parsed ResultModel once a lock-screen API call has finished.
 */
package com.igaworks.adpopcorn.pluslock.net;

import com.igaworks.adpopcorn.pluslock.model.ResultModel;

public interface IPlusLockResultCallback {
	void onResult(ResultModel resultModel);
}
