/*
 * Singleton access to ReplyDraft rows through greenDAO. It supports the usual key-based operations
 * plus a lookup by the Pid column. The first getInstance call fixes the session and DAO that all
 * later calls share.
 */
package com.callenia.qudiaoyu.greendao;

import android.content.Context;

import com.callenia.framework.tools.DEBUG;
import com.callenia.qudiaoyu.DaoSession;
import com.callenia.qudiaoyu.ReplyDraft;
import com.callenia.qudiaoyu.ReplyDraftDao;
import com.callenia.qudiaoyu.app.QuDiaoYu;

import java.util.List;

public class ReplyDraftDbHelper {
	private static ReplyDraftDbHelper mInstance;
	private static Context mContext;
	
	private DaoSession mDaoSession;
	private ReplyDraftDao mReplyDraftDao;
	private static final String TAG = ReplyDraftDbHelper.class.getSimpleName();

	private ReplyDraftDbHelper() {
	}
	
	public static ReplyDraftDbHelper getInstance() {
		// Initialisation runs once, and the null check guards the whole setup block.
		if (mInstance == null) {
			mInstance = new ReplyDraftDbHelper();
			
			if (mContext == null) {
				mContext = QuDiaoYu.getInstance();
			}
			mInstance.mDaoSession = QuDiaoYu.getDaoSession(mContext);
			mInstance.mReplyDraftDao = mInstance.mDaoSession.getReplyDraftDao();
		}
		return mInstance;
	}
	
	public ReplyDraft loadReplyDraft(long key) {
    	return mReplyDraftDao.load(key);
    }
	
	public List<ReplyDraft> loadAllReplyDraft() {
		return mReplyDraftDao.loadAll();
	}
	
	public List<ReplyDraft> queryReplyDraft(String where, String... params) {
		return mReplyDraftDao.queryRaw(where, params);
	}
	
	/**
	 * Looks up a draft by pid rather than by primary key. It returns null when nothing matches.
	 * With no ordering set, when duplicates exist, the database picks the first row.
	 */
	public ReplyDraft loadReplyDraft(String pid) {
		List<ReplyDraft> list = mReplyDraftDao.queryBuilder()
				.where(ReplyDraftDao.Properties.Pid.eq(pid))
				.list();
    	return list.size()>0?list.get(0):null;
    }
	
	public long saveReplyDraft(ReplyDraft entity) {
		return mReplyDraftDao.insertOrReplace(entity);
	}
	
	public void saveReplyDraftLists(final List<ReplyDraft> list) {
    	if (list == null || list.isEmpty())
    		return;
    	// Batch upserts share one transaction; a null or empty list has already returned before
    	// reaching this point.
    	mReplyDraftDao.getSession().runInTx(new Runnable() {
			@Override
			public void run() {
				for (int i=0; i<list.size(); i++) {
					ReplyDraft entity = list.get(i);
		    		mReplyDraftDao.insertOrReplace(entity);
				}
			}
		});
    }
	
	public void deleteAllReplyDraft(){
		mReplyDraftDao.deleteAll();
	}
	
	public void deleteReplyDraft(long key){
    	mReplyDraftDao.deleteByKey(key);
    	// Logs after deleteByKey even when no row matched the key.
    	DEBUG.i(TAG+" delete");
    }
	
	public void deleteReplyDraft(ReplyDraft entity){
    	mReplyDraftDao.delete(entity);
    }

}
