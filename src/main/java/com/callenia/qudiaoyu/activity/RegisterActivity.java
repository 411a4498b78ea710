/*
 * Runs account registration. The check button asks the username-check API about the typed name and
 * toasts the answer. The register button posts the form fields with the shared form hash, but only
 * when the agreement box is ticked. On success the returned member uid, name and avatar, plus the
 * typed mobile, go into a SpaceItem. A RESULT_OK result with action "finish" is then set for the
 * caller, and EditUserActivity opens with that item before this screen closes. The protocol button
 * opens the agreement page in WebViewActivity.
 */
package com.callenia.qudiaoyu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.callenia.framework.asynctask.AsyncListener;
import com.callenia.framework.ui.activity.BaseActivity;
import com.callenia.framework.ui.widget.TitleBar;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.api.CheckUsernameApi;
import com.callenia.qudiaoyu.api.RegisterApi;
import com.callenia.qudiaoyu.model.BasePostModel;
import com.callenia.qudiaoyu.model.CheckUsernameModel;
import com.callenia.qudiaoyu.model.submodel.SpaceItem;
import com.callenia.qudiaoyu.model.variables.BaseVariables;

import java.util.HashMap;

public class RegisterActivity extends BaseActivity{

    private TextView mCheckAccountBtn;
    private TextView mRegisterBtn;
    private TextView mProtocolBtn;

    private CheckBox mAgreeCheckBox;
    private EditText mAccount;
    private EditText mMobile;
    private EditText mEmail;
    private TextView mGetVerifyBtn;
    private EditText mPW;
    private EditText mPWAgain;

    private RegisterApi mRegisterApi;
    private CheckUsernameApi mCheckUsernameApi;
    /**
     * Holds the new member's profile between the register response and the hand-off to
     * EditUserActivity; it is created empty in onCreate.
     */
    private SpaceItem mSpaceModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mSpaceModel = new SpaceItem();
        // initView must run before initClick, because initClick attaches listeners to the views
        // that initView looks up.
        initView();
        initClick();
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftClickListener(mOnBackClickListener);
    }

    private void initView(){
        mCheckAccountBtn = (TextView) findViewById(R.id.btn_check_account);
        mRegisterBtn = (TextView) findViewById(R.id.btn_register);
        mProtocolBtn = (TextView) findViewById(R.id.btn_register_protocol);

        mAgreeCheckBox = (CheckBox) findViewById(R.id.checkbox_agree);

        mAccount =  (EditText) findViewById(R.id.input_account);
        mMobile = (EditText) findViewById(R.id.input_phonenumber);
        mEmail = (EditText) findViewById(R.id.input_email);
        mPW = (EditText) findViewById(R.id.input_pw);
        mPWAgain = (EditText) findViewById(R.id.input_pw_again);
    }

    private void initClick(){
        mCheckAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUsername(mAccount.getText().toString());
            }
        });

        mRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the agreement box is unticked nothing is sent; the user only gets a toast.
                if(!mAgreeCheckBox.isChecked()){
                    Toast.makeText(mActivity, "未同意注册协议，无法完成注册", Toast.LENGTH_SHORT).show();
                }
                else{

                    String username = mAccount.getText().toString();
                    String mobile = mMobile.getText().toString();
                    String userEmail = mEmail.getText().toString();
                    String password = mPW.getText().toString();
                    String password2 = mPWAgain.getText().toString();

                    // Field values are passed as typed, with no local check for empty input or
                    // matching passwords; such problems come back only as the API's error text in
                    // onFailed.
                    callRegisterApi(username, mobile, userEmail, password, password2);
                }
            }
        });

        mProtocolBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //注册协议
                Intent intent = new Intent();
                intent.setClass(mActivity, WebViewActivity.class);
                intent.putExtra("url", "http://api.fishing-app.example/page/terms.html");
                startActivity(intent);
            }
        });
    }

    /**
     * Shows a loading indicator that either listener callback dismisses. Besides the form body,
     * the form hash is also sent as the "hash" query parameter, and "regsubmit" and "mod" mark the
     * post as a registration submit.
     */
    private void callRegisterApi(String username, String mobile, String email, String password, String password2) {
        showLoading("申请提交中...");
        HashMap<String, Object> postParams = new HashMap<String, Object>();
        postParams.put("username", username);
        postParams.put("mobile", mobile);
        postParams.put("email", email);
        postParams.put("password", password);
        postParams.put("password2", password2);
        postParams.put("formhash", ApiGlobal.FORM_HASH);
        postParams.put("regsubmit", "true");
        postParams.put("mod", "register");
        
        HashMap<String, Object> getParams = new HashMap<String, Object>();
        getParams.put("hash", ApiGlobal.FORM_HASH);
        
        if(mRegisterApi == null){
            mRegisterApi = ApiFactory.getInstance().getRegisterApi();
        }
        mRegisterApi.asyncRequest(getParams, postParams, mApiListener);
    }

    private AsyncListener<BasePostModel> mApiListener = new AsyncListener<BasePostModel>() {
        @Override
        public void onSucceed(BasePostModel result, boolean isCache) {
            dismissLoading();
            // Member fields come from the response variables, but the mobile is not taken from the
            // response; it is read again from the input field.
            BaseVariables variables = result.getVariables();
            mSpaceModel.setUid(variables.getMember_uid());
            mSpaceModel.setUsername(variables.getMember_username());
            mSpaceModel.setAvatar(variables.getMember_avatar());
            mSpaceModel.setMobile(mMobile.getText().toString());

            Toast.makeText(RegisterActivity.this, "注册成功,请您完善个人信息", Toast.LENGTH_LONG).show();
            gotoEditUserActivity();
        }

        @Override
        public void onFailed(String error, boolean isCache) {
            dismissLoading();
            Toast.makeText(RegisterActivity.this, error, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * The result is set before finishing, so the activity that opened registration receives
     * RESULT_OK with action "finish" once this one closes, while EditUserActivity takes the
     * foreground.
     */
    private void gotoEditUserActivity() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("action", "finish");
        setResult(RESULT_OK, resultIntent);
        
        Intent i = new Intent();
        i.setClass(this, EditUserActivity.class);
        Bundle bundle = new Bundle();
        // The SpaceItem travels as a Serializable extra under the key "spaceitem".
        bundle.putSerializable("spaceitem", mSpaceModel);
        i.putExtras(bundle);
        startActivity(i);
        finish();
    }


    /**
     * The name is sent as a query parameter with no body. A success callback is shown as "name
     * available", and any failure shows the server's error text.
     */
    private void checkUsername(String username){
        showLoading("检查中...");
        
        HashMap<String, Object> getParams = new HashMap<String, Object>();
        getParams.put("username", username);
        if(mCheckUsernameApi == null){
            mCheckUsernameApi = ApiFactory.getInstance().getCheckUsernameApi();
        }
        mCheckUsernameApi.asyncRequest(getParams, null, mCheckApiListener);
    }

    private AsyncListener<CheckUsernameModel> mCheckApiListener = new AsyncListener<CheckUsernameModel>() {
        @Override
        public void onSucceed(CheckUsernameModel result, boolean isCache) {
            dismissLoading();
            Toast.makeText(RegisterActivity.this, "该用户名可以使用", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailed(String error, boolean isCache) {
            dismissLoading();
            Toast.makeText(RegisterActivity.this, error, Toast.LENGTH_SHORT).show();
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
