/*
 * Uploads a picture by HTTP POST and reads a pipe-delimited plain-text reply, not JSON, into an
 * UploadPicModel. The model's message is set to success or failure from the reply's code field.
 */
package com.callenia.qudiaoyu.api;

import com.callenia.framework.http.HttpClient;
import com.callenia.framework.http.HttpResponse;
import com.callenia.qudiaoyu.model.UploadPicModel;
import com.callenia.qudiaoyu.model.submodel.MessageItem;

import java.util.HashMap;

public class UploadPicApi extends BaseApi<UploadPicModel>{

	public UploadPicApi(boolean cache) {
		super(cache);
		mCommand = "version=4&module=forumupload&fid=0&type=image&simple=1";
		mHttpMethod = HttpClient.Method.POST;
	}

	@Override
	public boolean isParamsValid(HashMap<String, Object> params) {
		return false;
	}

	@Override
	public UploadPicModel readCache(HashMap<String, Object> params) {
		return null;
	}

	@Override
	public boolean writeCache(UploadPicModel result) {
		return false;
	}

	@Override
	protected UploadPicModel handleResponse(HttpResponse response)
			throws Exception {
		if (response.exception != null) {
			throw response.exception;
		}
		String jsonString = response.responseBody;
		UploadPicModel model = new UploadPicModel();
		
		// For a body "x|0|123|1|2048" this gives errorcode "0", aid "123", isPic "1", maxSize 2048
		// and upload_success. value[0] is never read.
		String[] value = jsonString.split("\\|");
		// Exactly five fields are required. split drops trailing empty strings, so "x|0|123|1|"
		// yields four parts and throws.
		if(value.length!=5){
			throw new Exception("返回格式错误");
		}
		model.setErrorcode(value[1]);
		model.setAid(value[2]);
		model.setIsPic(value[3]);
		// parseInt throws NumberFormatException when the fifth field is not a whole number.
		model.setMaxSize(Integer.parseInt(value[4]));
		model.setMessage(new MessageItem());
		
		// The string "0" in the second field means success, and any other code means failure.
		if("0".equals(value[1])){
			model.getMessage().setMessageval("upload_success");
		}else{
			model.getMessage().setMessageval("upload_failed");
		}
		
		return model;
	}

}
