/*
 * Shows a topic's home screen: a header with the topic's details and a pull-to-refresh list of its
 * threads, plus actions to follow the topic and change its cover picture. onCreate reads ctid and
 * page from the intent and wires up the list. onLoadData starts the first request through
 * loadData, and mApiListener handles the results: it stores the TopicSubject, builds a
 * TopicHomeItem in setListData, and posts MSG_TOPIC_LOADED so the handler builds or refreshes the
 * header. onRefreshView then hands the threads to the adapter and resets mLoadActionType to
 * NoAction, and the pull gestures start a new load only in that state. A new cover goes from
 * changeClick through onActivityResult, makeBannerFile and postAction to uploadbanner.
 */
package com.callenia.qudiaoyu.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.callenia.framework.asynctask.AsyncListener;
import com.callenia.framework.tools.DEBUG;
import com.callenia.framework.tools.ImageUtils;
import com.callenia.framework.tools.Tools;
import com.callenia.framework.ui.activity.TopicBaseActivity;
import com.callenia.framework.ui.widget.TransparentTitleBar;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.UserGlobal;
import com.callenia.qudiaoyu.adapter.TopicSubjectAdapter;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.api.TopicSubjectApi;
import com.callenia.qudiaoyu.api.UploadBannerApi;
import com.callenia.qudiaoyu.api.quickapi.FollowQuickApi;
import com.callenia.qudiaoyu.model.BasePostModel;
import com.callenia.qudiaoyu.model.TopicSubjectModel;
import com.callenia.qudiaoyu.model.submodel.FollowItems;
import com.callenia.qudiaoyu.model.submodel.Topic;
import com.callenia.qudiaoyu.model.submodel.TopicHomeItem;
import com.callenia.qudiaoyu.model.submodel.TopicSubject;
import com.callenia.qudiaoyu.model.submodel.YuboListItem;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * mLoadActionType, showLoading, dismissLoading and mActivity are not declared here, so they are
 * inherited from TopicBaseActivity.
 */
public class TopicHomeActivity extends TopicBaseActivity {

	/**
	 * Sent to PostActivity as the DATA_TYPE extra, with the topic title under DATA_TOPIC, when the
	 * post button is tapped.
	 */
	public static final int POST_TYPE_TOPIC_YUBO = 2;
	
	public static final String DATA_TOPIC = "topic";
	public static final String DATA_TYPE = "type";		
	
	PullToRefreshListView mPullToRefreshView;
    UploadBannerApi mUploadBannerApi;
	private ListView mListView;
	private TopicSubjectAdapter mAdapter;	
	/**
	 * Latest topic data from the server. It is replaced on first load and head refresh and grown
	 * on footer load, and setListData reads its topic and thread list.
	 */
	private TopicSubject mTopicSubjectList;
	private ArrayList<YuboListItem> mYuboList;
	private ArrayList<FollowItems> follows;
	private TransparentTitleBar titlebar;
	/**
	 * Read from the intent, reset to 1 by first load and head refresh, and increased after each
	 * successful footer load. It reaches the API factory only when the API object is first built.
	 */
	private int page=1;
	private int ctidNumber = 1;
	private String ctid;
	/**
	 * Given to the pull view only after a footer load. It becomes false when a footer result
	 * arrives but holds no data.
	 */
	private boolean hasMoreData=true;
	private final int MSG_TOPIC_LOADED=10005;
	/**
	 * Flattened header data that setListData rebuilds from each valid result. The handler, the
	 * header builder, the click handlers and uploadbanner all read it, so it is null until the
	 * first valid result.
	 */
	private TopicHomeItem  topicHomeItem;
	private TopicSubjectApi mTopicSubjectApi;
    private View headerView;
    ImageView topic_cover_image;
    TextView topic_contenter,topic_focus_btn,changeBtn;
    ImageView topic_image;
    private File bannerFile;
    private Message msg;
    public String img_url;
    /**
     * Last picked cover bitmap, kept so distoryBitmap can recycle it once a newer picture replaces
     * it.
     */
    Bitmap bmp;
  
	/**
	 * Created along with the activity, so handleMessage runs on the looper of the thread that
	 * built the activity, and header views are touched there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case MSG_TOPIC_LOADED:
				View  view=getTopicHeaderView();
                // The header is added only once, and before setAdapter, which older ListView
                // versions require. Later messages reuse the same header, and getTopicHeaderView
                // refills it.
                if(mListView.getHeaderViewsCount()==0){
              	  mListView.addHeaderView(view);
     			     mListView.setAdapter(mAdapter); 
                }
				// A follow status of "1" means the user already follows the topic, so the label
				// becomes "已关注"; any other value shows "关注".
				if (topicHomeItem.getTopic_followstatus().equals("1")) {
					topic_focus_btn.setText("已关注");
				} else {
					topic_focus_btn.setText("关注");
				}
				isFocused = topicHomeItem.getTopic_followstatus().equals("1");
				// The change-cover button shows only when the addcollection permission is "1" and
				// the topic's creator uid equals the current member's uid.
				if (topicHomeItem.getTopic_addcollection().equals("1")&&topicHomeItem.getTopic_uid().equals(topicHomeItem.getTopic_mine_uid())) {
					changeBtn.setVisibility(View.VISIBLE);
				} else {
					changeBtn.setVisibility(View.GONE);
				}
				// An empty or null banner falls back to the default cover drawable.
				if(topicHomeItem.getTopic_bg()!=null&&!"".equals(topicHomeItem.getTopic_bg())){
					Tools.setImage(topicHomeItem.getTopic_bg(), topic_cover_image);
				}else{
					topic_cover_image.setImageResource(R.drawable.ic_topic_cover_default);
				}
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_home);		
		mPullToRefreshView = (PullToRefreshListView)findViewById(R.id.ptr_list_view);
		
		titlebar = (TransparentTitleBar) findViewById(R.id.title_bar);
		titlebar.setLeftClickListener(mOnBackClickListener);
		titlebar.setRightVisiable(false);
		mPullToRefreshView.setPullRefreshEnabled(true);
		mPullToRefreshView.setPullLoadEnabled(true);
		mPullToRefreshView.setScrollLoadEnabled(false);
		ctid = getIntent().getExtras().getString("ctid");
		try{
			// If ctid is missing or not numeric, ctidNumber keeps its default of 1.
			ctidNumber = Integer.valueOf(ctid);
		}catch(Exception e){
			
		}
		// Bundle.getInt gives 0 when the extra is absent. The first request runs as LoadCache,
		// which does not reset page, so this value is what the API object is built with.
		page = getIntent().getExtras().getInt("page");
		mListView = mPullToRefreshView.getRefreshableView();
		mListView.setDivider(getResources().getDrawable(R.color.fragment_bg_color));
		mListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.yubo_list_divider_height));
     	mAdapter= new TopicSubjectAdapter(this);
		mPullToRefreshView.setOnRefreshListener(mRefreshListener);
		// The label is set once, to the time the screen was created.
		setLastUpdateTime();
	}
	@Override
	protected void onLoadData() {
		// isFirstLoad ensures only the first onLoadData call starts a request. The type stays
		// LoadCache, but loadData sends a normal request, and a failure falls back to FirstLoad.
		if(isFirstLoad==true){
			// The first load is tagged LoadCache so that a failure takes the retry path in
			// onFailed.
			mLoadActionType = LoadActionType.LoadCache;
			showLoading();
			loadData();
			isFirstLoad=false;
		}
	}	
	private void loadCache() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (mTopicSubjectApi == null) {
			mTopicSubjectApi = ApiFactory.getInstance().getTopicSubjectApi(false, ctidNumber, page);
		}
		 params.put("uid", UserGlobal.UID);
		 params.put("ctid", ctid);
        params.put("page", page);
		mTopicSubjectApi.asyncCacheRequest(params , mApiListener);
	}
	
	@Override
	protected void onLoadCancelled() {
		
	}
	boolean isFirstLoad=true;
    private void loadData(){	
		HashMap<String, Object> params = new HashMap<String, Object>();
		// First load and head refresh both start again at page 1.
		if (mLoadActionType == LoadActionType.FirstLoad) {
			page=1;
		} else if (mLoadActionType == LoadActionType.HeadRefresh) {
			page=1;
		} else if (mLoadActionType == LoadActionType.FooterLoad) {
			// Footer loads page by the dateline of the last loaded thread, if any, not by page number.
			if (mTopicSubjectList != null && Tools.arrayListHasData(mTopicSubjectList.getThreadlist())) {
				long dateline=mTopicSubjectList.getThreadlist().get(mTopicSubjectList.getThreadlist()
						.size() - 1).getDateline();
				params.put("dateline", dateline);
			}
		}		

		// The API object is built once with the ctidNumber and page current at that moment, then
		// reused for every later request.
		if (mTopicSubjectApi == null) {
			mTopicSubjectApi = ApiFactory.getInstance().getTopicSubjectApi(false, ctidNumber, page);
		}	
		 // Every request carries uid and ctid. page is not put into the params here, only given to
		 // the factory.
		 params.put("uid", UserGlobal.UID);
		 params.put("ctid", ctid);
         mTopicSubjectApi.asyncRequest(params , mApiListener);
		
     }
   
	 
   private AsyncListener<TopicSubjectModel> mApiListener = new AsyncListener<TopicSubjectModel>() {

		@Override
		public void onSucceed(TopicSubjectModel result, boolean isCache) {
			// A cache result sets the data only when valid. Every result ends in onRefreshView,
			// which resets the load type.
			if (mLoadActionType == LoadActionType.LoadCache) {
				// Even a cache result without valid data still goes through onRefreshView, so
				// loading is dismissed and the type is reset.
				if (isModelRight(result)) {
					mTopicSubjectList = result.getVariables().getData();
					setListData(result);
				}
				onRefreshView();
			} else {
				if (mLoadActionType == LoadActionType.FirstLoad) {
					if (isModelRight(result)) {
						mTopicSubjectList = result.getVariables().getData();
						setListData(result);
					}
				} else if (mLoadActionType == LoadActionType.HeadRefresh) {
					if (isModelRight(result)&&result.getVariables().getData()!=null) {
						mTopicSubjectList = result.getVariables().getData();
						setListData(result);
					}
				} else if (mLoadActionType == LoadActionType.FooterLoad) {
					if (isModelRight(result)&&result.getVariables().getData()!=null) {
						// The new threads are appended to the existing list; with no earlier load,
						// they become the list.
						if (mTopicSubjectList == null) {
							mTopicSubjectList = result.getVariables().getData();
						} else {
							mTopicSubjectList.getThreadlist().addAll(result.getVariables().getData()
									.getThreadlist());
						}
						setListData(result);
						// page counts successful footer loads.
						hasMoreData=true;
						page++;
					}else{
						// A non-null result without data means the end was reached, so hasMoreData
						// turns false and the footer reports no more data. A null result keeps it
						// true, so a later pull can retry.
						if (result!= null) {
							hasMoreData=false;
						}else
						hasMoreData=true;
					}					
				}
				onRefreshView();
			}
		}

		@Override
		public void onFailed(String error, boolean isCache) {			
			Toast.makeText(mActivity, error, Toast.LENGTH_LONG).show();
			// A failed first request (type LoadCache) is retried once as FirstLoad, which resets
			// page to 1. If that retry fails too, the else branch ends loading.
			if(mLoadActionType==LoadActionType.LoadCache){
				mLoadActionType=LoadActionType.FirstLoad;
				loadData();
			}
			else{
				// Going back to NoAction lets the pull listeners start loads again.
				mLoadActionType = LoadActionType.NoAction;
				mPullToRefreshView.onPullDownRefreshComplete();
				mPullToRefreshView.onPullUpRefreshComplete();				
				dismissLoading();
			}
		}

	};
	
	/**
	 * The header is inflated once and kept in headerView. Each call refills every text, image and
	 * listener from topicHomeItem, so the handler can call it on every MSG_TOPIC_LOADED.
	 */
	private View getTopicHeaderView() {		
		View view = headerView != null ? headerView : LayoutInflater.from(this).inflate(
				R.layout.item_topic_list_info, null);
		headerView=view;
		TextView detailBtn;
		TextView topic_name, topic_creater, topic_yubonum, topic_fansnum, topic_viewnum;
		TextView topic_post_btn;
		
		detailBtn = (TextView) view.findViewById(R.id.topic_detail_btn);
		changeBtn = (TextView) view.findViewById(R.id.topic_change);
		topic_cover_image = (ImageView) view.findViewById(R.id.topic_cover_image);
		changeBtn.setOnClickListener(changeClick);
		topic_post_btn = (TextView) view.findViewById(R.id.topic_post_btn);
		topic_focus_btn = (TextView) view.findViewById(R.id.topic_focus_btn);		
		topic_image = (ImageView) view.findViewById(R.id.topic_image);
		topic_name = (TextView) view.findViewById(R.id.topic_name);
		topic_creater = (TextView) view.findViewById(R.id.topic_creator);
		topic_yubonum = (TextView) view.findViewById(R.id.topic_yubo_number);
		topic_fansnum = (TextView) view.findViewById(R.id.topic_fans_number);
		topic_viewnum = (TextView) view.findViewById(R.id.topic_read_number);
		topic_contenter = (TextView) view.findViewById(R.id.topic_subscript);
		// An empty or null logo falls back to the default logo drawable.
		if(topicHomeItem.getTopic_logo()!=null&&!topicHomeItem.getTopic_logo().equals("")){
			Tools.setImage(topicHomeItem.getTopic_logo(), topic_image);
		}else{
			topic_image.setImageResource(R.drawable.ic_topic_logo_default);
		}		
		topic_name.setText(topicHomeItem.getTopic_title());
		topic_creater.setText("创建者：" + topicHomeItem.getTopic_author());
		topic_yubonum.setText(topicHomeItem.getTopic_yubonum());
		topic_fansnum.setText(topicHomeItem.getTopic_fansnum());
		topic_viewnum.setText(topicHomeItem.getTopic_viewnum());
		topic_contenter.setText(topicHomeItem.getTopic_text());
		topic_post_btn.setOnClickListener(clickListener);
		topic_focus_btn.setOnClickListener(clickListener);
		detailBtn.setOnClickListener(clickListener);
		boolean isTextOverflow = false;		
		// The estimate divides the single-line pixel width, plus 0.5 and horizontal padding, by
		// the view's width. For example, 1000 + 0.5 + 20 over a 300 px width gives 3 lines, so the
		// text does not count as overflowing, while 1300 gives 4 and does. Before layout getWidth
		// is 0: the float division then gives infinity, the cast gives Integer.MAX_VALUE, and the
		// text counts as overflowing.
		float textnumber = measureTextLength(topic_contenter) + 0.5f
				+ topic_contenter.getPaddingLeft()+ topic_contenter.getPaddingRight();
		// estimated number of lines the description takes at the current width
		int lineCount=(int) (textnumber / topic_contenter.getWidth());
		if (lineCount > 3) {
				isTextOverflow = true;
		}
		// Only an overflowing description is clickable, and it opens the detail screen through
		// clickListener.
		if (isTextOverflow) {
			topic_contenter.setClickable(true);
			topic_contenter.setOnClickListener(clickListener);
		} else {
			topic_contenter.setClickable(false);
		}
		return view;
	}
	/**
	 * One listener serves the post, follow and detail buttons and the description, told apart by
	 * view id.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.topic_post_btn:
				Intent intent = new Intent();
				intent.setClass(mActivity, PostActivity.class);
				intent.putExtra(DATA_TYPE, POST_TYPE_TOPIC_YUBO);
				intent.putExtra(DATA_TOPIC, topicHomeItem.getTopic_title()); 
				startActivity(intent);
				break;
			case R.id.topic_focus_btn:
				// The label is set from isFocused before focusAction toggles it. With false it
				// shows "已关注" and then follows. isFocused is taken from the server's follow status
				// on each load and then changes locally.
				updateFocusStatus(isFocused);
				focusAction(ctid);
				break;
			// The detail button and the description open TopicDetailActivity with the same extras,
			// including the follower list from the last load.
			case R.id.topic_detail_btn:
				Intent i = new Intent();				
				i.setClass(mActivity, TopicDetailActivity.class);
				i.putExtra("follows", follows);
				i.putExtra("topic_uid", topicHomeItem.getTopic_uid());
				i.putExtra("topictitle", topicHomeItem.getTopic_title());
				i.putExtra("topic_auter", topicHomeItem.getTopic_author());
				i.putExtra("topic_contenter", topicHomeItem.getTopic_text());
				i.putExtra("topic_dateline", topicHomeItem.getTopic_dateline());
				i.putExtra("topic_permission", topicHomeItem.getTopic_addcollection());
				i.putExtra("topic_fansnum", topicHomeItem.getTopic_fansnum());
				i.putExtra("ctid", ctid);
				startActivity(i);
				break;
			case R.id.topic_subscript:
				Intent t = new Intent();				
				t.setClass(mActivity, TopicDetailActivity.class);
				t.putExtra("follows", follows);
				t.putExtra("topictitle", topicHomeItem.getTopic_title());
				t.putExtra("topic_uid", topicHomeItem.getTopic_uid());
				t.putExtra("topic_auter", topicHomeItem.getTopic_author());
				t.putExtra("topic_contenter", topicHomeItem.getTopic_text());
				t.putExtra("topic_dateline", topicHomeItem.getTopic_dateline());
				t.putExtra("topic_permission", topicHomeItem.getTopic_addcollection());
				t.putExtra("topic_fansnum", topicHomeItem.getTopic_fansnum());
				t.putExtra("ctid", ctid);
				startActivity(t);
				break;
			}

		}
	};
	boolean isFocused = false;
	/**
	 * Flips isFocused first and then fires a follow or unfollow request with the ctid string. The
	 * result is not waited for, and isFocused is not rolled back on failure.
	 */
	private void focusAction(String ctid) {
		isFocused = !isFocused;
		if (isFocused) {
			//关注主题
			FollowQuickApi.getInstance().followTopic(ctid);
		} else {
			//取消关注主题
			FollowQuickApi.getInstance().unFollowTopic(ctid);
		}
	}
	
	boolean mIsFocused=false;
	public void updateFocusStatus(boolean isFocused) {
		if(isFocused) {
			topic_focus_btn.setText("关注");
		} else {
			topic_focus_btn.setText("已关注");
		}
		this.mIsFocused = isFocused;
	}	
	
	 /**
	  * Reuses one lazily created Paint set to the view's text size, so the result is the text's
	  * width in pixels on one line, with the Paint's other settings left at their defaults.
	  */
	 public float measureTextLength(TextView tv) {
		 if (paint == null) {
			 paint = new Paint();
		 }
         Paint p = paint;
         p.setTextSize(tv.getTextSize());
         String str = tv.getText()+"";
         float  tvWidth = p.measureText(str);
         return tvWidth;
    }
    public Paint paint;	
	
	/**
	 * A pull made while another load is running only closes both indicators, so at most one
	 * pull-started request is in flight.
	 */
	PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			DEBUG.i("onHeaderRefreshFinish:"+Thread.currentThread());
			if(mLoadActionType!=LoadActionType.NoAction){
				DEBUG.i("loading");
				mPullToRefreshView.onPullDownRefreshComplete();
				mPullToRefreshView.onPullUpRefreshComplete();
			}else{
				mLoadActionType = LoadActionType.HeadRefresh;
				loadData();
			}			
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			DEBUG.i("onFooterRefresh");
			if(mLoadActionType!=LoadActionType.NoAction){
				DEBUG.i("loading");
				mPullToRefreshView.onPullDownRefreshComplete();
				mPullToRefreshView.onPullUpRefreshComplete();
			}else{
				mLoadActionType = LoadActionType.FooterLoad;
				loadData();
			}			
		}		
		
	};	
	private void setLastUpdateTime() {
        String text = Tools.formatDateTimePtr(System.currentTimeMillis());
		mPullToRefreshView.setLastUpdatedLabel(text);
	}
	/**
	 * A result counts as valid only when the model, its variables and its data are all non-null.
	 */
	private boolean isModelRight(TopicSubjectModel result) {
		if (result != null && result.getVariables() != null
				&& result.getVariables().getData() != null) {
			return true;
		}
		return false;
	}	
	
	@Override
	protected void saveTemp() {
		
	}
	/**
	 * Callers must assign mTopicSubjectList first. Long.parseLong throws on a non-numeric
	 * dateline, and getPermission is read without a null check. The header is updated when the
	 * handler processes the posted message, not inside this call.
	 */
	private void setListData(TopicSubjectModel result) {
		Topic topic = mTopicSubjectList.getTopic();
		topicHomeItem =new TopicHomeItem();
		topicHomeItem.setTopic_logo(topic.getLogo());
		topicHomeItem.setTopic_title(topic.getName());
		topicHomeItem.setTopic_author(topic.getUsername());
		topicHomeItem.setTopic_yubonum(topic.getThreadnum());
		topicHomeItem.setTopic_fansnum(topic.getFollownum());
		topicHomeItem.setTopic_viewnum(topic.getViews());
		topicHomeItem.setTopic_text(topic.getDesc());
		topicHomeItem.setTopic_dateline(Tools.calculateLastTime(Long.parseLong(topic.getDateline())));
		topicHomeItem.setTopic_followstatus(topic.getFollowstatus());
		topicHomeItem.setTopic_uid(topic.getUid());
		topicHomeItem.setTopic_mine_uid(result.getVariables().getMember_uid());
		topicHomeItem.setTopic_bg(topic.getBanner());
		topicHomeItem.setTopic_ctid(topic.getCtid());
		topicHomeItem.setTopic_addcollection(result.getVariables().getPermission().getAddcollection());
		topicHomeItem.setTopic_banmember(result.getVariables().getPermission().getBanmember());

		mYuboList = mTopicSubjectList.getThreadlist();
		follows=mTopicSubjectList.getFollowers();
		msg = handler.obtainMessage();
		msg.what = MSG_TOPIC_LOADED;
		handler.sendMessage(msg);
	}	
	/**
	 * Closes both refresh indicators whatever the load type, and applies hasMoreData only after
	 * footer loads. The final reset to NoAction is what lets the pull listeners accept the next
	 * gesture.
	 */
	public void onRefreshView() {
		dismissLoading();
		DEBUG.i("onRefreshView:" + mLoadActionType);
		if (mTopicSubjectList != null) {
			mAdapter.setTopicSubject(mTopicSubjectList
					.getThreadlist());
		}
		mAdapter.notifyDataSetChanged();
		mPullToRefreshView.onPullDownRefreshComplete();
		mPullToRefreshView.onPullUpRefreshComplete();
		if (mLoadActionType == LoadActionType.FooterLoad) {
			mPullToRefreshView.setHasMoreData(hasMoreData);
		}
		mLoadActionType = LoadActionType.NoAction;
	}		
	

	/**
	 * Opens an image picker with request code 1, which onActivityResult matches.
	 */
	View.OnClickListener changeClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			intent.putExtra("outputFormat", "JPEG");
			intent.putExtra("noFaceDetection", true);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 1);
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The cover view is looked up again in headerView. headerView exists here, because the
		// change button that starts the pick lives in the header.
		topic_cover_image=(ImageView) headerView.findViewById(R.id.topic_cover_image);
		switch (requestCode) {
		case 1:
			// Only a non-null data intent is handled. A cancelled pick normally returns no data
			// and changes nothing.
			if (data != null) {
				// A picture that cannot be read leaves the cover as it was, and any failure here
				// is told in a toast.
				try {
					img_url=(getRealPathFromURI(data.getData()));
					BitmapFactory.Options options = new BitmapFactory.Options();
					// A sample size of 2 halves both sides, so a 4000x3000 picture decodes as
					// 2000x1500, a quarter of the pixels.
					options.inSampleSize = 2;
					Bitmap picked = BitmapFactory.decodeFile(img_url,options);
					// The previous picked bitmap is recycled only once the new one replaces it.
					if (picked != null) {
						topic_cover_image.setImageBitmap(picked);
						distoryBitmap();
						bmp = picked;
					}
					// Called even when decoding failed. Then bannerFile is cleared, and postAction
					// shows the empty-file toast instead of uploading.
					makeBannerFile(picked);
					postAction();
				} catch (Exception e) {
					Tools.showToast(mActivity, "修改主题失败");
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}	
	public static void WriteBitmapToSdCard( String path, String fileName,Bitmap bitmap) throws IOException{
        File dirFile = new File(path);
        if(!dirFile.exists()){
            dirFile.mkdir();
        }
        File myCaptureFile = new File(path + fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();
    } 
	/**
	 * Reads the DATA column of the first row of a managedQuery on the picked URI. A null cursor or
	 * an empty result throws here, and the catch in onActivityResult turns that into the failure
	 * toast.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}
	/**
	 * Receives the banner upload result. Both branches dismiss the loading view that postAction
	 * showed.
	 */
	AsyncListener<BasePostModel> listener = new AsyncListener<BasePostModel>() {

		@Override
		public void onSucceed(BasePostModel result, boolean isCache) {
			dismissLoading();
			Tools.showToast(mActivity, "修改主题成功");

		}

		@Override
		public void onFailed(String error, boolean isCache) {
			dismissLoading();
			Tools.showToast(mActivity, "修改主题失败----" + error);
		}
	};
    private void postAction(){
 
    	showLoading();
		// bannerFile is null when the last picked picture could not be decoded or saved.
		if (bannerFile != null) {
			uploadbanner(listener);
		}else{
			dismissLoading();
			Tools.showToast(mActivity, "不能提交空文件……");
		}
    	
    }
    /**
     * Sends formhash as a GET parameter, the topic's ctid as a POST field, and the banner file
     * under "Filedata". The upload API object is created on first use and reused afterwards.
     */
    public void uploadbanner(AsyncListener<BasePostModel> listener) {
        HashMap<String, Object> postParams = new HashMap<String, Object>();  	
        HashMap<String, Object> fileParams = new HashMap<String, Object>();
        fileParams.put("Filedata", bannerFile);
        HashMap<String, Object> getParams = new HashMap<String, Object>();

		postParams.put("ctid",topicHomeItem.getTopic_ctid());
		getParams.put("formhash", ApiGlobal.FORM_HASH);
		if(mUploadBannerApi == null) {
			mUploadBannerApi = ApiFactory.getInstance()
					.getUploadBannerApi();
		}
		mUploadBannerApi.asyncRequest(getParams, postParams, fileParams, listener);
    }
    
    public static void makeRootDirectory(String filePath){  
        File file = null;
        try{
            file = new File(filePath);
            if(!file.exists()){
                file.mkdir();
            }
        }catch(Exception e){
        }
    }    
    
    public static File getFilePath(String filePath, String fileName) {
    	File file = null;
        makeRootDirectory(filePath);  
        try{
            file = new File(filePath + fileName);  
        }catch(Exception e){  
            e.printStackTrace(); 
        }
        return file;    	
    }    
    

	/**
	 * Skips a bitmap that is null or already recycled. onActivityResult calls it only after the
	 * view shows the new bitmap, so the view no longer draws the recycled one.
	 */
	public void distoryBitmap(){
		if(bmp!=null&&!bmp.isRecycled()){
			bmp.recycle();
		}
	}    
	@Override
	protected void onPause(){
		super.onPause();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}	
	
    private void makeBannerFile(Bitmap bitmap) {
    	// A null bitmap clears bannerFile, so an earlier picture is not uploaded again.
    	bannerFile = null;
    	if (bitmap != null) {
    		bannerFile = ImageUtils.bitmap2BannerFile(this, bitmap);
    	}
    }

}
