/*
 * Stores comment drafts through greenDAO behind a lazily created singleton. Besides the usual
 * key-based load, save and delete, it can look up a draft by its Tid column. getInstance wires the
 * session and DAO once, and every other method depends on that.
 */
package com.callenia.qudiaoyu.greendao;

import android.content.Context;

import com.callenia.framework.tools.DEBUG;
import com.callenia.qudiaoyu.CommentDraft;
import com.callenia.qudiaoyu.CommentDraftDao;
import com.callenia.qudiaoyu.DaoSession;
import com.callenia.qudiaoyu.app.QuDiaoYu;

import java.util.List;

public class CommentDraftDbHelper {
	private static CommentDraftDbHelper mInstance;
	private static Context mContext;
	
	private DaoSession mDaoSession;
	private CommentDraftDao mCommentDraftDao;
	private static final String TAG = CommentDraftDbHelper.class.getSimpleName();

	private CommentDraftDbHelper() {
	}
	
	public static CommentDraftDbHelper getInstance() {
		// Setup happens only on the first call, and each later call gets the same DAO.
		if (mInstance == null) {
			mInstance = new CommentDraftDbHelper();
			
			if (mContext == null) {
				mContext = QuDiaoYu.getInstance();
			}
			mInstance.mDaoSession = QuDiaoYu.getDaoSession(mContext);
			mInstance.mCommentDraftDao = mInstance.mDaoSession.getCommentDraftDao();
		}
		return mInstance;
	}
	
	public CommentDraft loadCommentDraft(long key) {
    	return mCommentDraftDao.load(key);
    }
	
	public List<CommentDraft> loadAllCommentDraft() {
		return mCommentDraftDao.loadAll();
	}
	
	public List<CommentDraft> queryCommentDraft(String where, String... params) {
		return mCommentDraftDao.queryRaw(where, params);
	}
	
	/**
	 * Matches on the Tid column instead of the primary key. An empty result gives null. No
	 * ordering is set, so if several rows share a tid, the database decides which one comes first.
	 */
	public CommentDraft loadCommentDraft(String tid) {
		List<CommentDraft> list = mCommentDraftDao.queryBuilder()
				.where(CommentDraftDao.Properties.Tid.eq(tid))
				.list();
    	return list.size()>0?list.get(0):null;
    }
	
	public long saveCommentDraft(CommentDraft entity) {
		return mCommentDraftDao.insertOrReplace(entity);
	}
	
	public void saveCommentDraftLists(final List<CommentDraft> list) {
    	if (list == null || list.isEmpty())
    		return;
    	// The whole list is upserted in one transaction, so a failure on any entry undoes the
    	// earlier ones.
    	mCommentDraftDao.getSession().runInTx(new Runnable() {
			@Override
			public void run() {
				for (int i=0; i<list.size(); i++) {
					CommentDraft entity = list.get(i);
		    		mCommentDraftDao.insertOrReplace(entity);
				}
			}
		});
    }
	
	public void deleteAllCommentDraft(){
		mCommentDraftDao.deleteAll();
	}
	
	public void deleteCommentDraft(long key){
    	// The log line follows the delete whether or not a row had that key.
    	mCommentDraftDao.deleteByKey(key);
    	DEBUG.i(TAG+" delete");
    }
	
	public void deleteCommentDraft(CommentDraft entity){
    	mCommentDraftDao.delete(entity);
    }

}
