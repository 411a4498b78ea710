/*
 * Shows six toggle switches for notification preferences and fills them from the locally stored
 * AlertSetting record with key 0. The title bar's right button sends four of the switches to the
 * server through PushSettingApi. Those four go as "close" flags, the inverse of each switch, and
 * the flags are captured in fields when the button is clicked. Only when the request succeeds does
 * saveSettingAfterApi write the record back to the local database, taking comment, praise, fans
 * and night from the captured flags and newconv and alert from the current switches. A failed
 * request leaves the stored record unchanged and only shows a toast.
 */
package com.callenia.qudiaoyu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import com.callenia.framework.asynctask.AsyncListener;
import com.callenia.framework.tools.Tools;
import com.callenia.framework.ui.activity.BaseActivity;
import com.callenia.framework.ui.widget.TitleBar;
import com.callenia.qudiaoyu.AlertSetting;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.api.PushSettingApi;
import com.callenia.qudiaoyu.greendao.AlertSettingDbHelper;
import com.callenia.qudiaoyu.model.BasePostModel;

import java.util.HashMap;

public class AlertSettingActivity extends BaseActivity {
    /**
     * mNewConvSwitch and mAlertSwitch are not part of the server request; their states reach only
     * the local record.
     */
    private ToggleButton mNewConvSwitch;
    private ToggleButton mCommentSwitch;
    private ToggleButton mPraiseSwitch;
    private ToggleButton mFansSwitch;
    private ToggleButton mAlertSwitch;
    private ToggleButton mNightSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_alert_setting);

        mNewConvSwitch = (ToggleButton) findViewById(R.id.switch_new_conversation);
        mCommentSwitch = (ToggleButton) findViewById(R.id.switch_comment);
        mPraiseSwitch = (ToggleButton) findViewById(R.id.switch_praise);
        mFansSwitch = (ToggleButton) findViewById(R.id.switch_fans);
        mAlertSwitch = (ToggleButton) findViewById(R.id.switch_alert);
        mNightSwitch = (ToggleButton) findViewById(R.id.switch_night);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftClickListener(mOnBackClickListener);
        titleBar.setRightClickListener(mSaveSettingClick);

        // Runs only after all six switches are looked up, because it calls setChecked on each of
        // them.
        openSetting();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void openSetting() {
        // If no record with key 0 exists, or loading throws, the method returns early and the
        // switches keep their layout defaults.
        AlertSettingDbHelper dbhelper = AlertSettingDbHelper.getInstance();
        AlertSetting setting = null;
        try {
            setting = dbhelper.loadAlertSetting(0L);
            if (setting == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        mNewConvSwitch.setChecked(setting.getNewconv());
        mCommentSwitch.setChecked(setting.getComment());
        mPraiseSwitch.setChecked(setting.getPraise());
        mFansSwitch.setChecked(setting.getFans());
        mAlertSwitch.setChecked(setting.getAlert());
        mNightSwitch.setChecked(setting.getNight());
    }

    private void saveSetting() {
        AlertSettingDbHelper dbhelper = AlertSettingDbHelper.getInstance();
        AlertSetting setting = null;
        // A failed load and a missing record both fall back to a new record with key 0, so there
        // is always something to save; here all six values come straight from the switches.
        try {
            setting = dbhelper.loadAlertSetting(0L);
        } catch (Exception e) {
            setting = new AlertSetting(0l);
        }
        if (setting == null) {
            setting = new AlertSetting(0l);
        }

        setting.setNewconv(mNewConvSwitch.isChecked());
        setting.setComment(mCommentSwitch.isChecked());
        setting.setPraise(mPraiseSwitch.isChecked());
        setting.setFans(mFansSwitch.isChecked());
        setting.setAlert(mAlertSwitch.isChecked());
        setting.setNight(mNightSwitch.isChecked());

        // Save failures are swallowed, so the screen gives no sign when the local write fails.
        try {
            dbhelper.saveAlertSetting(setting);
        } catch (Exception e) {
        }
    }

    private void saveSettingAfterApi() {
        AlertSettingDbHelper dbhelper = AlertSettingDbHelper.getInstance();
        AlertSetting setting = null;
        try {
            // Uses the same fallback to a new key-0 record as saveSetting.
            setting = dbhelper.loadAlertSetting(0L);
        } catch (Exception e) {
            setting = new AlertSetting(0l);
        }
        if (setting == null) {
            setting = new AlertSetting(0l);
        }

        setting.setNewconv(mNewConvSwitch.isChecked());
        // Stores the inverse of the flags captured at click time, not the live switches, so the
        // record matches what the server accepted. For example, comment off at click gives
        // isReplyclose true, "replyclose" sent as "1", and comment stored as false.
        setting.setComment(!isReplyclose);
        setting.setPraise(!isRecommendclose);
        setting.setFans(!isFollowerclose);
        setting.setAlert(mAlertSwitch.isChecked());
        setting.setNight(!isNightclose);

        try {
            dbhelper.saveAlertSetting(setting);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onLoadCancelled() {

    }

    @Override
    protected void saveTemp() {

    }

    /**
     * Set in the save click handler and read back in saveSettingAfterApi once the request
     * succeeds.
     */
    private boolean isReplyclose;
    private boolean isRecommendclose;
    private boolean isFollowerclose;
    private boolean isNightclose;

    /**
     * Created on the first save click and reused for later clicks.
     */
    PushSettingApi mPushSettingApi;
    private View.OnClickListener mSaveSettingClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            isReplyclose = !mCommentSwitch.isChecked();
            isRecommendclose = !mPraiseSwitch.isChecked();
            isFollowerclose = !mFansSwitch.isChecked();
            isNightclose = !mNightSwitch.isChecked();
            showLoading("保存中...");
            if (mPushSettingApi == null) {
                mPushSettingApi = new PushSettingApi(false);
            }
            HashMap<String, Object> postParams = new HashMap<String, Object>();
            // The form hash goes with each request, and each close flag is sent as the string "1"
            // or "0".
            postParams.put("formhash", ApiGlobal.FORM_HASH);
            postParams.put("replyclose", isReplyclose ? "1" : "0");
            postParams.put("recommendclose", isRecommendclose ? "1" : "0");
            postParams.put("followerclose", isFollowerclose ? "1" : "0");
            postParams.put("nightclose", isNightclose ? "1" : "0");
            mPushSettingApi.asyncRequest(null, postParams, mPushSettingListener);
        }
    };
    AsyncListener<BasePostModel> mPushSettingListener = new AsyncListener<BasePostModel>() {
        @Override
        public void onSucceed(BasePostModel result, boolean isCache) {
            // Closes the loading indicator that the click handler opened; the failure path below
            // closes it too.
            dismissLoading();
            Tools.showToast(mActivity, "保存设置成功");
            // The local record is written only here, after the server has accepted the change.
            saveSettingAfterApi();
        }

        @Override
        public void onFailed(String error, boolean isCache) {
            dismissLoading();
            // Nothing is written locally, but the switches keep the user's choices, so tapping
            // save again retries with the same values.
            Tools.showToast(mActivity, "失败:请检查网络，或请重新登录");
        }
    };

}
