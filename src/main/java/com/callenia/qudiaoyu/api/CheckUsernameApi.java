/*
 * Sends the username check as a POST and parses the reply into a CheckUsernameModel with Gson,
 * updating the global form hash; it never caches.
 */
package com.callenia.qudiaoyu.api;

import com.callenia.framework.http.HttpClient;
import com.callenia.framework.http.HttpResponse;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.model.CheckUsernameModel;
import com.google.gson.Gson;

import java.util.HashMap;

public class CheckUsernameApi extends BaseApi<CheckUsernameModel> {

    public CheckUsernameApi(boolean cacheable) {
        super(cacheable);
        super.mCommand = "version=4&module=checkusername";
        // Switching to POST means asyncRequest succeeds only when the reply's message value ends
        // in a success suffix; data for the check goes through postParams.
        super.mHttpMethod = HttpClient.Method.POST;
    }

    @Override
    public boolean isParamsValid(HashMap<String, Object> params) {
        return false;
    }

    @Override
    public CheckUsernameModel readCache(HashMap<String, Object> params) {
        // Null here, so an offline request with caching on fails with "no cache data".
        return null;
    }

    @Override
    public boolean writeCache(CheckUsernameModel result) {
        return false;
    }

    @Override
    protected CheckUsernameModel handleResponse(HttpResponse response) throws Exception {
        if (response.exception != null) {
            // Rethrown so the async path reports the failure to the listener.
            throw response.exception;
        }
        String jsonString = response.responseBody;
        Gson mGson = new Gson();
        CheckUsernameModel model = mGson.fromJson(jsonString, CheckUsernameModel.class);
        // Each parsed reply replaces the global form hash; missing variables throw
        // NullPointerException.
        String formhash = model.getVariables().getFormhash();
        ApiGlobal.FORM_HASH = formhash;
        return model;
    }
}
