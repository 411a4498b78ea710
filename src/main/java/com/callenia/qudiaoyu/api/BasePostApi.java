/*
 * POST variant of BaseApi over BasePostModel with caching switched off; subclasses only need to
 * set mCommand. handleResponse parses the body with Gson and stores the reply's form hash in
 * ApiGlobal for later requests.
 */
package com.callenia.qudiaoyu.api;

import com.callenia.framework.http.HttpClient;
import com.callenia.framework.http.HttpResponse;
import com.callenia.framework.tools.DEBUG;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.model.BasePostModel;
import com.google.gson.Gson;

import java.util.HashMap;

public abstract class BasePostApi extends BaseApi<BasePostModel> {

    public BasePostApi(boolean cacheable) {
        super(cacheable);
        // Overrides the GET default, so syncRequest posts and asyncRequest checks the reply's
        // message suffix.
        super.mHttpMethod = HttpClient.Method.POST;
    }

    @Override
    public boolean isParamsValid(HashMap<String, Object> params) {
        return false;
    }

    @Override
    public BasePostModel readCache(HashMap<String, Object> params) {
        return null;
    }

    @Override
    public boolean writeCache(BasePostModel result) {
        return false;
    }

    @Override
    protected BasePostModel handleResponse(HttpResponse response) throws Exception {
        // Transport failures are rethrown so asyncRequest reports them to the listener.
        if (response.exception != null) {
            throw response.exception;
        }
        String jsonString = response.responseBody;
        Gson mGson = new Gson();
        BasePostModel model = mGson.fromJson(jsonString, BasePostModel.class);
        DEBUG.i("model-----post-------" + model);
        DEBUG.i("model.getMessage--------" + model.getMessage());
        DEBUG.i("model.getMessage().getMessagestr()----------" + model.getMessage().getMessagestr());
        // Every parsed reply overwrites the global form hash; a reply without variables throws
        // NullPointerException here.
        String formhash = model.getVariables().getFormhash();
        ApiGlobal.FORM_HASH = formhash;
        return model;
    }
}
