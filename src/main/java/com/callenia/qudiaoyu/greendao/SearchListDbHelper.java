/*
 * Holds search history rows through greenDAO. Callers can read the most recent ten by Timestamp,
 * find rows by Word, and save or delete entries. Unlike the other helpers, getInstance checks the
 * context, session and DAO one by one on every call, so any of them still null is filled then.
 * There is no load by key here.
 */
package com.callenia.qudiaoyu.greendao;

import android.content.Context;

import com.callenia.qudiaoyu.DaoSession;
import com.callenia.qudiaoyu.SearchList;
import com.callenia.qudiaoyu.SearchListDao;
import com.callenia.qudiaoyu.app.QuDiaoYu;

import java.util.List;

public class SearchListDbHelper {
	private static SearchListDbHelper mInstance;
	private static Context mContext;
	
	private DaoSession mDaoSession;
	private SearchListDao mSearchListDao;
	private static final String TAG = SearchListDbHelper.class.getSimpleName();

	private SearchListDbHelper() {
	}
	
	public static SearchListDbHelper getInstance() {
		if (mInstance == null) {
			mInstance = new SearchListDbHelper();
		}
		
		// Checked on every call, not only on first creation.
		if (mContext == null) {
			mContext = QuDiaoYu.getInstance();
		}
		// A cached session is kept, and a fresh one is requested only when the field is null.
		if (mInstance.mDaoSession == null) {
			mInstance.mDaoSession = QuDiaoYu.getDaoSession(mContext);
		}
		if (mInstance.mSearchListDao == null) {
			mInstance.mSearchListDao = mInstance.mDaoSession.getSearchListDao();
		}
		return mInstance;
	}
	
	public List<SearchList> loadAllSearchList() {
		return mSearchListDao.loadAll();
	}
	
	public List<SearchList> querySearchList(String where, String... params) {
		return mSearchListDao.queryRaw(where, params);
	}
	
	/**
	 * Sorts by Timestamp, newest first, and caps the result at ten; for example, with 15 stored
	 * rows it returns the ten with the largest Timestamp, largest first.
	 */
	public List<SearchList> loadSearchList() {
		List<SearchList> list = mSearchListDao.queryBuilder()
				.orderDesc(SearchListDao.Properties.Timestamp).limit(10).list();
		return list;
	}
	
	/**
	 * Exact equality on Word; the result is an empty list, not null, when nothing matches.
	 */
	public List<SearchList> loadSearchListByWord(String word) {
		List<SearchList> list = mSearchListDao.queryBuilder()
				.where(SearchListDao.Properties.Word.eq(word)).list();
		return list;
	}
	
	public long saveSearchList(SearchList entity) {
		return mSearchListDao.insertOrReplace(entity);
	}
	
	public void saveSearchListLists(final List<SearchList> list) {
    	if (list == null || list.isEmpty())
    		return;
    	// All entries are written in one transaction, and a later entry with a duplicate key
    	// overwrites an earlier one.
    	mSearchListDao.getSession().runInTx(new Runnable() {
			@Override
			public void run() {
				for (int i=0; i<list.size(); i++) {
		    		SearchList entity = list.get(i);
		    		mSearchListDao.insertOrReplace(entity);
				}
			}
		});
    }
	
	public void deleteAllSearchList(){
		mSearchListDao.deleteAll();
	}
	
	public void deleteSearchList(SearchList entity){
    	mSearchListDao.delete(entity);
    }

}
