/*
 * Keeps one shared greenDAO access point for AlertSetting rows so callers can load, query, save
 * and delete them without handling the session. getInstance has to run before any other method: it
 * resolves the static context, takes the session from QuDiaoYu and caches the AlertSetting DAO
 * that every other method uses.
 */
package com.callenia.qudiaoyu.greendao;

import android.content.Context;

import com.callenia.framework.tools.DEBUG;
import com.callenia.qudiaoyu.AlertSetting;
import com.callenia.qudiaoyu.AlertSettingDao;
import com.callenia.qudiaoyu.DaoSession;
import com.callenia.qudiaoyu.app.QuDiaoYu;

import java.util.List;

public class AlertSettingDbHelper {
	private static AlertSettingDbHelper mInstance;
	private static Context mContext;
	
	private DaoSession mDaoSession;
	private AlertSettingDao mAlertSettingDao;
	private static final String TAG = AlertSettingDbHelper.class.getSimpleName();

	private AlertSettingDbHelper() {
	}
	
	public static AlertSettingDbHelper getInstance() {
		// The session and DAO are set only when the instance is first created; later calls return
		// the cached object unchanged.
		if (mInstance == null) {
			mInstance = new AlertSettingDbHelper();
			
			// mContext is static, so a context already stored is kept and only a null one is
			// filled.
			if (mContext == null) {
				mContext = QuDiaoYu.getInstance();
			}
			mInstance.mDaoSession = QuDiaoYu.getDaoSession(mContext);
			mInstance.mAlertSettingDao = mInstance.mDaoSession.getAlertSettingDao();
		}
		return mInstance;
	}
	
	public AlertSetting loadAlertSetting(long key) {
    	return mAlertSettingDao.load(key);
    }
	
	public List<AlertSetting> loadAllAlertSetting() {
		return mAlertSettingDao.loadAll();
	}
	
	public List<AlertSetting> queryAlertSetting(String where, String... params) {
		return mAlertSettingDao.queryRaw(where, params);
	}
	
	public long saveAlertSetting(AlertSetting entity) {
		// insertOrReplace overwrites any row with the same primary key and returns the row ID of
		// the stored entity.
		return mAlertSettingDao.insertOrReplace(entity);
	}
	
	public void saveAlertSettingLists(final List<AlertSetting> list) {
    	if (list == null || list.isEmpty())
    		return;
    	// Every insert runs inside one transaction, so an exception partway through rolls back the
    	// whole list rather than leaving part of it saved.
    	mAlertSettingDao.getSession().runInTx(new Runnable() {
			@Override
			public void run() {
				for (int i=0; i<list.size(); i++) {
		    		AlertSetting entity = list.get(i);
		    		mAlertSettingDao.insertOrReplace(entity);
				}
			}
		});
    }
	
	public void deleteAllAlertSetting(){
		mAlertSettingDao.deleteAll();
	}
	
	public void deleteAlertSetting(long key){
    	mAlertSettingDao.deleteByKey(key);
    	DEBUG.i(TAG+" delete");
    }
	
	public void deleteAlertSetting(AlertSetting entity){
    	mAlertSettingDao.delete(entity);
    }

}
