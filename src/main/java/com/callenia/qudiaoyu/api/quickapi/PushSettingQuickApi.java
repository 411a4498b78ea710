/*
 * Lazily created singleton: getInstance builds the object on its first call and returns the same
 * one afterwards. It has no request methods.
 */
package com.callenia.qudiaoyu.api.quickapi;

public class PushSettingQuickApi {

	private static PushSettingQuickApi instance = null;
	PushSettingQuickApi mPushSettingApi;

	private PushSettingQuickApi() {

	}

	public static PushSettingQuickApi getInstance() {
		if (instance == null) {
			synchronized (PushSettingQuickApi.class) {
				if (instance == null) {
					instance = new PushSettingQuickApi();
				}
			}
		}
		return instance;
	}
}
