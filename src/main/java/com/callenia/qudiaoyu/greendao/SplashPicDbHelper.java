/*
 * Manages SplashPic rows through a greenDAO singleton. Beyond key-based load, upsert and delete,
 * it can return the pictures whose Starttime to Endtime window covers a given timestamp, ordered
 * by start. getInstance sets the shared session and DAO on its first call.
 */
package com.callenia.qudiaoyu.greendao;

import android.content.Context;

import com.callenia.framework.tools.DEBUG;
import com.callenia.qudiaoyu.DaoSession;
import com.callenia.qudiaoyu.SplashPic;
import com.callenia.qudiaoyu.SplashPicDao;
import com.callenia.qudiaoyu.app.QuDiaoYu;

import java.util.List;

public class SplashPicDbHelper {
	private static SplashPicDbHelper mInstance;
	private static Context mContext;
	
	private DaoSession mDaoSession;
	private SplashPicDao mSplashPicDao;
	private static final String TAG = SplashPicDbHelper.class.getSimpleName();

	private SplashPicDbHelper() {
	}
	
	public static SplashPicDbHelper getInstance() {
		// The session and DAO are fetched once, when the instance is created.
		if (mInstance == null) {
			mInstance = new SplashPicDbHelper();
			
			if (mContext == null) {
				mContext = QuDiaoYu.getInstance();
			}
			mInstance.mDaoSession = QuDiaoYu.getDaoSession(mContext);
			mInstance.mSplashPicDao = mInstance.mDaoSession.getSplashPicDao();
		}
		return mInstance;
	}
	
	public SplashPic loadSplashPic(long key) {
    	return mSplashPicDao.load(key);
    }
	
	public List<SplashPic> loadAllSplashPic() {
		return mSplashPicDao.loadAll();
	}
	
	/**
	 * Both bounds are inclusive: a row is kept when Starttime is less than or equal to timestamp
	 * and Endtime is greater than or equal to it. For timestamp 100, a row spanning 50 to 200
	 * matches, as does one spanning 100 to 100, but one starting at 150 does not. Matches come
	 * back with the earliest Starttime first.
	 */
	public List<SplashPic> loadAllSplashPic(long timestamp) {
		List<SplashPic> list = mSplashPicDao.queryBuilder()
				.where(SplashPicDao.Properties.Starttime.le(timestamp))
				.where(SplashPicDao.Properties.Endtime.ge(timestamp))
				.orderAsc(SplashPicDao.Properties.Starttime).list();
		return list;
	}
	
	public List<SplashPic> querySplashPic(String where, String... params) {
		return mSplashPicDao.queryRaw(where, params);
	}
	
	public long saveSplashPic(SplashPic entity) {
		return mSplashPicDao.insertOrReplace(entity);
	}
	
	public void saveSplashPicLists(final List<SplashPic> list) {
    	if (list == null || list.isEmpty())
    		return;
    	// A single transaction wraps every insert, so a failure rolls back the batch.
    	mSplashPicDao.getSession().runInTx(new Runnable() {
			@Override
			public void run() {
				for (int i=0; i<list.size(); i++) {
		    		SplashPic entity = list.get(i);
		    		mSplashPicDao.insertOrReplace(entity);
				}
			}
		});
    }
	
	public void deleteAllSplashPic(){
		mSplashPicDao.deleteAll();
	}
	
	public void deleteSplashPic(long key){
    	// The log entry comes after the delete, whether or not a row matched.
    	mSplashPicDao.deleteByKey(key);
    	DEBUG.i(TAG+" delete");
    }
	
	public void deleteSplashPic(SplashPic entity){
    	mSplashPicDao.delete(entity);
    }

}
