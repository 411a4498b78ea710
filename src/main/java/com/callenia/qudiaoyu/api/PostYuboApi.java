/*
 * Holds the command for posting a new followed thread. It also turns uploaded pictures into the
 * attachment form-field names that go with the post.
 */
package com.callenia.qudiaoyu.api;

import com.callenia.framework.tools.DEBUG;
import com.ralvero.framework.ui.uploadpics.UploadPicItem;

import java.util.ArrayList;

public class PostYuboApi extends BasePostApi{

	public PostYuboApi(boolean cache) {
		super(cache);
		mCommand = "version=4&module=follownewthread";
	}
	/**
	 * Maps each picture to a key of the form attachnew[aid][yubo] and keeps the input order, so
	 * aids 12 and 15 give attachnew[12][yubo] then attachnew[15][yubo]. A null list gives an empty
	 * list, not null.
	 */
	public static ArrayList<String> getAttachStrFromAid(ArrayList<UploadPicItem> mAidList){
		ArrayList<String> attachList=new ArrayList<String>();
		if (mAidList!=null) {
			DEBUG.i("--post---  ====================");
			for (int i=0;i<mAidList.size();i++) {
				attachList.add("attachnew["+mAidList.get(i).getAid()+"][yubo]");
				DEBUG.i("--post---  "+mAidList.get(i).getAid()+"   "+mAidList.get(i).getFilepath());
			}
			return attachList;
		}
		return attachList;
	}
}
