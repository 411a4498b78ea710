/*
 * Lets the user write a comment on a thread or a reply to one post and submit it; on success it
 * returns RESULT_OK to the caller and closes. The intent supplies the mode, thread id, post id and
 * quote. postAction sends these in a single send-reply request, together with the message, form
 * hash and, when available, location. An @ button opens a contact picker whose chosen username is
 * appended to the text, and a # button appends a topic marker. getNoticetrimstr builds a
 * URL-encoded quote block from a post.
 */
package com.callenia.qudiaoyu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.callenia.framework.asynctask.AsyncListener;
import com.callenia.framework.tools.DEBUG;
import com.callenia.framework.tools.GpsHelper;
import com.callenia.framework.tools.Tools;
import com.callenia.framework.ui.activity.BaseActivity;
import com.callenia.framework.ui.widget.TitleBar;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.api.SendReplyApi;
import com.callenia.qudiaoyu.model.BasePostModel;
import com.callenia.qudiaoyu.model.submodel.PostListItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentActivity extends BaseActivity{
	
	/**
	 * Intent extra keys read by initType: the mode goes under DATA_TYPE, and the ids and quote go
	 * under the other three.
	 */
	public final static String DATA_TYPE = "type";
	public static final String DATA_TYPE_TID = "tid";
	public final static String DATA_TYPE_PID = "pid";
	public final static String DATA_TYPE_QUOTE = "quote";
	
	public final static int POST_TYPE_COMMENT = 0;//原始评论
	public final static int POST_TYPE_REPLY = 1;//回复评论
    
    /**
     * Request code for the contact picker; onActivityResult acts on this code only.
     */
    private final int REQUEST_GET_CONTACT = 2;
    private final int REQUEST_GET_TOPIC = 3;
	
	private TitleBar mTitleBar;
	private EditText mEditText;
	
	SendReplyApi mSendReplyApi;
	
	/**
	 * Set once the server accepts the post; saveDraft logs its negation when the screen is
	 * destroyed.
	 */
	private boolean postSuccess = false;
	
	private String mTid = "";
	private String mPid = "";
	private String mQuote = "";
	private int mType = POST_TYPE_COMMENT;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		
		mTitleBar = (TitleBar)findViewById(R.id.title_bar);
		mEditText = (EditText)findViewById(R.id.input_text);
		atBtn = (TextView)findViewById(R.id.btn_at);
		jingBtn = (TextView)findViewById(R.id.btn_jing);
		
		mTitleBar.setLeftClickListener(mOnBackClickListener);
		mTitleBar.setRightClickListener(mTitleBarPostClick);
		atBtn.setOnClickListener(mAtBtnClick);
		jingBtn.setOnClickListener(mJingBtnClick);

		initType();
		readDraft();
	}
	
	
	void initType() {
		Intent intent = getIntent();
		mType = intent.getIntExtra(DATA_TYPE, POST_TYPE_COMMENT);
		// Missing extras give null here, overriding the empty-string field defaults.
		mTid = intent.getStringExtra(DATA_TYPE_TID);
		mPid = intent.getStringExtra(DATA_TYPE_PID);
		mQuote = intent.getStringExtra(DATA_TYPE_QUOTE); 
		if (mType == POST_TYPE_COMMENT) {
			mTitleBar.setTitle("评论");
		}
		else if (mType == POST_TYPE_REPLY) {
			mTitleBar.setTitle("回复评论");
		}
		
	}
	
	@Override
	protected void saveTemp() {
		
	}


	@Override
	protected void onLoadData() {

	}


	@Override
	protected void onLoadCancelled() {

	}
	
	AsyncListener<BasePostModel> mSendReplyListener = new AsyncListener<BasePostModel>() {
		
		@Override
		public void onSucceed(BasePostModel result, boolean isCache) {
			dismissLoading();
			// The result is set before finish so the caller receives RESULT_OK.
			postSuccess = true;
			setResult(RESULT_OK);
			finish();
			Tools.showToast(CommentActivity.this, "提交成功");
		}
		
		@Override
		public void onFailed(String errorMessage, boolean isCache) {
			dismissLoading();
			Tools.showToast(CommentActivity.this, "提交失败:" + errorMessage);
		}
	}; 
	
	private View.OnClickListener mTitleBarPostClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The trimmed text must be non-empty and at most 500 characters, but the untrimmed
			// text is what gets sent. Example: 501 letters are rejected, while 500 letters with
			// trailing spaces pass.
			if (mEditText.getText().toString().trim().equals("")) {
				Tools.showToast(CommentActivity.this, "内容不能为空");
			}
			else if (mEditText.getText().toString().trim().length() > 500){
				Tools.showToast(CommentActivity.this, "内容过长，不能超过500字");
			}
			else {
				// Both modes go through postAction, which adds the reply-only fields itself based
				// on mType.
				if (mType == POST_TYPE_COMMENT) {
					postAction();
				}
				else if (mType == POST_TYPE_REPLY) {
					postAction();
				}
				
			}
		}
	};
	
	private void postAction() {
		// The loading dialog stays up until the listener's onSucceed or onFailed dismisses it.
		showLoading("提交中...");
		HashMap<String, Object> getParams = new HashMap<String, Object>();
		// tid travels as a query parameter, while the content goes in the POST body.
		getParams.put("tid", mTid);
		
		HashMap<String, Object> postParams = new HashMap<String, Object>();
		
		postParams.put("message", mEditText.getText().toString());
		postParams.put("formhash", ApiGlobal.FORM_HASH);
		postParams.put("mobiletype", 2);

		// Location is attached only when the GPS helper returns a non-empty string.
		String location = GpsHelper.getInstance().getLocationStr(this);
		if (location != null && !"".equals(location)) {
			postParams.put("location", location);
		}
		
		if(mSendReplyApi == null){
			mSendReplyApi = ApiFactory.getInstance().getSendReplyApi();
		}
		
		// Only replies carry the target post id and the quote text.
		if (mType == POST_TYPE_REPLY) {
			postParams.put("reppid", mPid);
			postParams.put("noticetrimstr", mQuote);
		}
		
		mSendReplyApi.asyncRequest(getParams, postParams, mSendReplyListener);
	}
	
	/**
	 * Returns the text between the first two '#' only when the content starts with '#' and has a
	 * second '#' after at least one character; e.g. "#fish#today" gives "fish", while "##x" gives
	 * "".
	 */
	private String checkTopicWord(){
		String topic = "";
		String content = mEditText.getText().toString();
		if (!content.startsWith("#")) {
			return "";
		}
		else {
			String regex = "^#.+#.*";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(content);
			if (!m.matches()) {
				return "";
			}
			else {
				topic = content.split("#")[1];
				return topic;
			}
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick returns a non-OK code and is ignored. A chosen username is appended as
		// "@name " at the end of the text, not at the cursor.
		if (resultCode == RESULT_OK){
			if (requestCode == REQUEST_GET_CONTACT) {
				String username = data.getStringExtra("username");
				mEditText.append("@" + username + " ");
			}
		}
	}
	
	private TextView atBtn;
	private View.OnClickListener mAtBtnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			getContactList();
		}
	};
	
	
	private TextView jingBtn;
	private View.OnClickListener mJingBtnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Appends "#" at the end of the text, not at the cursor.
			mEditText.getText().append("#");
		}
	};
	
	private void getContactList() {
        Intent intent = new Intent();
        intent.setClass(this, ContactListActivity.class);
        startActivityForResult(intent, REQUEST_GET_CONTACT);
    }
	
	private void saveDraft(){
		DEBUG.i("saveDraft : " + !postSuccess);
	}
	
	private boolean readDraft(){
		DEBUG.i("readDraft");
		return false;
	}
	
	@Override
	protected void onDestroy() {
		saveDraft();
		super.onDestroy();
	}
	
	/**
	 * 生成引用回复的 BBCode（作者、时间、原帖链接和内容），并做 URL 编码
	 */
	public static String getNoticetrimstr(PostListItem postItem){
		String quote = "";
		
		// A null post gives an empty string, with no encoding step.
		if(postItem == null){
			return quote;
		}
		else {
			// The dateline is a long in seconds, so ×1000 of a value such as 1,400,000,000 s does
			// not overflow int.
			quote = "[quote][size=2][color=#999999]" 
					+ postItem.getAuthor() 
					+ "发表于" 
					+ Tools.formatDateTimePtr(postItem.getDbdateline() * 1000) 
					+ "[/color][url=forum.php?mod=redirect&goto=findpost&pid=" 
					+ postItem.getPid()
					+ "&ptid=" 
					+ postItem.getTid()
					+ "][img]static/image/common/back.gif[/img][/url][/size]\r\n"
					+ postItem.getMessage()
					+ "[/quote]";
			DEBUG.i("quote : " + quote);
			try {
				// Form encoding turns spaces into '+', and the line break, brackets and Chinese
				// text into %XX escapes.
				quote = URLEncoder.encode(quote, "utf-8");
			} catch (UnsupportedEncodingException e) {
				// If encoding throws, the method returns the raw BBCode unencoded.
				e.printStackTrace();
			}
			DEBUG.i("quote urlencode: " + quote);
			return quote;
		}

	}
	
	
}
