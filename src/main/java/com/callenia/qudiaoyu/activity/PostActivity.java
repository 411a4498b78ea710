/*
 * Composes a post: onCreate fetches an upload hash and uid through check-post, and gallery and
 * camera results arrive in onActivityResult. Each picture passes through uploadAction and upload,
 * whose listener stores the returned aid with a thumbnail in bitmapList. The post button turns
 * those aids into attachment fields and sends them with the trimmed text in postYuboAction. The
 * listeners and the upload path share UPLOAD_HASH, UID, tempBitmap, tempFile and checkpostType, so
 * uploads must run one at a time. For a plain yubo post, editor text is saved as a draft in
 * onDestroy and restored by readDraft on the next create.
 */
package com.callenia.qudiaoyu.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.callenia.framework.asynctask.AsyncListener;
import com.callenia.framework.tools.DEBUG;
import com.callenia.framework.tools.GpsHelper;
import com.callenia.framework.tools.ImageUtils;
import com.callenia.framework.tools.Tools;
import com.callenia.framework.ui.widget.IconTextView;
import com.callenia.framework.ui.widget.SquareImageView;
import com.callenia.framework.ui.widget.TitleBar;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.Config;
import com.callenia.qudiaoyu.Const;
import com.callenia.qudiaoyu.PostYuboDraft;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.api.CheckPostApi;
import com.callenia.qudiaoyu.api.PostYuboApi;
import com.callenia.qudiaoyu.api.UploadPicApi;
import com.callenia.qudiaoyu.greendao.PostYuboDraftDbHelper;
import com.callenia.qudiaoyu.model.BasePostModel;
import com.callenia.qudiaoyu.model.CheckPostModel;
import com.callenia.qudiaoyu.model.UploadPicModel;
import com.callenia.qudiaoyu.window.PicClickMenu;
import com.ralvero.framework.adapter.BaseAdapterGeneric;
import com.ralvero.framework.ui.uploadpics.UploadPicItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen for composing a post. Pictures are uploaded as soon as they are picked, and the post
 * itself only sends the attachment ids that came back from those uploads.
 */
public class PostActivity extends Activity{

	/**
	 * Read from the DATA_TYPE extra in onCreate; the type sets the title and the starting text,
	 * and only POST_TYPE_YUBO saves and restores drafts.
	 */
	public static final int POST_TYPE_YUBO = 0; // 鱼博
	public static final int POST_TYPE_TOPIC = 1; // 话题
	public static final int POST_TYPE_TOPIC_YUBO = 2; // 话题 + 鱼博
	public static final String DATA_TYPE = "type";
	/**
	 * Extra read only for POST_TYPE_TOPIC_YUBO; it holds the topic name without hashes.
	 */
	public static final String DATA_TOPIC = "topic";

	/**
	 * Request codes that onActivityResult uses to tell the four picker results apart.
	 */
	private final int REQUEST_PIC_LOCAL = 0;
	private final int REQUEST_PIC_CAMERA = 1;
	private final int REQUEST_GET_CONTACT = 2;
	private final int REQUEST_GET_TOPIC = 3;
	// 草稿中文字内容的存储类型
	private final String CONTENT_TYPE_TEXT = "text";  
	// 草稿中图片内容的存储类型
	private final String CONTENT_TYPE_BITMAP = "bitmap";


	/**
	 * START means a check-post result only refreshes the hash and uid; AGAIN means a picture is
	 * parked in tempBitmap and tempFile and must be uploaded or reported once the result arrives.
	 */
	private final int CHECKPOST_TYPE_START = 0;
	private final int CHECKPOST_TYPE_AGAIN = 1; 

	private TitleBar mTitleBar;
	private EditText mEditText;
	private IconTextView getLocalImageBtn;
	private IconTextView getCameraImageBtn;
	private GridView gridview;
	/**
	 * Holds only successfully uploaded pictures, in display order, each with its aid and
	 * thumbnail; the grid adapter reads it by position.
	 */
	private ArrayList<UploadPicItem> bitmapList;
	private PicClickMenu mPicPopupMenu;

	// 上传图片需要的hash
	private String UPLOAD_HASH = "";
	private String UID = "";

	private int checkpostType = CHECKPOST_TYPE_START;

	private ProgressDialog mProgressDialog;
	private InputMethodManager imm;

	private int mPostType = POST_TYPE_YUBO;
	private boolean postSuccess = false;

	// 上传图片的缩略图
	private Bitmap tempBitmap = null;
	// The picked file while the upload hash is fetched again
	private File tempFile = null;
	/**
	 * Set in takePhoto before the camera starts and read when REQUEST_PIC_CAMERA returns.
	 */
	private Uri outputFileUri = null;
	private TextView atBtn;
	private TextView jingBtn;
	// 草稿数据
	List<PostYuboDraft> mReadDraftDB;
	/**
	 * Text to put in the editor: set in onCreate for a topic yubo and by decodeDraft from a stored
	 * draft.
	 */
	private String textContent = null;

	/**
	 * -1 means no picture is selected. It is set by a long click and reset after the delete menu
	 * runs.
	 */
	private int selectPicIndex = -1;

	CheckPostApi mCheckPostApi;
	/**
	 * Both callbacks end an AGAIN round: success uploads the parked picture, failure only tells
	 * the user, and either way checkpostType goes back to START.
	 */
	AsyncListener<CheckPostModel> mCheckPostListener = new AsyncListener<CheckPostModel>() {

		@Override
		public void onSucceed(CheckPostModel result, boolean isCache) {
			// The upload sends this hash and uid. On failure both go back to "", which makes
			// uploadAction fetch them again.
			UPLOAD_HASH = result.getVariables().getAllowperm().getUploadhash();
			UID = result.getVariables().getMember_uid();
			// A picture picked while they were missing is uploaded now.
			if (checkpostType == CHECKPOST_TYPE_AGAIN) {
				checkpostType = CHECKPOST_TYPE_START;
				upload(tempBitmap, tempFile);
			}
		}

		@Override
		public void onFailed(String error, boolean isCache) {
			UPLOAD_HASH = "";
			UID = "";
			if (checkpostType == CHECKPOST_TYPE_AGAIN) {
				checkpostType = CHECKPOST_TYPE_START;
				// Only an AGAIN round reports failure; a failed fetch on create is silent, and the
				// next picture tries again because the hash is now empty.
				Tools.showToast(PostActivity.this, "上传失败");
			}
		}

	};

	private void checkPost() {
		if (null == mCheckPostApi) {
			// Created once and reused; each checkPost call still sends a new request.
			mCheckPostApi = ApiFactory.getInstance().getCheckPostApi(false);
		}
		mCheckPostApi.asyncRequest(null, mCheckPostListener);
	}

	UploadPicApi mUploadPicApi;
	AsyncListener<UploadPicModel> mUploadPicListener = new AsyncListener<UploadPicModel>() {

		@Override
		public void onSucceed(UploadPicModel result, boolean isCache) {
			hideProgress();
			// The aid is what PostYuboApi.getAttachStrFromAid later turns into an attachment field
			// when the post is sent.
			UploadPicItem item = new UploadPicItem();
			item.setAid(result.getAid());
			item.setBitmap(tempBitmap);
			bitmapList.add(item);
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onFailed(String error, boolean isCache) {
			hideProgress();
			DEBUG.e("upload : " + error);
			// The picture is dropped and nothing is added to bitmapList, so it must be picked
			// again.
			Tools.showToast(PostActivity.this, "上传失败");
		}

	};
	/**
	 * Entry point for every picked picture; it either uploads now or fetches the hash and uid
	 * first.
	 */
	private void uploadAction(Bitmap bitmap, File file) {
		// An empty hash or uid means check-post has not succeeded yet.
		if ("".equals(UPLOAD_HASH) || "".equals(UID)) {
			// 需要再次获取hash. The picture waits for it in tempBitmap and tempFile.
			checkpostType = CHECKPOST_TYPE_AGAIN;
			tempBitmap = bitmap;
			tempFile = file;
			checkPost();
		} else {
			upload(bitmap, file);
		}
	}

	private void upload(Bitmap bitmap, File file) {
		// Both values reach here unchecked from onActivityResult or from the parked fields, so
		// this is the only null gate before compressing and sending.
		if (null == bitmap || null == file) {
			Tools.showToast(this, "上传失败");
			return;
		}
		showProgress("请稍等片刻，努力上传中");
		// Only the compressed copy is sent; the decoded bitmap is kept as the grid thumbnail.
		File uploadFile = ImageUtils.compressImage(this, file);
		if (mUploadPicApi == null) {
			mUploadPicApi = ApiFactory.getInstance().getUploadPicApi();
		}
		HashMap<String, Object> postParams = new HashMap<String, Object>();
		// These are the values from the latest check-post success.
		postParams.put("uid", UID);
		postParams.put("hash", UPLOAD_HASH);
		HashMap<String, Object> fileParams = new HashMap<String, Object>();
		// The compressed file goes in the file part under the field name Filedata.
		fileParams.put("Filedata", uploadFile);
		// The success listener pairs the returned aid with whatever tempBitmap holds when it
		// fires. So this must be set before the request, and only one upload should be in flight
		// at a time.
		tempBitmap = bitmap;
		mUploadPicApi.asyncRequest(null, postParams, fileParams, mUploadPicListener);
	}

	private void showProgress(String message) {
		// One dialog is reused for uploads and posting; only its message changes.
		if (null == mProgressDialog) {
			mProgressDialog = new ProgressDialog(this);
			// Not cancelable, so no second picture is picked while an upload is in flight.
			mProgressDialog.setCancelable(false);
		}
		mProgressDialog.setMessage(message);
		mProgressDialog.show();
	}

	private void hideProgress() {
		// Does nothing if no dialog has been created yet.
		if (null != mProgressDialog) {
			mProgressDialog.dismiss();
		}
	}

	private void showPicClickMenu() {
		mPicPopupMenu.show(findViewById(R.id.layout_post));
	}

	private void takePhoto() {
		// 判断存储卡是否可以用，可用进行存储
		String state = Environment.getExternalStorageState();
		// The photo is written to external storage, so without mounted storage no camera intent is
		// started.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File SDCardDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Const.CameraFileDir);
			if (!SDCardDir.exists()) {
				SDCardDir.mkdirs();
			}
			// The timestamp in the name keeps each capture in its own file.
			File output = new File(SDCardDir, "yubo" + System.currentTimeMillis() + ".jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 保存拍好的照片到指定文件
			outputFileUri = Uri.fromFile(output);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
			startActivityForResult(intent, REQUEST_PIC_CAMERA);
		}else {
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();  
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored for all four requests.
		if (resultCode == Activity.RESULT_OK) {
			// Pictures are decoded at 1.2 times the grid item size. The cast truncates, so a 101
			// px item gives 121.2, which becomes 121.
			int requestSize = (int) (getResources().getDimensionPixelSize(R.dimen.yubo_item_image_size) * 1.2);
			if (requestCode == REQUEST_PIC_LOCAL) {
				// The picture is read twice: as bytes through the content resolver for the
				// thumbnail, and as a File from localPicUriToFile for the upload.
				Uri uri = data.getData();
				File localFile = ImageUtils.localPicUriToFile(uri, this);
				ContentResolver cr = getContentResolver();
				try {
					InputStream is = cr.openInputStream(uri);
					byte[] buffer = ImageUtils.readStream(is);
					Bitmap bitmap = ImageUtils.decodeBitmapFromBytes(buffer, requestSize, requestSize);
					uploadAction(bitmap, localFile);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Tools.showToast(this, "上传失败");
				} catch (NullPointerException e){
					e.printStackTrace();
					Tools.showToast(this, "上传失败");
				} catch (Exception e) {
					e.printStackTrace();
					Tools.showToast(this, "上传失败");
				}
			} else if (requestCode == REQUEST_PIC_CAMERA) {
				// The camera writes to the file named in takePhoto, so the path comes from this
				// field rather than from the result intent. If the field is null the result is
				// ignored.
				if (outputFileUri != null) {
					File picFile = new File(outputFileUri.getPath());
					// The thumbnail and the upload both come from the one file the camera wrote.
					Bitmap bitmap = ImageUtils.decodeBitmapFromFile(outputFileUri.getPath(), requestSize, requestSize);
					uploadAction(bitmap, picFile);
				}
			} else if (requestCode == REQUEST_GET_CONTACT) {
				// A picked name abc is appended as "@abc " with a trailing space, at the end of
				// the text rather than at the cursor.
				String username = data.getStringExtra("username");
				mEditText.append("@" + username + " ");
			} else if (requestCode == REQUEST_GET_TOPIC) {
				String topic = data.getStringExtra("topic");
				// A picked topic abc is appended as "#abc#", with no trailing space.
				mEditText.append("#" + topic + "#");
			}
		}
	}

	private View.OnClickListener mTitleBarCancelClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Leaving here still runs onDestroy, which saves the text as a draft because
			// postSuccess is false.
			finish();
		}
	};


	private View.OnClickListener mTitleBarPostClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Attachments are built from the aids of uploaded pictures. The message is checked and
			// posted in trimmed form.
			ArrayList<String> attachList = PostYuboApi.getAttachStrFromAid(bitmapList);
			String message = mEditText.getText().toString().trim();
			// Whitespace-only text such as "   " trims to "" and is refused, so a post with
			// pictures but no text cannot be sent.
			if (mEditText.getText().toString().trim().equals("")) {
				Tools.showToast(PostActivity.this, "提交内容不能为空");
			} else {
				postYuboAction(message, attachList);
			}

		}
	};

	private View.OnClickListener mOnGetLocalPicClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only pictures whose upload has finished are in bitmapList, so one still uploading is
			// not counted against the limit.
			if (null != bitmapList && bitmapList.size() >= Config.UPLOAD_PIC_NUM) {
				Toast.makeText(PostActivity.this, "上传照片数量过多", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_PIC_LOCAL);
		}
	};

	private View.OnClickListener mOnGetCameraPicClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Same limit as the gallery button, with the same gap for an upload still in flight.
			if (null != bitmapList && bitmapList.size() >= Config.UPLOAD_PIC_NUM) {
				Toast.makeText(PostActivity.this, "上传照片数量过多", Toast.LENGTH_SHORT).show();
				return;
			}
			takePhoto();
		}
	};

	private View.OnClickListener mAtBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			getContactList();
		}
	};

	private View.OnClickListener mJingBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			getTopicList();
		}
	};

	private BaseAdapterGeneric<UploadPicItem> mAdapter = new BaseAdapterGeneric<UploadPicItem>(this) {
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			SquareImageView view = null;
			// A recycled view is cast to SquareImageView, so every ImageView this grid receives
			// must have been created here.
			if (null == convertView || !(convertView instanceof ImageView)) {
				view = new SquareImageView(PostActivity.this);
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else {
				view = (SquareImageView) convertView;
			}
			Bitmap bitmap = bitmapList.get(position).getBitmap();
			view.setImageBitmap(bitmap);
			// Set on every bind so a recycled view reports its current position.
			view.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// The delete action in the menu removes the picture at this index.
					selectPicIndex = position;
					showPicClickMenu();
					return true;
				}
			});
			return view;
		}
	};

	private View.OnClickListener mOnPicMenuCancelClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Cancel leaves selectPicIndex as it is; the next long click overwrites it.
			if (null != mPicPopupMenu && mPicPopupMenu.isShowing()) {
				mPicPopupMenu.dismiss();
			}
		}
	};

	private View.OnClickListener mOnPicMenuDeleteClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The index is checked against the list size because the list can change after the
			// long click set it.
			if (bitmapList != null && selectPicIndex > -1 && selectPicIndex < bitmapList.size()) {
				// 回收内存
				bitmapList.get(selectPicIndex).getBitmap().recycle();
				bitmapList.get(selectPicIndex).setBitmap(null);
				bitmapList.remove(selectPicIndex);
				mAdapter.notifyDataSetChanged();
			}
			selectPicIndex = -1;
			if (null != mPicPopupMenu && mPicPopupMenu.isShowing()) {
				mPicPopupMenu.dismiss();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post);
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mEditText = (EditText) findViewById(R.id.input_text);
		getLocalImageBtn = (IconTextView) findViewById(R.id.btn_pic_local);
		getCameraImageBtn = (IconTextView) findViewById(R.id.btn_pic_camera);
		gridview = (GridView) findViewById(R.id.grid_view);
		mPicPopupMenu = new PicClickMenu(this);
		atBtn = (TextView) findViewById(R.id.btn_at);
		jingBtn = (TextView) findViewById(R.id.btn_jing);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 初始化事件
		mTitleBar.setLeftClickListener(mTitleBarCancelClick);
		mTitleBar.setRightClickListener(mTitleBarPostClick);
		getLocalImageBtn.setOnClickListener(mOnGetLocalPicClick);
		getCameraImageBtn.setOnClickListener(mOnGetCameraPicClick);
		atBtn.setOnClickListener(mAtBtnClick);
		jingBtn.setOnClickListener(mJingBtnClick);
		// 设置适配器
		bitmapList = new ArrayList<UploadPicItem>();
		mAdapter.setList(bitmapList, false);
		gridview.setAdapter(mAdapter);
		// 设置popup menu按钮出发事件
		mPicPopupMenu.setCancelClick(mOnPicMenuCancelClick);
		mPicPopupMenu.setDeleteClick(mOnPicMenuDeleteClick);

		// A missing extra means a plain yubo post.
		mPostType = getIntent().getIntExtra(DATA_TYPE, POST_TYPE_YUBO);
		if (mPostType == POST_TYPE_YUBO) {
			mTitleBar.setTitle("发鱼博");
		} else if (mPostType == POST_TYPE_TOPIC) {
			mTitleBar.setTitle("发话题");
			// The cursor goes between the two hashes so the topic name is typed inside them.
			mEditText.setText("##");
			mEditText.setSelection(1);
		} else if (mPostType == POST_TYPE_TOPIC_YUBO) {
			mTitleBar.setTitle("发鱼博");
			// A missing DATA_TOPIC extra yields null, which string concatenation turns into
			// "#null#".
			String topic = getIntent().getStringExtra(DATA_TOPIC);
			// Wrapped in hashes, the same format used for topics picked from the topic list.
			textContent = "#" + topic + "#";
			mEditText.setText(textContent);
			mEditText.setSelection(textContent.length());
		}
		// Fetched on create so the upload hash is normally ready before the first picture is
		// picked.
		checkPost();

		// Drafts apply only to the yubo type, which starts with an empty editor, so restored text
		// fills it.
		if (readDraft()) {
			DEBUG.i("handle draft");
		}
	}

	private void getContactList() {
		// The chosen name comes back under REQUEST_GET_CONTACT in the username extra.
		Intent intent = new Intent();
		intent.setClass(PostActivity.this, ContactListActivity.class);
		startActivityForResult(intent, REQUEST_GET_CONTACT);
	}
	private void getTopicList() {
		Intent intent = new Intent();
		intent.setClass(PostActivity.this, TopicListActivity.class);
		// pagetype tells the topic list it is used to pick a topic; the result comes back under
		// REQUEST_GET_TOPIC with a topic extra.
		intent.putExtra("pagetype", TopicListActivity.TOPIC_TYPE_YUBO_PICK);
		startActivityForResult(intent, REQUEST_GET_TOPIC);
	}


	PostYuboApi mPostYuboApi;
	/**
	 * Success marks the post done and closes the screen; failure keeps the screen and the text so
	 * the user can retry.
	 */
	AsyncListener<BasePostModel> mPostYuboListener = new AsyncListener<BasePostModel>() {

		@Override
		public void onSucceed(BasePostModel result, boolean isCache) {
			hideProgress();
			// Set before finish so that saveDraft in onDestroy does not keep the text that was
			// just posted.
			postSuccess = true;
			finish();
			Tools.showToast(PostActivity.this, "提交成功");
		}

		@Override
		public void onFailed(String error, boolean isCache) {
			hideProgress();
			Tools.showToast(PostActivity.this, "提交失败:" +  error);
		}

	};

	/**
	 * The dialog shown here is hidden by the post listener on both success and failure.
	 */
	private void postYuboAction(String message, ArrayList<String> attachList) {		
		showProgress("提交中...");

		HashMap<String, Object> postParams = new HashMap<String, Object>();
		// Fixed fields sent with every post: an empty subject, the message and the global form
		// hash, plus constant flags.
		postParams.put("subject", "");
		postParams.put("message", message);
		postParams.put("formhash", ApiGlobal.FORM_HASH);
		postParams.put("adddynamic", 1);
		postParams.put("addfeed", 1);
		postParams.put("topicsubmit", "true");
		postParams.put("mobiletype", 2);
		String location = GpsHelper.getInstance().getLocationStr(this);
		// Location is added only when the helper returns a non-empty string.
		if ( null != location && !"".equals(location)) {
			postParams.put("location", location);
		}
		// 每个附件以其字段名提交，值为空
		for (int i = 0; i < attachList.size(); i++) {
			// Each attachment string becomes a key with an empty value; duplicate strings collapse
			// into one key because the map is a HashMap.
			postParams.put(attachList.get(i), "");
		}
		// Created on the first post and reused for retries.
		if (mPostYuboApi == null) {
			mPostYuboApi = ApiFactory.getInstance().getPostYuboApi();
		}

		mPostYuboApi.asyncRequest(null, postParams, mPostYuboListener);


	}


	@Override
	protected void onDestroy() {
		// The draft is saved first, while the editor text is still available.
		saveDraft();
		if (bitmapList != null && bitmapList.size() > 0) {
			for (int i = 0; i < bitmapList.size(); i++) {
				try{					
					// An item without a bitmap throws here. The exception is caught so the loop
					// still clears the remaining items.
					bitmapList.get(i).getBitmap().recycle();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				// Cleared even when recycling threw, so no item keeps a bitmap reference.
				bitmapList.get(i).setBitmap(null);
			}
		}
		super.onDestroy();
	} 

	/**
	 * 保存草稿，目前只保存文字内容
	 */
	private void saveDraft() {
		if (mPostType == POST_TYPE_YUBO) { // 目前只保存鱼博草稿
			DEBUG.i("saveDraft : " + (!postSuccess));
			PostYuboDraftDbHelper helper = PostYuboDraftDbHelper.getInstance();
			// Old drafts are always deleted, so at most the latest one is kept and a successful
			// post leaves none behind.
			helper.deleteAllPostYuboDraft();
			if (!postSuccess) {
				String text = mEditText.getText().toString();
				// Only text is stored, so pictures without text leave no draft.
				if ((text == null || "".equals(text)) && (bitmapList == null || bitmapList.size() <= 0)) {

				}else {
					if (text != null && !"".equals(text)) {
						PostYuboDraft draft = new PostYuboDraft(0L, CONTENT_TYPE_TEXT, text, 0);
						helper.savePostYuboDraft(draft);
						DEBUG.i("text : " + text);
					}
					
				}
			}
		}
	}

	/**
	 * Returns true only when a non-empty yubo draft was found and its restore task was started.
	 */
	private boolean readDraft() {
		DEBUG.i("readDraft");
		if (mPostType != POST_TYPE_YUBO) { // 只读取鱼博草稿
			return false;
		}
		// The table is only loaded here on the UI thread; decoding the entries is left to
		// ReadDraftTask.
		PostYuboDraftDbHelper helper = PostYuboDraftDbHelper.getInstance();
		mReadDraftDB = helper.loadAllPostYuboDraft();
		// With no stored draft the editor keeps what onCreate set.
		if (mReadDraftDB == null || mReadDraftDB.size() <= 0) {
			return false;
		}
		// The argument is ignored by doInBackground.
		new ReadDraftTask().execute(0);
		return true;
	}

	/**
	 * Walks the loaded entries in order; if several text entries exist the last one wins, and
	 * bitmap entries are skipped.
	 */
	private void decodeDraft() {
		for (int i = 0; i < mReadDraftDB.size(); i++) {
			PostYuboDraft draft = mReadDraftDB.get(i);
			String type = draft.getType();
			String content = draft.getContent();
			if (CONTENT_TYPE_TEXT.equals(type)) {
				textContent = content;
				DEBUG.i("text : " + content);
			} else if (CONTENT_TYPE_BITMAP.equals(type)) {
				// 图片草稿暂不处理
			}
		}
	}

	/**
	 * Started once per create by readDraft; it reads mReadDraftDB, which readDraft filled before
	 * execute.
	 */
	class ReadDraftTask extends AsyncTask<Integer, Integer, Integer>{

		@Override
		protected Integer doInBackground(Integer... params) {
			// Runs off the UI thread and only fills textContent; the editor is updated in
			// onPostExecute.
			decodeDraft();
			return null;
		}


		@Override
		protected void onPostExecute(Integer result) {
			// textContent stays null when the draft holds no text entry.
			if (textContent != null) {
				// The cursor goes to the end of the restored text, e.g. after 5 characters for a
				// 5-character draft.
				mEditText.setText(textContent);
				mEditText.setSelection(textContent.length());
			}
			mAdapter.notifyDataSetChanged();
			hideProgress();
		}
	}
}
