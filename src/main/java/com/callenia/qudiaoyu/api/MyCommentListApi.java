/*
 * Fetches the user's thread-reply list in one of two directions: replies the user wrote, or quotes
 * of the user's threads. The direction is chosen by the type given to the constructor or to
 * setType. handleResponse parses the body twice, once with org.json to pull out the members object
 * and once with Gson into MyCommentListModel. It then updates the global form hash and notice, and
 * flattens each post and its thread into a MyCommentItem collected in the public mMyCommentList.
 */
package com.callenia.qudiaoyu.api;

import com.callenia.framework.http.HttpResponse;
import com.callenia.framework.tools.Tools;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.model.MyCommentListModel;
import com.callenia.qudiaoyu.model.PicsItem;
import com.callenia.qudiaoyu.model.submodel.CommentListItem;
import com.callenia.qudiaoyu.model.submodel.Comments;
import com.callenia.qudiaoyu.model.submodel.MyCommentItem;
import com.callenia.qudiaoyu.model.submodel.MyComments;
import com.callenia.qudiaoyu.model.submodel.NoticeModel;
import com.callenia.qudiaoyu.model.submodel.Vipf5;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MyCommentListApi extends BaseApi<MyCommentListModel> {

	/**
	 * Indexed by the type values 0 to 3 below, the same numbers that setApiType accepts.
	 */
	public static final String[] TYPE_NAME = { "replay", "checkyubo","deleteyubo","report" };
	
	
    /**
     * Values 1001 and 1002 are used only by setType and are separate from the 0 to 3 range.
     */
    public static final int API_TYPE_COMMENTME = 1002; // 评论我的钓博
	public static final int API_TYPE_REPLAY = 0 ;//评论/回复我 
	public static final int  API_TYPE_CHECKYUBO = 1;//踩钓博
	public static final int API_TYPE_DELETE = 2;//删除钓博
	public static final int API_TYPE_REPORT = 3;//举报
	public static final int API_TYPE_MYCOMMENT = 1001; // 我评论的钓博
	/**
	 * Replaced with a new list on every handleResponse call, holding one entry per comment in the
	 * reply.
	 */
	public ArrayList<MyCommentItem> mMyCommentList;
	public MyCommentItem myCommentItem;
	private String mDBTypeName = "relplay";
	/**
	 * 0 selects replies the user wrote and 1 selects quotes of the user's threads; setType maps
	 * 1001 and 1002 onto these.
	 */
	public int mType;

	public static final String KEY_TIMELINE = "timeline";

	public MyCommentListApi(boolean cacheable, int type) {
		super(cacheable);
		mType = type;
		// Any type other than 0 or 1 leaves mCommand at its inherited value.
		if (type == 0) {
			mCommand = "version=1&module=mythread&type=reply";
		} else if (type == 1) {
			mCommand = "version=1&module=mythread&type=quote";
		}
	}

	/**
	 * For example, setType(1001) selects the reply command and sets mType to 0. Any other value,
	 * including 0 or 1, changes nothing.
	 */
	public void setType(int type) {
		switch (type) {
		case API_TYPE_MYCOMMENT:
			mCommand = "version=1&module=mythread&type=reply";
			mType = 0;
			break;
		case API_TYPE_COMMENTME:
			mCommand = "version=1&module=mythread&type=quote";
			mType = 1;
			break;
		default:
			break;
		}
	}

	/**
	 * Types 2 and 3 also swap the command to delete or report; 0 and 1 only change the name.
	 * Values outside 0 to 3 are ignored.
	 */
	public void setApiType(int type) {
		switch (type) {
		case API_TYPE_REPLAY:
			mDBTypeName = TYPE_NAME[API_TYPE_REPLAY];
			break;
		case API_TYPE_CHECKYUBO:
			mDBTypeName = TYPE_NAME[API_TYPE_CHECKYUBO];
			break;
		case API_TYPE_DELETE:
			mCommand = "version=4&module=followdelfeed";
			mDBTypeName = TYPE_NAME[API_TYPE_DELETE];
			break;
		case API_TYPE_REPORT:
			mCommand = "version=4&module=miscreport";
			mDBTypeName = TYPE_NAME[API_TYPE_REPORT];
			break;
		}
	}

	@Override
	public boolean isParamsValid(HashMap<String, Object> params) {
		return false;
	}

	@Override
	public MyCommentListModel readCache(HashMap<String, Object> params) {
		return null;
	}

	@Override
	public boolean writeCache(MyCommentListModel result) {
		return false;
	}

	@Override
	protected MyCommentListModel handleResponse(HttpResponse response)
			throws Exception {
		if (response.exception != null) {
			throw response.exception;
		}
		String jsonString = response.responseBody;
		JSONObject json = new JSONObject(jsonString);
		// getJSONObject and getString throw JSONException when Variables or members is absent, so
		// such replies fail before Gson parsing.
		JSONObject jsonVariables = json.getJSONObject("Variables");
		String member = jsonVariables.getString("members");
		
		Gson mGson = new Gson();
		MyCommentListModel model = mGson.fromJson(jsonString,MyCommentListModel.class);
		String formhash = model.getVariables().getFormhash();
		ApiGlobal.FORM_HASH = formhash;
		NoticeModel notice = model.getVariables().getNotice();
		if (notice!=null) {
			ApiGlobal.sendNotice(notice);
		}
		
		ArrayList<CommentListItem> commentList = model.getVariables().getData();
        // The members JSON text becomes a map from author id to Vipf5, so each post's author can
        // be looked up below.
        HashMap<String, Vipf5> verify5Map = mGson.fromJson(member, new TypeToken<HashMap<String, Vipf5>>(){}.getType());
		mMyCommentList = new ArrayList<MyCommentItem>();
		
		for (int i = 0; i < commentList.size(); i++) {
			
			CommentListItem mCommentListItem = commentList.get(i);
			Comments mComments = mCommentListItem.getThread();
			MyComments mMyComments = mCommentListItem.getPost();
			ArrayList<PicsItem> picItem = mComments.getPics();
			
			myCommentItem = new MyCommentItem();     
			// An image list that is null or empty marks the thread as text-only; any other size
			// marks it as having images.
			if( picItem == null || picItem.size() == 0){
				mComments.setYuboCommentType(Comments.YuboCommentType.TYPE_NONE_IMAGE.value());
			}else if(picItem.size() > 0 ){
				mComments.setYuboCommentType(Comments.YuboCommentType.TYPE_HAVE_IMAGE.value());
			}
			// A post whose author id is missing from the members map yields null here, and the
			// next line then throws NullPointerException.
			Vipf5 vipf5Item = verify5Map.get(mMyComments.getAuthorid());
			vipf5Item.getVerify5();
			myCommentItem.setPics(picItem);
			myCommentItem.setAuthorUser(mComments.getAuthor());//我回复的是别人的用户名
			myCommentItem.setAuthorMine(mMyComments.getAuthor());//我的用户名
			myCommentItem.setContentUser(mComments.getContent());//别人的钓博内容
			myCommentItem.setSubjectUser(mComments.getSubject());//别人的钓博标题
			myCommentItem.setMessageMine(mMyComments.getMessage());//我回复的内容
			// dateline is parsed as a long and turned into a relative display time; a non-numeric
			// value throws NumberFormatException.
			long time = Long.parseLong(mMyComments.getDateline());//我回复的时间
			myCommentItem.setDateMine(Tools.calculateLastTime(time));
			// Every item gets the member avatar from the reply's Variables, not one taken from the
			// thread or post.
			myCommentItem.setAvatar(model.getVariables().getMember_avatar());
			mMyCommentList.add(myCommentItem);
		}
		return model;
	}
}
