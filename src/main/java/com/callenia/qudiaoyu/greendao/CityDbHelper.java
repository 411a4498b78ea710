/*
 * Singleton wrapper around the greenDAO City DAO that offers load by key, raw queries, single and
 * batch upserts, and deletes. The DAO is taken from the QuDiaoYu session on the first getInstance
 * call and reused after that.
 */
package com.callenia.qudiaoyu.greendao;

import android.content.Context;

import com.callenia.framework.tools.DEBUG;
import com.callenia.qudiaoyu.City;
import com.callenia.qudiaoyu.CityDao;
import com.callenia.qudiaoyu.DaoSession;
import com.callenia.qudiaoyu.app.QuDiaoYu;

import java.util.List;

public class CityDbHelper {
	private static CityDbHelper mInstance;
	private static Context mContext;
	
	private DaoSession mDaoSession;
	private CityDao mCityDao;
	private static final String TAG = CityDbHelper.class.getSimpleName();

	private CityDbHelper() {
	}
	
	public static CityDbHelper getInstance() {
		// Only the first call builds the instance and fetches the session and DAO.
		if (mInstance == null) {
			mInstance = new CityDbHelper();
			
			if (mContext == null) {
				mContext = QuDiaoYu.getInstance();
			}
			mInstance.mDaoSession = QuDiaoYu.getDaoSession(mContext);
			mInstance.mCityDao = mInstance.mDaoSession.getCityDao();
		}
		return mInstance;
	}
	
	public City loadCity(long key) {
    	// Returns null when no row has this key.
    	return mCityDao.load(key);
    }
	
	public List<City> loadAllCity() {
		return mCityDao.loadAll();
	}
	
	/**
	 * The where text is appended to the DAO's select statement, and params fill its ? placeholders
	 * in order.
	 */
	public List<City> queryCity(String where, String... params) {
		return mCityDao.queryRaw(where, params);
	}
	
	public long saveCity(City entity) {
		return mCityDao.insertOrReplace(entity);
	}
	
	public void saveCityLists(final List<City> list) {
    	// A null or empty list returns before any transaction is opened.
    	if (list == null || list.isEmpty())
    		return;
    	mCityDao.getSession().runInTx(new Runnable() {
			@Override
			public void run() {
				for (int i=0; i<list.size(); i++) {
		    		City entity = list.get(i);
		    		// If two entries share a primary key, the later one replaces the earlier one,
		    		// because each call overwrites.
		    		mCityDao.insertOrReplace(entity);
				}
			}
		});
    }
	
	public void deleteAllCity(){
		mCityDao.deleteAll();
	}
	
	public void deleteCity(long key){
    	mCityDao.deleteByKey(key);
    	DEBUG.i(TAG+" delete");
    }
	
	public void deleteCity(City entity){
    	mCityDao.delete(entity);
    }

}
