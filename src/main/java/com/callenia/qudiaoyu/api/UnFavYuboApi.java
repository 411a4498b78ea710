package com.callenia.qudiaoyu.api;

public class UnFavYuboApi extends BasePostApi{

	public UnFavYuboApi(boolean cache) {
		super(cache);
		mCommand = "version=4&module=favoritedel";
	}

}
