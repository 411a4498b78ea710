/*
 * Turns the viewthread JSON response into a YuboModel whose shared parts are never null. It saves
 * the response's formhash in ApiGlobal.FORM_HASH, which later post requests send back. It copies
 * each poster's verify5 value from the members map onto their post. When the first post is flagged
 * as the opening post, its avatar, verify5 and message move onto the thread item, its attachment
 * pictures are collected into pics, and the post is removed from the list. The cache and parameter
 * hooks return null or false and keep nothing.
 */
package com.callenia.qudiaoyu.api;

import com.callenia.framework.http.HttpResponse;
import com.callenia.framework.tools.DEBUG;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.model.PicsItem;
import com.callenia.qudiaoyu.model.VerifyItem;
import com.callenia.qudiaoyu.model.YuboModel;
import com.callenia.qudiaoyu.model.submodel.AttachmentsItem;
import com.callenia.qudiaoyu.model.submodel.PostListItem;
import com.callenia.qudiaoyu.model.submodel.ThreadItem;
import com.callenia.qudiaoyu.model.variables.YuboVariables;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class YuboApi extends BaseApi<YuboModel> {
	public YuboApi(boolean isSaveCache) {
		super(isSaveCache);
		mCommand = "version=4&module=viewthread";
	}

	@Override
	public boolean isParamsValid(HashMap<String, Object> paramsMap) {
		return false;
	}

	@Override
	public YuboModel readCache(HashMap<String, Object> paramsMap) {
		return null;
	}

	@Override
	public boolean writeCache(YuboModel t) {
		return false;
	}

	@Override
	protected YuboModel handleResponse(HttpResponse response) throws Exception {
		if (response.exception != null) {
			throw response.exception;
		}
		String jsonString = response.responseBody;
		Gson mGson = new Gson();
		YuboModel mModel = mGson.fromJson(jsonString, YuboModel.class);
		// variables
		if (mModel.getVariables() == null) {
			mModel.setVariables(new YuboVariables());
		}
		// formhash
		String formhash = mModel.getVariables().getFormhash();
		// This overwrites the shared value on every response with whatever the variables hold,
		// including null, and the quick APIs read it when they build their requests.
		ApiGlobal.FORM_HASH = formhash;
		if (mModel.getVariables().getThread() == null) {
			mModel.getVariables().setThread(new ThreadItem());
		}
		if (mModel.getVariables().getPics() == null) {
			mModel.getVariables().setPics(new ArrayList<>());
		}
		// Thread and pics are filled in before this early return, so callers get non-null thread
		// and pics even when there are no posts.
		if (mModel.getVariables().getPostlist() == null
				|| mModel.getVariables().getPostlist().size() <= 0) {
			return mModel;
		}
		// Members are looked up by each post's author id. A post whose author has no entry keeps
		// its own verify5 value.
		if (mModel.getVariables().getMembers() != null) {
			VerifyItem verifyItem;
			for (PostListItem postItem : mModel.getVariables().getPostlist()) {
				String uid = postItem.getAuthorid();
				verifyItem = mModel.getVariables().getMembers().get(uid);
				if (verifyItem != null) {
					postItem.setVerify5(verifyItem.getVerify5());
				}
			}
		}
		PostListItem mPostListItem = mModel.getVariables().getPostlist().get(0);
		// Only a first post whose first field is exactly "1" is lifted into the thread. Any other
		// value leaves the post list as it was.
		if ("1".equals(mPostListItem.getFirst())) {
			mModel.getVariables().getThread()
					.setAvatar(mPostListItem.getAvatar());
			mModel.getVariables().getThread()
					.setVerify5(mPostListItem.getVerify5());
			mModel.getVariables().getThread()
					.setSubject(mPostListItem.getMessage());
			if (mPostListItem.getImagelist() == null) {
				mPostListItem.setImagelist(new ArrayList<String>());
			}
			// Each id in imagelist is looked up in the attachments map. A missing attachment, or a
			// null attachments map, throws inside the try block and is logged, so the other images
			// are still collected.
			for (String imageId : mPostListItem.getImagelist()) {
				try {
					AttachmentsItem mAttachmentsItem = mPostListItem
							.getAttachments().get(imageId);
					PicsItem mPicsItem = mAttachmentsItem.getPics();
					mModel.getVariables().getPics().add(mPicsItem);
				} catch (Exception e) {
					DEBUG.e("viewthread图片json错误:" + e.getMessage());
				}
			}
			// Removal comes after the thread and pics have been copied from this post. Moving it
			// earlier would make get(0) refer to the next post.
			mModel.getVariables().getPostlist().remove(0);
		}
		return mModel;
	}
}
