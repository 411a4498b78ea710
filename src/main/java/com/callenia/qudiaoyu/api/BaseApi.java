/*
 * Base for one typed call to the mobile API: a subclass fixes mCommand, may switch mHttpMethod,
 * and turns the raw HttpResponse into a model T in handleResponse. syncRequest merges the command
 * pairs into the GET parameters, assembles form and file POST parameters, and sends them through
 * the shared HttpClient instance to mURL. asyncRequest runs that on an AsyncRunnable, reads the
 * cache instead when offline and cacheable, calls writeCache after GET successes, and for POST
 * requires a success suffix on the reply's message value. Callbacks fire only while mAsyncListener
 * is set.
 */
package com.callenia.qudiaoyu.api;

import com.callenia.framework.asynctask.AsyncListener;
import com.callenia.framework.asynctask.AsyncRunnable;
import com.callenia.framework.http.HttpClient;
import com.callenia.framework.http.HttpParams;
import com.callenia.framework.http.HttpResponse;
import com.callenia.framework.tools.DEBUG;
import com.callenia.framework.tools.Tools;
import com.callenia.qudiaoyu.model.BaseModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public abstract class BaseApi<T extends BaseModel> {

    protected static final String BASE_URL = "http://mapi.fishing.example/api/mobile/index.php?";
    /** 以GET方式请求 */
    protected HttpClient.Method mHttpMethod = HttpClient.Method.GET;

    protected String mURL = BASE_URL;

    protected String mController; // 模块类型，比如search，home

    protected String mAction; // 模块类别，比如v1，v2
    /**
     * Fixed pairs in key=value&key=value form; syncRequest splits them into query parameters, and
     * makeCacheKey starts every cache key with the whole string.
     */
    protected String mCommand;

    protected String mRequest; // 仅仅用在GET的请求中

    /** 是否支持缓存 */
    protected boolean mCacheable = false;
    /** 如果支持缓存，则该变量保存的是该API对应缓存的KEY值 */
    protected String mCacheKey;

    /**
     * One slot shared by every task this instance starts: each async call sets it,
     * cancelAsyncRequest clears it and all callbacks check it, so a later call also re-enables
     * callbacks of earlier tasks still running.
     */
    private AsyncListener<T> mAsyncListener;

    public BaseApi(boolean cacheable) {
        this.mCacheable = cacheable;
    }

    /**
     * 该api是否支持缓存
     * 
     * @param cacheable
     */
    public void setCacheStrategy(boolean cacheable) {
        this.mCacheable = cacheable;
    }

    /**
     * 返回的缓存的key需要参数组合
     * 
     * @return
     */
    protected ArrayList<String> getCacheKeyWords() {
        return null;
    }

    /**
     * 根据提供的key返回特定的object
     * 
     * @param key
     * @return
     */
    public T getCachedModel(String key) {
        return null;
    }

    /**
     * 添加公共参数（当前未添加任何参数）
     */
    protected static final void addCommonParams(HashMap<String, Object> params) {
        addCommonParams(params, new HashSet<String>());
    }

    protected static final void addCommonParams(HashMap<String, Object> params,
            Set<String> excludeCommonParams) {
    }

    /**
     * Blocking. The caller's getParams map itself receives the mCommand pairs, so a caller key of
     * the same name is overwritten and the map keeps them after return. Exceptions from
     * handleResponse propagate to the caller.
     */
    public T syncRequest(HashMap<String, Object> getParams,
                         HashMap<String, Object> postParams, HashMap<String, Object> fileParams)
            throws Exception {

        HashMap<String, Object> parameters = getParams;
        if (parameters == null) {
            parameters = new HashMap<String, Object>();
        }

        try{
            // Example: "version=4&module=city" adds version=4 and module=city; a piece that does
            // not split into exactly two parts, such as "flag", "a=" or "a=b=c", is skipped. A
            // null mCommand throws here and is only logged, so the request goes out with getParams
            // alone.
            String[] temp = mCommand.split("&");
            for (int i = 0; i < temp.length; i ++) {
                String[] paramTemp = temp[i].split("=");
                if (paramTemp.length == 2) {
                    parameters.put(paramTemp[0], paramTemp[1]);
                }
            }
        } catch (Exception e) {
            DEBUG.i("mCommand error");
        }

        HttpParams httpPostParams = null;

        // httpPostParams stays null unless postParams or fileParams is given.
        if (postParams != null) {
            httpPostParams = new HttpParams(postParams);
        }
        if (fileParams != null) {
            if (httpPostParams == null) {
                httpPostParams = new HttpParams();
            }
            Set<Map.Entry<String, Object>> entrySet = fileParams.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                // A File value goes in with a null third argument; any other value is cast to
                // String, used as a path for a new File and also passed as the third argument, so
                // a value that is neither File nor String throws ClassCastException out of this
                // method.
                if (entry.getValue() instanceof File) {
                    httpPostParams.put(entry.getKey(), (File) entry.getValue(),
                            null);
                } else {
                    httpPostParams.put(entry.getKey(), new File((String)entry.getValue()), (String)entry.getValue());
                }
            }
        }
        HttpParams httpGetParams = new HttpParams(parameters);

        HttpClient httpClient = HttpClient.getInstance();
        HttpResponse response = null;

        // A method other than GET or POST sends nothing, and handleResponse then receives a null
        // response.
        if (mHttpMethod == HttpClient.Method.GET) {
            response = httpClient.get(mURL, httpGetParams);
        } else if (mHttpMethod == HttpClient.Method.POST) {
            response = httpClient.post(mURL, httpGetParams, httpPostParams);
        }
        T result = handleResponse(response);
        if (result == null) {
            result = null;
        }
        return result;
    }

    /**
     * 异步的API请求，不包含POST请求
     */
    public final void asyncRequest(HashMap<String, Object> getParams, AsyncListener<T> listener) {
        asyncRequest(getParams, null, listener);
    }

    /**
     * 异步的API请求，不包含文件上传的POST请求
     */
    public final void asyncRequest(HashMap<String, Object> getParams,
                                   HashMap<String, Object> postParams, AsyncListener<T> listener) {
        asyncRequest(getParams, postParams, null, listener);
    }

    /** 异步的API请求 */
    public final void asyncRequest(final HashMap<String, Object> getParams,
                                   final HashMap<String, Object> postParams, final HashMap<String, Object> fileParams,
                                   final AsyncListener<T> listener) {
        mAsyncListener = listener;

        AsyncRunnable<String, T> task = new AsyncRunnable<String, T>() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected T doInBackground() {
                // 离线且支持缓存时读取缓存，否则发起网络请求
                T result;
                // Offline with caching on reads only the cache; offline with caching off still
                // calls syncRequest.
                boolean isOnline = Tools.isOnline();
                if (!isOnline && mCacheable) {
                    result = readCache(getParams);
                    // An empty cache is reported as an error while result stays null, so
                    // onPostExecute delivers no success.
                    if (result == null) {
                        handleError("no cache data");
                    }
                } else {
                    String netError = "网络连接出错，请检查网络";
                    try {
                        result = syncRequest(getParams, postParams, fileParams);
                        if (result == null) {
                            handleError(netError);
                        } else {
                            // Only GET results are cached, and the boolean writeCache returns is
                            // ignored.
                            if (mHttpMethod == HttpClient.Method.GET) {
                                if (mCacheable) {
                                    writeCache(result);
                                }
                            } else if (mHttpMethod == HttpClient.Method.POST) {
                                // Success means messageval ends in "succeed", "success" or "succ":
                                // "x_succeed" passes, while "x_failed" reports messagestr and
                                // returns null. A null message or messageval throws into the
                                // generic catch and is reported with netError instead.
                                String messageval = result.getMessage().getMessageval();
                                String messagestr = result.getMessage().getMessagestr();
                                DEBUG.i("=gg==http post message==post=  " + messageval);
                                if (!messageval.endsWith("succeed") && !messageval.endsWith("success") && !messageval.endsWith
                                        ("succ")) {
                                    handleError(result.getMessage().getMessagestr());
                                    return null;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        DEBUG.e(e.getMessage());
                        handleError(netError);
                        return null;
                    } catch (Exception e) {
                        DEBUG.e(e.getMessage());
                        handleError(netError);
                        return null;
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(T result) {
                // A null result never reaches onSucceed, and false is passed even when the offline
                // branch read the result from the cache.
                if (mAsyncListener != null && listener != null && result != null) {
                    listener.onSucceed(result, false);
                }
            }

            @Override
            protected void onProgressFailed(String errorMsg) {
                if (mAsyncListener != null && listener != null) {
                    listener.onFailed(errorMsg, false);
                }
            }
        };
        task.execute();
    }

    /**
     * Reads only the cache in the background, never touching the network; both callbacks carry
     * true as their flag.
     */
    public final void asyncCacheRequest(final HashMap<String, Object> getParams,
                                        final AsyncListener<T> listener) {
        mAsyncListener = listener;
        AsyncRunnable<String, T> task = new AsyncRunnable<String, T>() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected T doInBackground() {
                try {
                    T result = readCache(getParams);
                    if (result != null) {
                        return result;
                    } else {
                        handleError("no cache data or database error");
                    }
                } catch (Exception e) {
                    handleError(e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(T result) {
                if (mAsyncListener != null && listener != null && result != null) {
                    listener.onSucceed(result, true);
                }
            }

            @Override
            protected void onProgressFailed(String errorMsg) {
                if (mAsyncListener != null && listener != null) {
                    listener.onFailed(errorMsg, true);
                }
            }
        };
        task.execute();
    }

    /**
     * 这里的异步取消是针对这个类请求的异步过程 但是无法提前结束已经向服务器发出的请求
     */
    public void cancelAsyncRequest() {
        // Only silences callbacks: a running task still finishes its request and any cache write,
        // and the next async call on this instance sets the slot again.
        mAsyncListener = null;
    }

    public abstract boolean isParamsValid(HashMap<String, Object> params);

    public abstract boolean writeCache(T result);

    /**
     * Receives the caller's getParams, both from the offline branch of asyncRequest and from
     * asyncCacheRequest; null means nothing cached.
     */
    public abstract T readCache(HashMap<String, Object> params);

    /**
     * Must return the model or throw; a null return makes asyncRequest report netError.
     */
    protected abstract T handleResponse(HttpResponse response) throws Exception;

    private T getCachedModel() {
        return null;
    }

    /**
     * Stores in mCacheKey the Tools.md5 hash of mCommand plus &key=value pairs. Example: with
     * keyword "page" and page=2 the hashed text is mCommand followed by "&page=2". Without
     * keywords every getParams entry is appended in HashMap iteration order, a null value adding
     * an empty value; with null getParams only mCommand is hashed.
     */
    private void makeCacheKey(HashMap<String, Object> getParams) {
        String request = mCommand;
        if (getParams != null) {
            ArrayList<String> keyWords = getCacheKeyWords();
            if (keyWords != null) {
                for (String key : keyWords) {
                    String value = getParams.get(key).toString();
                    if (value != null) {
                        request += "&" + key + "=" + value;
                    }
                }
            } else { // 未指定关键字时用全部参数组成key
                Set<Map.Entry<String, Object>> entrySet = getParams.entrySet();
                for (Map.Entry<String, Object> entry : entrySet) {
                    request += "&" + entry.getKey() + "=";
                    if (entry.getValue() != null && entry.getValue().toString() != null) {
                        request += entry.getValue().toString();
                    }
                }
            }
        }
        mCacheKey = Tools.md5(request);
    }

    /**
     * Sends nothing: common params are applied into the caller's map, then the HttpParams string
     * form is appended to BASE_URL.
     */
    public static final String getUrl(HashMap<String, Object> params, Set<String> excludeCommonParams) {
        addCommonParams(params, excludeCommonParams);
        HttpParams httpGetParams = new HttpParams(params);
        return BASE_URL + httpGetParams.toString();
    }
}
