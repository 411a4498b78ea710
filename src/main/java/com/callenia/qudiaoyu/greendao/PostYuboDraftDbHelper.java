/*
 * Wraps the greenDAO PostYuboDraft DAO in a singleton offering load, raw query, upsert and delete.
 * The first getInstance call takes the DAO from the QuDiaoYu session, and every other method uses
 * that cached DAO.
 */
package com.callenia.qudiaoyu.greendao;

import android.content.Context;

import com.callenia.framework.tools.DEBUG;
import com.callenia.qudiaoyu.DaoSession;
import com.callenia.qudiaoyu.PostYuboDraft;
import com.callenia.qudiaoyu.PostYuboDraftDao;
import com.callenia.qudiaoyu.app.QuDiaoYu;

import java.util.List;

public class PostYuboDraftDbHelper {
	private static PostYuboDraftDbHelper mInstance;
	private static Context mContext;
	
	private DaoSession mDaoSession;
	private PostYuboDraftDao mPostYuboDraftDao;
	private static final String TAG = PostYuboDraftDbHelper.class.getSimpleName();

	private PostYuboDraftDbHelper() {
	}
	
	public static PostYuboDraftDbHelper getInstance() {
		// The context, session and DAO are resolved only while the instance is still null.
		if (mInstance == null) {
			mInstance = new PostYuboDraftDbHelper();
			
			if (mContext == null) {
				mContext = QuDiaoYu.getInstance();
			}
			mInstance.mDaoSession = QuDiaoYu.getDaoSession(mContext);
			mInstance.mPostYuboDraftDao = mInstance.mDaoSession.getPostYuboDraftDao();
		}
		return mInstance;
	}
	
	public PostYuboDraft loadPostYuboDraft(long key) {
    	// Gives null if no row has this key.
    	return mPostYuboDraftDao.load(key);
    }
	
	public List<PostYuboDraft> loadAllPostYuboDraft() {
		return mPostYuboDraftDao.loadAll();
	}
	
	public List<PostYuboDraft> queryPostYuboDraft(String where, String... params) {
		return mPostYuboDraftDao.queryRaw(where, params);
	}
	
	public long savePostYuboDraft(PostYuboDraft entity) {
		// insertOrReplace replaces any existing row with the same primary key and returns the
		// stored row's ID.
		return mPostYuboDraftDao.insertOrReplace(entity);
	}
	
	public void savePostYuboDraftLists(final List<PostYuboDraft> list) {
    	if (list == null || list.isEmpty())
    		return;
    	// One transaction covers the whole loop, so the list is saved all together or not at all.
    	mPostYuboDraftDao.getSession().runInTx(new Runnable() {
			@Override
			public void run() {
				for (int i=0; i<list.size(); i++) {
					PostYuboDraft entity = list.get(i);
		    		mPostYuboDraftDao.insertOrReplace(entity);
				}
			}
		});
    }
	
	public void deleteAllPostYuboDraft(){
		// Removes every PostYuboDraft row with no filter.
		mPostYuboDraftDao.deleteAll();
	}
	
	public void deletePostYuboDraft(long key){
    	mPostYuboDraftDao.deleteByKey(key);
    	DEBUG.i(TAG+" delete");
    }
	
	public void deletePostYuboDraft(PostYuboDraft entity){
    	mPostYuboDraftDao.delete(entity);
    }

}
