/*
 * Lets the user edit a topic's description and submit it. onCreate fills the input from the
 * "content" intent extra and keeps the "ctid" extra. The title bar's right button sends the typed
 * text, the shared form hash and that id through the edit-topic API, and the listener closes the
 * screen only on success. The left button closes without sending.
 */
package com.callenia.qudiaoyu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.callenia.framework.asynctask.AsyncListener;
import com.callenia.framework.tools.Tools;
import com.callenia.framework.ui.activity.BaseActivity;
import com.callenia.framework.ui.widget.TitleBar;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.api.EditTopicInducApi;
import com.callenia.qudiaoyu.model.BasePostModel;

import java.util.HashMap;

public class PostEditActivity extends BaseActivity{
    
    /**
     * Initial description passed in by the caller; when the extra is absent it is null and the
     * input keeps its layout default.
     */
    private String content;  //描述内容
    private EditText mEditText;
    /**
     * Topic id from the intent, sent unchanged as "ctid"; it is null if the caller did not supply
     * it.
     */
    private String ctid;

    private TitleBar mTitleBar;
    EditTopicInducApi mEditTopicInducApi;
    
    View.OnClickListener leftClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    
    View.OnClickListener rightClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            postEditTopicInfo();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_topic);
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mEditText = (EditText)findViewById(R.id.input_text);
        content = getIntent().getStringExtra("content");
        ctid = getIntent().getStringExtra("ctid");
        
        mTitleBar.setLeftClickListener(leftClick);
        mTitleBar.setRightClickListener(rightClick);
        if(content != null){
            mEditText.setText(content);
        }
    }
    

    private void postEditTopicInfo(){
        // The API object is fetched on the first submit and reused for later ones.
        if(mEditTopicInducApi == null){
            mEditTopicInducApi = ApiFactory.getInstance().getEditTopicInducApi();
        }
        HashMap<String, Object> postParams = new HashMap<String, Object>();
        postParams.put("desc", mEditText.getText().toString());
        postParams.put("formhash",ApiGlobal.FORM_HASH);
        postParams.put("collectionsubmit", "1");
        postParams.put("ctid", ctid);
        // Null is passed for the query parameters, so only the form body carries data.
        mEditTopicInducApi.asyncRequest(null, postParams, mEditTopicListener);
    }
    
    AsyncListener<BasePostModel> mEditTopicListener = new AsyncListener<BasePostModel>() {
        @Override
        public void onSucceed(BasePostModel result, boolean isCache) {
            dismissLoading();
            Tools.showToast(mActivity, "编辑话题介绍成功");
            finish();
        }

        @Override
        public void onFailed(String error, boolean isCache) {
            dismissLoading();
            Tools.showToast(mActivity, "编辑话题介绍失败" + error);
        }
    };
    

    @Override
    protected void onLoadData() {
        
    }

    @Override
    protected void onLoadCancelled() {

    }

    @Override
    protected void saveTemp() {

    }

}
