/*
 * Callbacks for request outcomes; HttpClient invokes the success and download-finished ones.
 */
package com.callenia.framework.http;

import java.io.File;

/**
 * 基于HttpURLConnection的HTTP请求的监听器。
 */
public interface HttpConnStateListener {
	public void onRequestSuccess();
	public void onDownloadFinish(File file);
	public void onConnectionFailed();
}
