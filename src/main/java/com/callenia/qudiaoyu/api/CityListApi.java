/*
 * Fetches a CityListModel by GET, parses it with Gson and guarantees a non-null data list; unlike
 * the other calls it does not touch the global form hash, and it never caches.
 */
package com.callenia.qudiaoyu.api;

import com.callenia.framework.http.HttpResponse;
import com.callenia.qudiaoyu.model.CityListModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class CityListApi extends BaseApi<CityListModel> {

    public CityListApi(boolean cacheable) {
        super(cacheable);
        // syncRequest turns these into version and module query parameters.
        super.mCommand = "version=4&module=city";
    }

    @Override
    public boolean isParamsValid(HashMap<String, Object> params) {
        return false;
    }

    @Override
    public CityListModel readCache(HashMap<String, Object> params) {
        // Null means the offline cacheable path always reports "no cache data".
        return null;
    }

    @Override
    public boolean writeCache(CityListModel result) {
        return false;
    }

    @Override
    protected CityListModel handleResponse(HttpResponse response) throws Exception {
        if (response.exception != null) {
            // Transport failures are rethrown for asyncRequest to report.
            throw response.exception;
        }
        String jsonString = response.responseBody;
        Gson mGson = new Gson();
        CityListModel model = mGson.fromJson(jsonString, CityListModel.class);
        // A reply without a data list gets an empty one, so callers can iterate it without a null
        // check.
        if (model.getVariables().getData() == null) {
            model.getVariables().setData(new ArrayList<>());
        }
        return model;
    }
}
