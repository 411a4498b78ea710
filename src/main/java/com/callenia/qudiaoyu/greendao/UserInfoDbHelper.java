/*
 * Singleton around the greenDAO UserInfo DAO for loading, querying, upserting and deleting user
 * records. The DAO comes from the QuDiaoYu session on the first getInstance call and is shared by
 * all later callers.
 */
package com.callenia.qudiaoyu.greendao;

import android.content.Context;

import com.callenia.framework.tools.DEBUG;
import com.callenia.qudiaoyu.DaoSession;
import com.callenia.qudiaoyu.UserInfo;
import com.callenia.qudiaoyu.UserInfoDao;
import com.callenia.qudiaoyu.app.QuDiaoYu;

import java.util.List;

public class UserInfoDbHelper {
	private static UserInfoDbHelper mInstance;
	private static Context mContext;
	
	private DaoSession mDaoSession;
	private UserInfoDao mUserInfoDao;
	private static final String TAG = UserInfoDbHelper.class.getSimpleName();

	private UserInfoDbHelper() {
	}
	
	public static UserInfoDbHelper getInstance() {
		// Only the first call builds the instance; after that the cached one is returned.
		if (mInstance == null) {
			mInstance = new UserInfoDbHelper();
			
			if (mContext == null) {
				mContext = QuDiaoYu.getInstance();
			}
			mInstance.mDaoSession = QuDiaoYu.getDaoSession(mContext);
			mInstance.mUserInfoDao = mInstance.mDaoSession.getUserInfoDao();
		}
		return mInstance;
	}
	
	/**
	 * Returns null for a key with no row.
	 */
	public UserInfo loadUserInfo(long key) {
    	return mUserInfoDao.load(key);
    }
	
	public List<UserInfo> loadAllUserInfo() {
		return mUserInfoDao.loadAll();
	}
	
	public List<UserInfo> queryUserInfo(String where, String... params) {
		return mUserInfoDao.queryRaw(where, params);
	}
	
	public long saveUserInfo(UserInfo entity) {
		// An entity whose key already exists replaces that row, and the returned value is its row
		// ID.
		return mUserInfoDao.insertOrReplace(entity);
	}
	
	public void saveUserInfoLists(final List<UserInfo> list) {
    	if (list == null || list.isEmpty())
    		return;
    	// Running the loop in one transaction commits all entries together, or none if one fails.
    	mUserInfoDao.getSession().runInTx(new Runnable() {
			@Override
			public void run() {
				for (int i=0; i<list.size(); i++) {
		    		UserInfo entity = list.get(i);
		    		mUserInfoDao.insertOrReplace(entity);
				}
			}
		});
    }
	
	public void deleteAllUserInfo(){
		mUserInfoDao.deleteAll();
	}
	
	public void deleteUserInfo(long key){
    	mUserInfoDao.deleteByKey(key);
    	// Logs after the delete, including when the key matched no row.
    	DEBUG.i(TAG+" delete");
    }
	
	public void deleteUserInfo(UserInfo entity){
    	mUserInfoDao.delete(entity);
    }

}
