/*
 * Fetches praise records in one of two directions: threads the user praised, or praise given to
 * the user's threads. The direction is chosen by the constructor type or by setType.
 * handleResponse parses the reply into MyPraiseListModel and updates the global form hash, while
 * setApiType only changes a private name field drawn from TYPE_NAME.
 */
package com.callenia.qudiaoyu.api;

import com.callenia.framework.http.HttpResponse;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.model.MyPraiseListModel;
import com.callenia.qudiaoyu.model.submodel.NoticeModel;
import com.callenia.qudiaoyu.model.submodel.PraiseListItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class MyPraiseListApi extends BaseApi<MyPraiseListModel> {

	/**
	 * Indexed by API_TYPE_CHECKYUBO (0) and API_TYPE_CHECKHOME (1).
	 */
	public static final String[] TYPE_NAME = { "checkyubo",
			"checkhome" };

	public static final int API_TYPE_CHECKYUBO = 0;// 踩钓博
	public static final int API_TYPE_CHECKHOME = 1;// 踩动态
	/**
	 * 1003 and 1004 are accepted only by setType, which maps them to mType 0 and 1.
	 */
	public static final int API_TYPE_MYPRAISE = 1003; // 我踩的钓博
	public static final int API_TYPE_PRAISEME = 1004; // 踩我的钓博
	public ArrayList<PraiseListItem> mPraiseList;
	public PraiseListItem myPraiseListItem;
	private String mDBTypeName = "checkyubo";
	public int mType;

	public static final String KEY_TIMELINE = "timeline";

	public MyPraiseListApi(boolean cacheable, int type) {
		super(cacheable);
		mType = type;
		// Both commands end in page= with no value; types other than 0 or 1 leave mCommand
		// untouched.
		if (type == 0) {
			mCommand = "version=4&module=recommendlist&op=mypraised&page=";
		} else if (type == 1) {
			mCommand = "version=4&module=recommendlist&op=praisedme&page=";
		}
	}

	public void setType(int type) {
		switch (type) {
		case API_TYPE_MYPRAISE:
			mCommand = "version=4&module=recommendlist&op=mypraised&page=";
			mType = 0;
			break;
		case API_TYPE_PRAISEME:
			mCommand = "version=4&module=recommendlist&op=praisedme&page=";
			mType = 1;
			break;
		default:
			break;
		}
	}

	/**
	 * Values other than 0 and 1 leave the name as it was.
	 */
	public void setApiType(int type) {
		switch (type) {
		case API_TYPE_CHECKYUBO:
			mDBTypeName = TYPE_NAME[API_TYPE_CHECKYUBO];
			break;
		case API_TYPE_CHECKHOME:
			mDBTypeName = TYPE_NAME[API_TYPE_CHECKHOME];
			break;
		}
	}

	@Override
	public boolean isParamsValid(HashMap<String, Object> params) {
		return false;
	}

	@Override
	public MyPraiseListModel readCache(HashMap<String, Object> params) {
		return null;
	}

	@Override
	public boolean writeCache(MyPraiseListModel result) {
		return false;
	}

	@Override
	protected MyPraiseListModel handleResponse(HttpResponse response)
			throws Exception {
		// Transport errors are rethrown before the body is parsed.
		if (response.exception != null) {
			throw response.exception;
		}
		String jsonString = response.responseBody;
		Gson mGson = new Gson();
		MyPraiseListModel model = mGson.fromJson(jsonString,
				MyPraiseListModel.class);
		String formhash = model.getVariables().getFormhash();
		ApiGlobal.FORM_HASH = formhash;
		// The notice is forwarded only when present. mPraiseList is never filled here.
		NoticeModel notice = model.getVariables().getNotice();
		if (notice!=null) {
			ApiGlobal.sendNotice(notice);
		}
		return model;
	}
}
