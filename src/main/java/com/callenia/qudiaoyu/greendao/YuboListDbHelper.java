/*
 * Reads and writes YuboList rows in the local greenDAO database through one shared YuboListDao.
 * getInstance lazily builds the singleton and fills in its context, DaoSession and DAO, so the
 * other methods depend on the object having come from getInstance. The four load methods share one
 * paging scheme: filter by a flag column or a user, optionally keep only Tid values below a
 * cursor, sort by Tid descending and cap the count. Writes go through insertOrReplace, either one
 * at a time or as a batch inside one transaction, and deletes remove one row or the whole table.
 */
package com.callenia.qudiaoyu.greendao;

import android.content.Context;

import com.callenia.qudiaoyu.DaoSession;
import com.callenia.qudiaoyu.YuboList;
import com.callenia.qudiaoyu.YuboListDao;
import com.callenia.qudiaoyu.app.QuDiaoYu;

import java.util.List;

public class YuboListDbHelper {

    private static final String TAG = YuboListDbHelper.class.getSimpleName();

    private static YuboListDbHelper mInstance;
    /**
     * Static and shared by all callers; set from QuDiaoYu.getInstance() on the first getInstance
     * call that finds it null.
     */
    private static Context mContext;
    private DaoSession mDaoSession;
    private YuboListDao mYuboListDao;

    private YuboListDbHelper() {}

    /**
     * Missing pieces are created in dependency order, because each step reads the one before it:
     * context, then session, then DAO. Once all are set, later calls skip every branch and just
     * return the instance.
     */
    public static YuboListDbHelper getInstance() {

        if (mInstance == null) {
            mInstance = new YuboListDbHelper();
        }

        if (mContext == null) {
            mContext = QuDiaoYu.getInstance();
        }

        if (mInstance.mDaoSession == null) {
            mInstance.mDaoSession = QuDiaoYu.getDaoSession(mContext);
        }

        if (mInstance.mYuboListDao == null) {
            mInstance.mYuboListDao = mInstance.mDaoSession.getYuboListDao();
        }

        return mInstance;
    }

    public List<YuboList> loadAllYuboList() {
        return mYuboListDao.loadAll();
    }
    
    /**
     * Hands sql to greenDAO's queryRaw, which appends it after the entity table's FROM clause,
     * usually as a WHERE clause whose ? placeholders are bound in order from conditions.
     */
    public List<YuboList> queryYuboList(String sql, String... conditions) {
        return mYuboListDao.queryRaw(sql, conditions);
    }

    /**
     * Keyset paging over followed rows. A null or empty tid returns the newest pageSize rows by
     * Tid, and passing the last Tid seen returns the next older page. For example, tid "120" with
     * pageSize 10 yields at most 10 rows with Tid below 120, highest first. A non-numeric tid
     * makes Integer.parseInt throw NumberFormatException.
     */
    public List<YuboList> loadYuboListFollow(String tid, int pageSize) {
        List<YuboList> list;
        if ((tid != null) && (!"".equals(tid))) {
            list = mYuboListDao.queryBuilder().where(YuboListDao.Properties.Follow.eq("1")).where(YuboListDao.Properties.Tid.lt(Integer.parseInt(tid))).orderDesc(YuboListDao.Properties.Tid).limit(pageSize).list();
        } else {
            list = mYuboListDao.queryBuilder().where(YuboListDao.Properties.Follow.eq("1")).orderDesc(YuboListDao.Properties.Tid).limit(pageSize).list();
        }
        return list;
    }

    /**
     * Same paging as loadYuboListFollow, but it keeps rows whose Near column equals "1".
     */
    public List<YuboList> loadYuboListNear(String tid, int pageSize) {
        List<YuboList> list;
        if ((tid != null) && (!"".equals(tid))) {
            list = mYuboListDao.queryBuilder().where(YuboListDao.Properties.Near.eq("1")).where(YuboListDao.Properties.Tid.lt(Integer.parseInt(tid))).orderDesc(YuboListDao.Properties.Tid).limit(pageSize).list();
        } else {
            list = mYuboListDao.queryBuilder().where(YuboListDao.Properties.Near.eq("1")).orderDesc(YuboListDao.Properties.Tid).limit(pageSize).list();
        }
        return list;
    }
    
    /**
     * Same paging, but it keeps rows whose Uid equals the given uid instead of testing a flag
     * column.
     */
    public List<YuboList> loadYuboListUid(String tid, int pageSize, String uid) {
        List<YuboList> list;
        if ((tid != null) && (!"".equals(tid))) {
            list = mYuboListDao.queryBuilder().where(YuboListDao.Properties.Uid.eq(uid)).where(YuboListDao.Properties.Tid.lt(Integer.parseInt(tid))).orderDesc(YuboListDao.Properties.Tid).limit(pageSize).list();
        } else {
            list = mYuboListDao.queryBuilder().where(YuboListDao.Properties.Uid.eq(uid)).orderDesc(YuboListDao.Properties.Tid).limit(pageSize).list();
        }
        return list;
    }

    /**
     * Same paging, but it keeps rows whose Other column equals "1".
     */
    public List<YuboList> loadYuboListOther(String tid, int pageSize) {
        List<YuboList> list;
        if ((tid != null) && (!"".equals(tid))) {
            list = mYuboListDao.queryBuilder().where(YuboListDao.Properties.Other.eq("1")).where(YuboListDao.Properties.Tid.lt(Integer.parseInt(tid))).orderDesc(YuboListDao.Properties.Tid).limit(pageSize).list();
        } else {
            list = mYuboListDao.queryBuilder().where(YuboListDao.Properties.Other.eq("1")).orderDesc(YuboListDao.Properties.Tid).limit(pageSize).list();
        }
        return list;
    }

    /**
     * insertOrReplace overwrites any row with the same key instead of failing, and returns the row
     * id greenDAO reports for the write.
     */
    public long saveYuboList(YuboList yuboList) {
        return mYuboListDao.insertOrReplace(yuboList);
    }

    public void saveYuboListLists(final List<YuboList> list) {

        // A null or empty list returns here, before any transaction is opened.
        if ((list == null) || (list.isEmpty())) {
            return;
        }

        // All inserts run inside one session transaction, so an exception part way through rolls
        // back the rows already written from this batch.
        mYuboListDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    YuboList yuboList = list.get(i);
                    mYuboListDao.insertOrReplace(yuboList);
                }
            }
        });
    }
    
    public void deleteAllYuboList() {
        mYuboListDao.deleteAll();
    }

    public void deleteYuboList(YuboList yuboList) {
        mYuboListDao.delete(yuboList);
    }
}
