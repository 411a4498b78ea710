/*
 * Fetches a BlackListModel by GET using fixed command pairs, with caching hooks that store and
 * return nothing, and records each reply's form hash globally.
 */
package com.callenia.qudiaoyu.api;

import com.callenia.framework.http.HttpResponse;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.model.BlackListModel;
import com.google.gson.Gson;

import java.util.HashMap;

public class BlackListApi extends BaseApi<BlackListModel> {

    public BlackListApi(boolean cacheable) {
        super(cacheable);
        // syncRequest splits this into version and module query parameters, overwriting same-named
        // caller keys.
        super.mCommand = "version=4&module=friendblacklist";
    }

    @Override
    public boolean isParamsValid(HashMap<String, Object> params) {
        // Always false; asyncRequest and syncRequest never consult it.
        return false;
    }

    @Override
    public BlackListModel readCache(HashMap<String, Object> params) {
        // Returning null makes an offline cacheable request fail with "no cache data".
        return null;
    }

    @Override
    public boolean writeCache(BlackListModel result) {
        return false;
    }

    @Override
    protected BlackListModel handleResponse(HttpResponse response) throws Exception {
        // Rethrown so asyncRequest reports the failure instead of parsing a missing body.
        if (response.exception != null) {
            throw response.exception;
        }
        String jsonString = response.responseBody;
        Gson mGson = new Gson();
        BlackListModel model = mGson.fromJson(jsonString, BlackListModel.class);
        // A reply without variables throws NullPointerException here, which the async path reports
        // as its network error text.
        String formhash = model.getVariables().getFormhash();
        ApiGlobal.FORM_HASH = formhash;
        return model;
    }
}
