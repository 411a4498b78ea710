/*
 * Requests a CheckPostModel by GET with four fixed command pairs, parses it with Gson and stores
 * the reply's form hash in ApiGlobal; caching hooks store and return nothing.
 */
package com.callenia.qudiaoyu.api;

import com.callenia.framework.http.HttpResponse;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.model.CheckPostModel;
import com.google.gson.Gson;

import java.util.HashMap;

public class CheckPostApi extends BaseApi<CheckPostModel> {

    public CheckPostApi(boolean cacheable) {
        super(cacheable);
        // Because syncRequest puts these pairs into the caller's map, a caller-supplied fid is
        // always replaced by 0.
        super.mCommand = "version=1&module=newthread&fid=0&submodule=checkpost";
    }

    @Override
    public boolean isParamsValid(HashMap<String, Object> params) {
        return false;
    }

    @Override
    public CheckPostModel readCache(HashMap<String, Object> params) {
        // Null means offline cacheable requests always fail with "no cache data".
        return null;
    }

    @Override
    public boolean writeCache(CheckPostModel result) {
        return false;
    }

    @Override
    protected CheckPostModel handleResponse(HttpResponse response) throws Exception {
        if (response.exception != null) {
            // Transport failures surface as exceptions, which asyncRequest turns into its network
            // error text.
            throw response.exception;
        }
        String jsonString = response.responseBody;
        Gson mGson = new Gson();
        CheckPostModel model = mGson.fromJson(jsonString, CheckPostModel.class);
        // A reply lacking variables throws NullPointerException before the global is touched.
        String formhash = model.getVariables().getFormhash();
        //将数据保存到全局变量
        ApiGlobal.FORM_HASH = formhash;
        return model;
    }
}
