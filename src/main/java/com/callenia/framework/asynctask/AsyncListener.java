/*
 * Callback pair receiving a result or error text, each flagged with whether it came from cache.
 */
package com.callenia.framework.asynctask;

public interface AsyncListener<Result> {

	public void onSucceed(Result res, boolean fromCache);

	public void onFailed(String error, boolean fromCache);
}
