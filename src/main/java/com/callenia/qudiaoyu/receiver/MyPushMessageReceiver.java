/*
 * Handles push-service callbacks. After a successful bind it posts the user, channel and request
 * ids to the app server. When a pass-through message arrives or a notification is clicked, it
 * reads the open field from the custom JSON, shows a notification with that text, logs it and
 * hands it to ParseUrl.startUrl. onBind has to run first, because it fills the id fields and
 * mContext that loadData sends and that the listener later compares against. The listener marks
 * the device as bound through PushUtils.setBind only when the server echoes back all three ids.
 * The tag and unbind callbacks do nothing.
 */
package com.callenia.qudiaoyu.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.callenia.framework.asynctask.AsyncListener;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.api.PushSdkApis;
import com.callenia.qudiaoyu.model.PushSdkModel;
import com.callenia.qudiaoyu.model.submodel.PushSdkRequest;
import com.callenia.qudiaoyu.utils.ParseUrl;
import com.callenia.qudiaoyu.utils.PushUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageReceiver extends FrontiaPushMessageReceiver {
	/**
	 * The field is static, so every instance in the process shares the counter. Each notification
	 * uses it as its id and then advances it, so successive notifications do not replace one
	 * another.
	 */
	private static int notificationID = 0;
	private PushSdkRequest data;
	/**
	 * Only a successful onBind fills these ids. loadData sends them, and the listener compares the
	 * server's reply against them.
	 */
	private String user_id, channel_id, request_id;
	private PushSdkApis mPushSdkApi;
	/**
	 * Holds the Context from onBind so that the asynchronous listener can still call
	 * PushUtils.setBind after the request completes.
	 */
	private Context mContext;

	/**
	 * 调用PushManager.startWork后，sdk将对push
	 * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。 如果您需要用单播推送，需要把这里获取的channel
	 * id和user id上传到应用server中，再调用server接口用channel id和user id给单个手机或者用户推送。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appid
	 *            应用id。errorCode非0时为null
	 * @param userId
	 *            应用user id。errorCode非0时为null
	 * @param channelId
	 *            应用channel id。errorCode非0时为null
	 * @param requestId
	 *            向服务端发起的请求id。在追查问题时有用；
	 */

	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);

		// Ids are stored and reported only when errorCode is 0; on failure the fields keep any
		// values from an earlier bind.
		if (errorCode == 0) {
			
			user_id = userId;
			channel_id = channelId;
			request_id = requestId;
			mContext = context;
				
			/**
			 * 发送数据
			 * */
			loadData();
		}
	}

	/**
	 * 将绑定信息上报到应用服务端
	 * */
	public void loadData(){

		// The parameters mirror the bind result, and formhash is read from ApiGlobal.FORM_HASH
		// when the call is made.
		HashMap<String, Object> postParams = new HashMap<String, Object>();
			
		postParams.put("user_id", user_id);
		postParams.put("channel_id", channel_id);
		postParams.put("request_id", request_id);
		postParams.put("device_type", 3);
		postParams.put("formhash", ApiGlobal.FORM_HASH);
		
		// The API object is fetched from ApiFactory once per instance and reused by later calls.
		if (mPushSdkApi == null) {
			mPushSdkApi = ApiFactory.getInstance().getPushSdkApis();
		}
		// The reply arrives in listener; nothing here waits for it or inspects it.
		mPushSdkApi.asyncRequest(null, postParams, null, listener);
		
	}


	@Override
	public void onDelTags(Context context, int errorCode, List<String> sucessTags,
			List<String> failTags, String requestId) {

	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {

	}

	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		String messageString = "透传消息 message=\"" + message
				+ "\" customContentString=" + customContentString;
		Log.d(TAG, "messageString-----" + messageString);

		// open stays empty when the custom content is empty, is not JSON or lacks an open field,
		// so updateContent still runs, with an empty string.
		String open = "";
		// 自定义内容中的open字段为要打开的链接
		if (!TextUtils.isEmpty(customContentString)
				&& customContentString != null) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				if (!customJson.isNull("open")) {
					open = customJson.getString("open");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		updateContent(context, open);
	}

	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		String notifyString = ""; // 通知点击的内容
		String json = "";
		// The parse throws, and the exception is caught, when the content is not JSON or has no
		// open key; json then stays empty.
		try {
			JSONObject object = new JSONObject(customContentString);
			json = object.getString("open");
			Log.d(TAG, "json----" + json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		notifyString = "通知点击 title=\"" + title + "\" description=\""
				+ description + "\" customContent=" + json;
		Log.d(TAG, notifyString);
		// 自定义内容中的open字段为要打开的链接
		String open = json;
		// This second pass reads the same field again; for well-formed content with an open key,
		// both passes give the same string.
		if (!TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				if (!customJson.isNull("open")) {
					open = customJson.getString("open");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		updateContent(context, open);
	}

	@Override
	public void onSetTags(Context context, int errorCode, List<String> sucessTags,
			List<String> failTags, String requestId) {

	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {

	}

	/**
	 * 更新通知内容
	 * 
	 * @param context
	 *            上下文
	 * @param content
	 *            推送消息内容
	 */
	private void updateContent(Context context, String content) {
		Log.d(TAG, "updateContent");
		// Each log entry goes on its own line: a newline is added after any existing cached text
		// before the timestamp and content are appended.
		String logText = "" + PushUtils.logStringCache;

		if (!logText.equals("")) {
			logText += "\n";
		}
		//设置通知
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification uses the app name as its title and the open text, which may be empty,
		// as its body.
		Notification notification = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name)).setContentText(content).build();
		nm.notify(notificationID, notification);
		
		// Example: content X arriving at 14:05:09 appends "14-05-09: X" to the cached log.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("HH-mm-ss");
		logText += sDateFormat.format(new Date()) + ": ";
		logText += content;

		PushUtils.logStringCache = logText;
		
		Intent intent = new Intent();
		String flag = "true";
		// Every notification's content, including an empty one, is passed to ParseUrl.startUrl
		// together with the string flag "true".
		ParseUrl.startUrl(context, content,flag);
		// The id wraps to 0 instead of overflowing: once Integer.MAX_VALUE has been used, the next
		// id is 0.
		if(notificationID < Integer.MAX_VALUE){
			notificationID++;
		}else{
			notificationID = 0;
		}
		
	}

	/**
	 * Guards the listener against a missing result, variables or data, so the id comparisons
	 * cannot hit a null at those three levels.
	 */
	private boolean isModelRight(PushSdkModel result) {
		return result != null && 
							  result.getVariables() != null &&
							  result.getVariables().getData() != null;
	}

	/**
	 * A single listener serves every loadData call on this instance; it writes data and reads the
	 * id fields that onBind set.
	 */
	private AsyncListener<PushSdkModel> listener = 	new AsyncListener<PushSdkModel>() {

		@Override
		public void onSucceed(PushSdkModel result, boolean isCache) {
			if (isModelRight(result)) {
				data = result.getVariables().getData();
				// Binding is marked only when all three ids match what this instance sent; any
				// mismatch leaves the bind flag untouched.
				if(data.getUser_id().equals(user_id) 
						&& data.getChannel_id().equals(channel_id) 
						&& data.getRequest_id().equals(request_id)){
					PushUtils.setBind(mContext, true);
				}
			}
		}

		// A failed report leaves the bind flag unchanged, and this listener does not retry.
		@Override
		public void onFailed(String error, boolean isCache) {
		}
	};
}
