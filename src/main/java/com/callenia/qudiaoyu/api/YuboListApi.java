/*
 * Fetches and caches the feed lists for four views: follow, near, myfollow and other. setApiType
 * chooses both the request command and the branch that the cache methods take, so it should be
 * called before any request or cache call. readCache loads at most 20 stored rows for the current
 * type and deserializes each row back into a YuboListItem. writeCache serializes each item into a
 * YuboList row that carries tid, uid, dateline and a type flag. handleResponse parses the JSON,
 * stores the formhash, forwards any notice and marks each item as having images or not.
 */
package com.callenia.qudiaoyu.api;

import com.callenia.framework.http.HttpResponse;
import com.callenia.framework.tools.DEBUG;
import com.callenia.framework.tools.Tools;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.UserGlobal;
import com.callenia.qudiaoyu.YuboList;
import com.callenia.qudiaoyu.greendao.YuboListDbHelper;
import com.callenia.qudiaoyu.model.PicsItem;
import com.callenia.qudiaoyu.model.YuboListModel;
import com.callenia.qudiaoyu.model.submodel.NoticeModel;
import com.callenia.qudiaoyu.model.submodel.YuboListItem;
import com.callenia.qudiaoyu.model.variables.YuboListVariables;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YuboListApi extends BaseApi<YuboListModel> {

	/** 关注type **/
	public static final int API_TYPE_FOLLOW = 0;
	/** 附近type **/
	public static final int API_TYPE_NEAR = 1;
	/** 我的任何type **/
	public static final int API_TYPE_MYFOLLOW = 2;
	/** 其的任何type **/
	public static final int API_TYPE_OTHER = 3;
	/**
	 * The entries are indexed by the API_TYPE constants, so their order must match the values 0 to
	 * 3.
	 */
	public static final String[] TYPE_NAME =  new String[]{"follow", "near",
			"myfollow","other"};

	/** dbtid **/
	public static final String KEY_TID = "dbtid";
	/** dbuid **/
	public static final String KEY_UID = "dbuid";
	/** dateline **/
	public static final String KEY_TIMELINE = "dateline";

	/**
	 * mType is shared by all three of readCache, writeCache and handleResponse; it selects the
	 * loader and the type flag.
	 */
	private int mType = API_TYPE_FOLLOW;
	/**
	 * setApiType keeps this set to the TYPE_NAME entry that matches mType.
	 */
	private String mDBTypeName = TYPE_NAME[API_TYPE_FOLLOW];

	public YuboListApi(boolean isSaveCache) {
		super(isSaveCache);
		mCommand = "version=4&module=followlist&view=follow";
	}

	/** 设置接口类型 **/
	public void setApiType(int type) {
		// mType is assigned before the switch. An unknown value therefore changes mType but leaves
		// mCommand and mDBTypeName as they were. readCache then falls into its default branch and
		// loads the follow list.
		mType = type;
		switch (type) {
		case API_TYPE_FOLLOW:
			// 关注
			mCommand = "version=4&module=followlist&view=follow";
			mDBTypeName = TYPE_NAME[API_TYPE_FOLLOW];
			break;
		case API_TYPE_NEAR:
			// 附近
			mCommand = "version=4&module=followlist&view=other";
			mDBTypeName = TYPE_NAME[API_TYPE_NEAR];
			break;
		case API_TYPE_MYFOLLOW:
			// 我的任何
			mCommand = "version=4&module=myfollow";
			mDBTypeName = TYPE_NAME[API_TYPE_MYFOLLOW];
			break;
		case API_TYPE_OTHER:
			// 其的任何
			mCommand = "version=4&module=followlist&view=other";
			mDBTypeName = TYPE_NAME[API_TYPE_OTHER];
			break;
		}
	}

	@Override
	public boolean isParamsValid(HashMap<String, Object> paramsMap) {
		return false;
	}

	@Override
	public YuboListModel readCache(HashMap<String, Object> paramsMap) {
		String dbTid = (String) paramsMap.get(KEY_TID);
		List<YuboList> list = null;
		// This is the maximum number of rows asked from the database for one cache read.
		int size = 20;
		String uid = null;
		switch (mType) {
		case API_TYPE_FOLLOW:
			list = YuboListDbHelper.getInstance().loadYuboListFollow(dbTid,
					size);
			break;
		case API_TYPE_NEAR:
			list = YuboListDbHelper.getInstance().loadYuboListNear(dbTid, size);
			break;
		case API_TYPE_MYFOLLOW:
			uid = (String) paramsMap.get(KEY_UID);
			// A missing or empty uid falls back to UserGlobal.UID, so without a uid the user's own
			// rows are loaded.
			if (uid == null || "".equals(uid)) {
				uid = UserGlobal.UID;
			}
			list = YuboListDbHelper.getInstance().loadYuboListUid(dbTid, size,
					uid);
			break;
		case API_TYPE_OTHER:
			list = YuboListDbHelper.getInstance().loadYuboListOther(dbTid, size);
			break;
		default:
			list = YuboListDbHelper.getInstance().loadYuboListFollow(dbTid,
					size);
			break;
		}
		DEBUG.i("readCache:" + list.size());
		YuboListModel model = new YuboListModel();
		ArrayList<YuboListItem> dataList = new ArrayList<>();
		// Each row holds the item as a serialized object, which is restored with Tools.Deserialize
		// and cast back to YuboListItem.
		for (int i = 0; i < list.size(); i++) {
			dataList.add((YuboListItem) Tools.Deserialize(list.get(i)
					.getSerialObject()));
		}
		model.setVariables(new YuboListVariables());
		model.getVariables().setData(dataList);
		return model;
	}

	@Override
	public boolean writeCache(YuboListModel model) {
		ArrayList<YuboList> list = new ArrayList<>();
		// When there is nothing to store, the method returns before the database is touched.
		if (model == null || model.getVariables() == null
				|| model.getVariables().getData() == null) {
			return false;
		}
		List<YuboListItem> dataList = model.getVariables().getData();
		for (int i = 0; i < dataList.size(); i++) {
			YuboListItem data = dataList.get(i);
			YuboList item = new YuboList();
			int tid = 0;
			try {
				// A tid that is not a number, such as "abc", is stored as 0 and logged, and the
				// row is still saved.
				tid = Integer.parseInt(data.getTid());
			} catch (Exception e) {
				tid = 0;
				DEBUG.e("tid error : " + data.getTid());
			}
			item.setTid(tid);
			item.setUid(data.getUid());
			item.setSerialObject(Tools.Serialize(data));
			item.setDateline(data.getDateline());
			// Only the follow, near and other types set a flag. Myfollow rows are saved with no
			// type flag.
			switch (mType) {
			case API_TYPE_FOLLOW:
				item.setFollow(1);
				break;
			case API_TYPE_NEAR:
				item.setNear(1);
				break;
			case API_TYPE_OTHER:
				item.setOther(1);
				break;
			}
			list.add(item);
		}
		// A database error is caught and logged. The method returns false on every path, including
		// after a successful save.
		try {
			YuboListDbHelper.getInstance().saveYuboListLists(list);
		} catch (Exception e) {
			DEBUG.i("write db error : " + e.getMessage());
		}
		return false;
	}

	@Override
	protected YuboListModel handleResponse(HttpResponse response)
			throws Exception {
		if (response.exception != null) {
			throw response.exception;
		}
		String jsonString = response.responseBody;
		Gson mGson = new Gson();
		YuboListModel mModel = mGson
				.fromJson(jsonString, YuboListModel.class);
		if (mModel.getVariables() == null) {
			mModel.setVariables(new YuboListVariables());
		}
		// formhash
		String formhash = mModel.getVariables().getFormhash();
		ApiGlobal.FORM_HASH = formhash;
		// Data is replaced with an empty list when missing, so the tagging loop below and the
		// callers never see null.
		if (mModel.getVariables().getData() == null) {
			mModel.getVariables().setData(new ArrayList<YuboListItem>());
		}
		// notice
		NoticeModel noticeModel = mModel.getVariables().getNotice();
		// A notice is sent on through ApiGlobal.sendNotice only when the response includes one.
		if (noticeModel != null) {
			ApiGlobal.sendNotice(noticeModel);
		}

		ArrayList<YuboListItem> dataList = mModel.getVariables().getData();
		for (int i = 0; i < dataList.size(); i++) {
			YuboListItem data = dataList.get(i);
			ArrayList<PicsItem> imgList = mModel.getVariables().getData()
					.get(i).getPics();
			// A null or empty pics list marks the item as TYPE_NONE_IMAGE. Any other list, even
			// one with a single picture, marks it as TYPE_MULTI_IMAGE.
			if (imgList == null || imgList.size() == 0) {
				// 判断是否有图片
				data.setYuboType(YuboListItem.YuboType.TYPE_NONE_IMAGE.value());
			} else {
				if (imgList.size() > 0) {
					data.setYuboType(YuboListItem.YuboType.TYPE_MULTI_IMAGE.value());
				}
			}
		}

		return mModel;
	}
}
