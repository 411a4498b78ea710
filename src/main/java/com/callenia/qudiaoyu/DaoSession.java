/*
 * Creates one greenDAO session over a database with a DAO for each of ten entity tables. For each
 * table it clones the prototype DaoConfig from the shared map, gives the copy an identity scope of
 * the requested type, builds the DAO over it, and registers the DAO under its entity class. All
 * ten configs are cloned before any DAO is built. clear empties every table's identity cache
 * without touching stored rows, and the getters return the same DAO objects for the session's
 * lifetime.
 */
package com.callenia.qudiaoyu;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * These configs are kept as fields so that clear can reach each table's identity scope later.
     */
    private final DaoConfig cookieDaoConfig;
    private final DaoConfig yuboListDaoConfig;
    private final DaoConfig postYuboDraftDaoConfig;
    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig commentDraftDaoConfig;
    private final DaoConfig replyDraftDaoConfig;
    private final DaoConfig searchListDaoConfig;
    private final DaoConfig alertSettingDaoConfig;
    private final DaoConfig splashPicDaoConfig;
    private final DaoConfig cityDaoConfig;

    /**
     * There is one DAO per table, created once in the constructor and returned by the getters
     * below.
     */
    private final CookieDao cookieDao;
    private final YuboListDao yuboListDao;
    private final PostYuboDraftDao postYuboDraftDao;
    private final UserInfoDao userInfoDao;
    private final CommentDraftDao commentDraftDao;
    private final ReplyDraftDao replyDraftDao;
    private final SearchListDao searchListDao;
    private final AlertSettingDao alertSettingDao;
    private final SplashPicDao splashPicDao;
    private final CityDao cityDao;

    /**
     * daoConfigMap needs an entry for each of the ten DAO classes. A missing entry makes get
     * return null, and the clone call then throws NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config, so initIdentityScope attaches the cache to
        // the copy. The shared prototype stays untouched, and separate sessions do not share
        // cached entities.
        cookieDaoConfig = daoConfigMap.get(CookieDao.class).clone();
        cookieDaoConfig.initIdentityScope(type);

        yuboListDaoConfig = daoConfigMap.get(YuboListDao.class).clone();
        yuboListDaoConfig.initIdentityScope(type);

        postYuboDraftDaoConfig = daoConfigMap.get(PostYuboDraftDao.class).clone();
        postYuboDraftDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        commentDraftDaoConfig = daoConfigMap.get(CommentDraftDao.class).clone();
        commentDraftDaoConfig.initIdentityScope(type);

        replyDraftDaoConfig = daoConfigMap.get(ReplyDraftDao.class).clone();
        replyDraftDaoConfig.initIdentityScope(type);

        searchListDaoConfig = daoConfigMap.get(SearchListDao.class).clone();
        searchListDaoConfig.initIdentityScope(type);

        alertSettingDaoConfig = daoConfigMap.get(AlertSettingDao.class).clone();
        alertSettingDaoConfig.initIdentityScope(type);

        splashPicDaoConfig = daoConfigMap.get(SplashPicDao.class).clone();
        splashPicDaoConfig.initIdentityScope(type);

        cityDaoConfig = daoConfigMap.get(CityDao.class).clone();
        cityDaoConfig.initIdentityScope(type);

        // Each DAO receives its own scoped config plus this session.
        cookieDao = new CookieDao(cookieDaoConfig, this);
        yuboListDao = new YuboListDao(yuboListDaoConfig, this);
        postYuboDraftDao = new PostYuboDraftDao(postYuboDraftDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        commentDraftDao = new CommentDraftDao(commentDraftDaoConfig, this);
        replyDraftDao = new ReplyDraftDao(replyDraftDaoConfig, this);
        searchListDao = new SearchListDao(searchListDaoConfig, this);
        alertSettingDao = new AlertSettingDao(alertSettingDaoConfig, this);
        splashPicDao = new SplashPicDao(splashPicDaoConfig, this);
        cityDao = new CityDao(cityDaoConfig, this);

        // Registering by entity class lets AbstractDaoSession's generic methods find the right DAO
        // from an object's class.
        registerDao(Cookie.class, cookieDao);
        registerDao(YuboList.class, yuboListDao);
        registerDao(PostYuboDraft.class, postYuboDraftDao);
        registerDao(UserInfo.class, userInfoDao);
        registerDao(CommentDraft.class, commentDraftDao);
        registerDao(ReplyDraft.class, replyDraftDao);
        registerDao(SearchList.class, searchListDao);
        registerDao(AlertSetting.class, alertSettingDao);
        registerDao(SplashPic.class, splashPicDao);
        registerDao(City.class, cityDao);
    }
    
    /**
     * Only cached objects are dropped; database rows remain. Later loads read them again into new
     * instances, so objects held from before are no longer the cached ones.
     */
    public void clear() {
        cookieDaoConfig.getIdentityScope().clear();
        yuboListDaoConfig.getIdentityScope().clear();
        postYuboDraftDaoConfig.getIdentityScope().clear();
        userInfoDaoConfig.getIdentityScope().clear();
        commentDraftDaoConfig.getIdentityScope().clear();
        replyDraftDaoConfig.getIdentityScope().clear();
        searchListDaoConfig.getIdentityScope().clear();
        alertSettingDaoConfig.getIdentityScope().clear();
        splashPicDaoConfig.getIdentityScope().clear();
        cityDaoConfig.getIdentityScope().clear();
    }

    public CookieDao getCookieDao() {
        return cookieDao;
    }

    public YuboListDao getYuboListDao() {
        return yuboListDao;
    }

    public PostYuboDraftDao getPostYuboDraftDao() {
        return postYuboDraftDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public CommentDraftDao getCommentDraftDao() {
        return commentDraftDao;
    }

    public ReplyDraftDao getReplyDraftDao() {
        return replyDraftDao;
    }

    public SearchListDao getSearchListDao() {
        return searchListDao;
    }

    public AlertSettingDao getAlertSettingDao() {
        return alertSettingDao;
    }

    public SplashPicDao getSplashPicDao() {
        return splashPicDao;
    }

    public CityDao getCityDao() {
        return cityDao;
    }

}
