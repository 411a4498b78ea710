/*
 * Wraps the greenDAO CookieDao behind a lazily created singleton, loading, saving and deleting
 * Cookie rows by key or by entity.
 */
package com.callenia.framework.greendao;

import android.content.Context;

import com.callenia.framework.tools.DEBUG;
import com.callenia.qudiaoyu.Cookie;
import com.callenia.qudiaoyu.CookieDao;
import com.callenia.qudiaoyu.DaoSession;
import com.callenia.qudiaoyu.app.QuDiaoYu;

public class CookieDBHelper  {
	private static final String TAG = CookieDBHelper.class.getSimpleName();
	
	private DaoSession mDaoSession;
    
	private static CookieDBHelper mInstance;
	private static Context mContext;
    private CookieDao mCookieDao ;
	
	private CookieDBHelper(){}
	
	/**
	 * The first call takes the application instance as context and fetches the DAO from its
	 * DaoSession; later calls return the same helper without touching the session again.
	 */
	public static CookieDBHelper getInstance(){
		if(mInstance == null){
			mInstance = new CookieDBHelper();
			if(mContext == null){
				mContext = QuDiaoYu.getInstance();
			}
			mInstance.mDaoSession = QuDiaoYu.getDaoSession(mContext);
			mInstance.mCookieDao = mInstance.mDaoSession.getCookieDao();
		}
		return mInstance;
	}
	
	public Cookie loadCookie(long id){
		return mCookieDao.load(id);
	}
	
	public long saveCookie(Cookie cookie){
		// insertOrReplace overwrites a row with the same key and returns its row id.
		return mCookieDao.insertOrReplace(cookie);
	}
	public void deleteAllCookie(){
		mCookieDao.deleteAll();
	}
	public void deleteCookie(long id){
		mCookieDao.deleteByKey(id);
		DEBUG.i(TAG + " delete");
	}
	
	public void deleteCookie(Cookie cookie){
		mCookieDao.delete(cookie);
	}
}
