/*
 * Application subclass that sets up process-wide state once at start. It records itself as a
 * static instance, configures the shared image loader, initializes Config and creates the cookie
 * sync manager. It also hands out one lazily opened database session that every caller shares.
 */
package com.callenia.qudiaoyu.app;

import android.app.Application;
import android.content.Context;
import android.webkit.CookieSyncManager;

import com.callenia.qudiaoyu.Config;
import com.callenia.qudiaoyu.Const;
import com.callenia.qudiaoyu.DaoMaster;
import com.callenia.qudiaoyu.DaoSession;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class QuDiaoYu extends Application {

	private static QuDiaoYu mInstance;
	private static DaoSession mDaoSession;

	@Override
	public void onCreate() {
		super.onCreate();
		// Until onCreate has run, getInstance() returns null.
		mInstance = this;
		// Any displayImage call that brings no options of its own caches the image both in memory
		// and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options)
				.diskCache(new UnlimitedDiskCache(StorageUtils.getOwnCacheDirectory(this, Const.ImageFileDir)))
				.build();
		ImageLoader.getInstance().init(config);
		Config.initialize(this);
		// CookieSyncManager.getInstance() throws IllegalStateException unless createInstance has
		// already run, so it is created here before any screen can use it.
		CookieSyncManager.createInstance(this);
	}

	public static QuDiaoYu getInstance() {
		return mInstance;
	}

	/**
	 * One session on database Const.DB_NAME, opened on first use.
	 */
	public static synchronized DaoSession getDaoSession(Context context) {
		// Being synchronized keeps two threads from opening two sessions at once. The context is
		// used only on the first successful call. If getWritableDatabase throws, mDaoSession stays
		// null and the next call tries again.
		if (mDaoSession == null) {
			DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, Const.DB_NAME, null);
			mDaoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
		}
		return mDaoSession;
	}
}
