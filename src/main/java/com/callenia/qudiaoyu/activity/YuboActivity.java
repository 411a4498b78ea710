/*
 * Shows one thread with its comment and praise lists, and handles the praise, favourite, follow,
 * blacklist, report and comment actions for it. onLoadData starts with a cache read through
 * loadCache. Whether that read succeeds or fails, its callback switches mLoadActionType to
 * FirstLoad and calls loadData, which sends the network request. mLoadActionType and postTab are
 * shared by both tabs: loadData uses postTab to choose the thread API or the praise-list API, and
 * each callback uses mLoadActionType to decide whether to replace or append its list before
 * refreshView passes the held data to YuboAdapter. Praise, favourite and follow keep local flags
 * that drive button colours and menu labels.
 */
package com.callenia.qudiaoyu.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.framework.asynctask.AsyncListener;
import com.callenia.framework.tools.Tools;
import com.callenia.framework.ui.activity.BaseActivity;
import com.callenia.framework.ui.activity.PtrList1Activity;
import com.callenia.framework.ui.widget.IconTextView;
import com.callenia.framework.ui.widget.TitleBar;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.UserGlobal;
import com.callenia.qudiaoyu.adapter.YuboAdapter;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.api.YuboApi;
import com.callenia.qudiaoyu.api.YuboPraiseListApi;
import com.callenia.qudiaoyu.api.quickapi.BlackListQuickApi;
import com.callenia.qudiaoyu.api.quickapi.FavQuickApi;
import com.callenia.qudiaoyu.api.quickapi.FollowQuickApi;
import com.callenia.qudiaoyu.api.quickapi.PraiseQuickApi;
import com.callenia.qudiaoyu.model.BasePostModel;
import com.callenia.qudiaoyu.model.YuboModel;
import com.callenia.qudiaoyu.model.YuboPraiseListModel;
import com.callenia.qudiaoyu.model.submodel.MemberItem;
import com.callenia.qudiaoyu.model.submodel.PostListItem;
import com.callenia.qudiaoyu.model.submodel.ThreadItem;
import com.callenia.qudiaoyu.view.YuboContentView;
import com.callenia.qudiaoyu.window.BaseMutilItemMenu;
import com.callenia.qudiaoyu.window.MyYuboItemMenu;
import com.callenia.qudiaoyu.window.YuboListItemMenu;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Relies on inherited members it does not declare, namely mListView, mPullToRefreshView,
 * mLoadActionType, hasMoreData and mActivity, and reads and writes them directly.
 */
public class YuboActivity extends PtrList1Activity{
	
	/**
	 * Intent extra key for the thread id.
	 */
	public static final String DATATYPE_TID = "tid";
	
	/**
	 * Holds the "builder" intent extra. Only whether it is non-null matters: the home-key receiver
	 * may finish the activity only when it is set.
	 */
	private String builder;
	
	private TitleBar mTitleBar;
	/**
	 * Thread id read from the intent and sent by the loads and by the praise, favourite, comment
	 * and report actions.
	 */
	private String mTid = "";
	
	private YuboApi mApi;
	private YuboPraiseListApi mPraiseApi;
	private YuboAdapter mAdapter;
	
	/**
	 * Filled by refreshView from the loaded thread. The title-bar menu compares mAuthorId with
	 * UserGlobal.UID, and blacklisting sends mAuthorName.
	 */
	private String mAuthorId = "";
	private String mAuthorName = "";
	
	
	private IconTextView mPraiseIcon;
	private IconTextView mFavIcon;
	
	private TextView mPraiseView;
	private TextView mFavView;
	
	private RelativeLayout mCommentBtn;
	private RelativeLayout mPraiseBtn;
	private RelativeLayout mFavBtn;
	
	private YuboListItemMenu mMenu;
	private MyYuboItemMenu mMyMenu;
	
	//数据缓存
	private YuboModel yuboModel;
	/**
	 * Set by refreshView and read by initBtnStatus to seed the follow, praise and favourite flags.
	 */
	private ThreadItem mThreadItem;
	/**
	 * Stays null until the first non-empty praise page arrives.
	 */
	private ArrayList<MemberItem> mPraiseList;
	private ArrayList<PostListItem> mCommentList = new ArrayList<PostListItem>();
	
	private int postTab = YuboContentView.TAB_COMMENT;		// 0 = comment, 1 = praise
	
	/**
	 * Next comment page a footer load asks for. A first load or head refresh that brings a thread
	 * sets it to 2, and each non-empty footer page adds one. For example, after pages 1 and 2 have
	 * loaded it is 3.
	 */
	private int commentPage = 1;
	private int praisePage = 1;
	
	/**
	 * 加载帖子数据回调
	 */
	private AsyncListener<YuboModel> mApiListener = new AsyncListener<YuboModel>() {

		@Override
		public void onSucceed(YuboModel result, boolean isCache) {
			
			// The cache read happens once. Whatever it returns, the network first load follows, so
			// cached content can show early and may then be replaced.
			if (mLoadActionType == BaseActivity.LoadActionType.LoadCache) {
				if (result != null) {
					yuboModel = result;
					refreshView();
				}
				// Switching the mode before loadData makes loadData reset commentPage to 1.
				mLoadActionType = BaseActivity.LoadActionType.FirstLoad;
				loadData();
				return;
			}
			
			if (mLoadActionType == BaseActivity.LoadActionType.FirstLoad) {
				// A response without a thread keeps the previous model and page, so the screen
				// never loses a loaded post. YuboApi puts an empty thread, with no author, in its
				// place.
				if (result.getVariables().getThread().getAuthorid() != null) {
					yuboModel = result;
					mCommentList = yuboModel.getVariables().getPostlist();
					commentPage = 2;
				}
			} else if (mLoadActionType == BaseActivity.LoadActionType.HeadRefresh) {
				if (result.getVariables().getThread().getAuthorid() != null) {
					yuboModel = result;
					mCommentList = yuboModel.getVariables().getPostlist();
					commentPage = 2;
				}
			} else if (mLoadActionType == BaseActivity.LoadActionType.FooterLoad) {
				// An empty page only clears hasMoreData and leaves the list and page counter as
				// they are.
				if (Tools.arrayListHasData(result.getVariables().getPostlist())) {
					// mCommentList starts empty and is replaced by a first load or head refresh
					// that brings a thread.
					mCommentList.addAll(result.getVariables().getPostlist());
					hasMoreData = true;
					commentPage ++;
				} else {
					hasMoreData = false;
				}
			}
			
			refreshView();
		}

		@Override
		public void onFailed(String error, boolean isCache) {
			// A failed cache read still falls through to the network first load, so only a network
			// failure stops loading.
			if (mLoadActionType == BaseActivity.LoadActionType.LoadCache) {
				mLoadActionType = BaseActivity.LoadActionType.FirstLoad;
				loadData();
			} else {
				// Both pull directions are completed because the failing request may have come
				// from either a header or a footer pull.
				dismissLoading();
				mLoadActionType = BaseActivity.LoadActionType.NoAction;
				mPullToRefreshView.onPullDownRefreshComplete();
				mPullToRefreshView.onPullUpRefreshComplete();
			}
		}
	};
	
	/**
	 * 获取赞列表数据回调
	 */
	private AsyncListener<YuboPraiseListModel> mPraiseApiListener = new AsyncListener<YuboPraiseListModel>() {

		@Override
		public void onSucceed(YuboPraiseListModel result, boolean isCache) {
			
			// Only HeadRefresh and FooterLoad change the praise list. Any other mode just
			// refreshes the view.
			if (mLoadActionType == BaseActivity.LoadActionType.HeadRefresh) {
				// An empty refresh keeps the old list and praisePage.
				if (result.getVariables().getMembers().size() > 0) {
					mPraiseList = result.getVariables().getMembers();
					praisePage = 2;
				}
			} else if (mLoadActionType == BaseActivity.LoadActionType.FooterLoad) {
				if (result.getVariables().getMembers().size() > 0) {
					// The first non-empty page is taken as the list itself. Later pages are
					// appended to it.
					if (mPraiseList == null) {
						mPraiseList = result.getVariables().getMembers();
					} else {
						mPraiseList.addAll(result.getVariables().getMembers());
					}
					hasMoreData = true;
					praisePage ++;
				} else {
					hasMoreData = false;
				}
			}
			refreshView();
		}

		@Override
		public void onFailed(String error, boolean isCache) {
			dismissLoading();
			mLoadActionType = BaseActivity.LoadActionType.NoAction;
			mPullToRefreshView.onPullDownRefreshComplete();
			mPullToRefreshView.onPullUpRefreshComplete();
		}
	};
	
	/**
	 * Switching tabs changes only what the adapter shows, and the comment data stays held. The
	 * first switch to praise with no members fetches praisePage, which is 1 at the start, as a
	 * footer load, so the praise callback seeds mPraiseList through its null branch.
	 */
	YuboContentView.onPostTabListener mPostTabListener = new YuboContentView.onPostTabListener() {
		
		@Override
		public void onPostTabChanged(int tab) {
			if (postTab != tab) {
				postTab = tab;
				if (tab == YuboContentView.TAB_COMMENT) {
					mAdapter.setListType(YuboAdapter.TYPE_COMMENT);
				} else {
					mAdapter.setListType(YuboAdapter.TYPE_PRAISE);
					if (mPraiseList == null || mPraiseList.size() == 0) {
						mLoadActionType = BaseActivity.LoadActionType.FooterLoad;
						loadData();
					}
				}
				mAdapter.notifyDataSetChanged();
			}
		}
	};
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yubo);
		builder = getIntent().getStringExtra("builder");
		//初始化控件
		mTitleBar = (TitleBar)findViewById(R.id.title_bar);
		mPraiseIcon = (IconTextView)findViewById(R.id.icon_praise);
		mFavIcon = (IconTextView)findViewById(R.id.icon_fav);
		mPraiseView = (TextView)findViewById(R.id.btn_praise);
		mFavView = (TextView)findViewById(R.id.btn_fav);
		// Both menus are built here, before any load completes, because focusToggle and favToggle
		// write their labels whenever refreshView runs initBtnStatus.
		mMenu = new YuboListItemMenu(this);
		mMenu.setFavClick(onFavClick);
		mMenu.setFocusClick(onFocusClick);
		mMenu.setBlacklistClick(onBlackListClick);
		mMenu.setReportClick(onReportClick);
		mMyMenu = new MyYuboItemMenu(mActivity);
		mMyMenu.setMenuClickListener(mMyMenuClick);
		
		findViewById(R.id.container_comment_btn).setOnClickListener(onCommentClick);
		findViewById(R.id.container_praise_btn).setOnClickListener(onPraiseClick);
		// The bottom favourite button shares onFavClick with the menu entry, so a tap on it also
		// dismisses mMenu.
		findViewById(R.id.container_fav_btn).setOnClickListener(onFavClick);
		
		mTitleBar.setLeftClickListener(mOnBackClick);
		mTitleBar.setRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The post's own author gets MyYuboItemMenu, which holds only the favourite entry.
				// Anyone else gets the full menu.
				if (mAuthorId.equals(UserGlobal.UID)) {
					mMyMenu.show(findViewById(R.id.layout_yubo));
				} else {
					mMenu.show(findViewById(R.id.layout_yubo));
				}
			}
		});
		
		//初始化列表
		initPtrListView();
		mAdapter = new YuboAdapter(this);
		mAdapter.setFocusListener(mFocusListener);
		mAdapter.setPostTabListener(mPostTabListener);
		mListView.setAdapter(mAdapter);
		
		mTid = getIntent().getStringExtra(DATATYPE_TID);
		
		// Registered here and unregistered in onDestroy, so the receiver is active for the
		// activity's lifetime.
		registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(mHomeKeyEventReceiver);
		super.onDestroy();
	}
	
	@Override
	protected void refreshView() {
		super.refreshView();
		// The comment tab shows yuboModel, which stays null until a load brings a thread (a
		// deleted post never does). The praise tab touches only the praise list.
		if (postTab == YuboContentView.TAB_COMMENT && yuboModel != null) {
			// Thread and author fields are reread on every comment-tab refresh, so button states
			// and menu choices follow the latest model.
			mThreadItem = yuboModel.getVariables().getThread();
			mAdapter.setYuboModel(yuboModel);
			mAdapter.setCommentList(mCommentList);
			mAuthorId = yuboModel.getVariables().getThread().getAuthorid();
			mAuthorName = yuboModel.getVariables().getThread().getAuthor();
			initBtnStatus();
		} else if (postTab != YuboContentView.TAB_COMMENT) {
			mAdapter.setPraiseList(mPraiseList);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * mApi is created only here, so loadData's comment branch depends on loadCache having run
	 * first through onLoadData.
	 */
	private void loadCache() {
		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put("tid", mTid);
		
		if (mApi == null) {
			mApi = ApiFactory.getInstance().getYuboApi(true);
		}
		
		mApi.asyncCacheRequest(params, mApiListener);
	}

	@Override
	protected void loadData() {
		
		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put("tid", mTid);
		
		if (postTab == YuboContentView.TAB_COMMENT) {
			if (mLoadActionType == BaseActivity.LoadActionType.FirstLoad) {
				commentPage = 1;
			} else if (mLoadActionType == BaseActivity.LoadActionType.HeadRefresh) {
				// commentPage moves back to 2 only when the refresh brings a thread, so a failed
				// refresh keeps the paging of the comments still shown.
			}
			// A head refresh always asks for page 1. Other modes use the counter, so a footer load
			// after a first load asks for page 2.
			params.put("page", mLoadActionType == BaseActivity.LoadActionType.HeadRefresh ? 1 : commentPage);
			mApi.asyncRequest(params, mApiListener);
		} else {
			// The praise API is created lazily on the first praise-tab load.
			if (mPraiseApi == null) {
				mPraiseApi = ApiFactory.getInstance().getYuboPraiseListApi(true);
			}
			if (mLoadActionType == BaseActivity.LoadActionType.FirstLoad) {
				praisePage = 1;
			} else if (mLoadActionType == BaseActivity.LoadActionType.HeadRefresh) {
				// As for comments, praisePage moves only when the refresh brings members.
			}
			params.put("page", mLoadActionType == BaseActivity.LoadActionType.HeadRefresh ? 1 : praisePage);
			mPraiseApi.asyncRequest(params, mPraiseApiListener);
		}
	}

	@Override
	protected void onLoadData() {
		// Loading starts only while no model is held. Once yuboModel is set, a later call does
		// nothing here.
		if (yuboModel == null) {
			this.showLoading();
			mLoadActionType = BaseActivity.LoadActionType.LoadCache;
			loadCache();
		}
	}
	
	/**
	 * 初始化按钮状态
	 */
	private void initBtnStatus() {
		
		// Each flag is on only when the thread field equals "1". Any other value, null included,
		// counts as off.
		if (mThreadItem != null) {
			isFocused = "1".equals(mThreadItem.getFollowed()) ? true : false;
			
			isPraised = "1".equals(mThreadItem.getRecommend()) ? true : false;
			isFaved = "1".equals(mThreadItem.getFavorited()) ? true : false;
			
			// mFavid is the id that unFavYubo sends. A successful favourite request replaces it.
			mFavid = mThreadItem.getFavid();
			
			focusToggle(isFocused);
			praiseToggle(isPraised);
			favToggle(isFaved);
		}
	}
	
	/**
	 * Shared follow state, written by initBtnStatus, focusAction and the content view's focus
	 * callback.
	 */
	boolean isFocused = false;
	
	View.OnClickListener onCommentClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			commentAction();
		}
	};
	
	View.OnClickListener onPraiseClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			praiseAction();
		}
	};
	
	BaseMutilItemMenu.MenuItemClickListener mMyMenuClick = new BaseMutilItemMenu.MenuItemClickListener() {
		
		@Override
		public void onMenuItemClick(int index) {
			// Any item index runs favAction, because favToggle fills this menu with a single
			// favourite or unfavourite entry.
			mMyMenu.dismiss();
			favAction();
		}
	};
	
	View.OnClickListener onFavClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			favAction();
			mMenu.dismiss();
		}
	};
	
	View.OnClickListener onFocusClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			mMenu.dismiss();
			// The content view is set to the new state before focusAction flips isFocused, so both
			// end on the same value. The view is skipped when the adapter has none.
			YuboContentView view = mAdapter.getContentView();
			if (view != null) {
				view.updateFocusStatus(!isFocused);
			}
			focusAction();
		}
	};
	
	View.OnClickListener onBlackListClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			mMenu.dismiss();
			// Blacklists by author name, not by id.
			BlackListQuickApi.getInstance().addBlackList(mAuthorName);
		}
	};
	
	View.OnClickListener onReportClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			mMenu.dismiss();
			Intent intent = new Intent();
			intent.setClass(mActivity, WebViewActivity.class);
			// Opens the report page for this thread in WebViewActivity, with mTid appended as the
			// report id.
			intent.putExtra("url","http://mapi.forum.example/api/mobile/index.php?version=4&module=miscreport&rtype=thread&rid=" + mTid);
			startActivity(intent);
		}
	};
	
	YuboContentView.onFocusListener mFocusListener = new YuboContentView.onFocusListener() {
		
		@Override
		public void onFocusClick(boolean isFocused) {
			// Records the state reported by the content view and updates the menu label. No
			// request is sent from here.
			YuboActivity.this.isFocused = isFocused;
			focusToggle(isFocused);
		}
	};
	
	/**
	 * 关注/取消关注
	 */
	private void focusAction() {
		// The flag flips first, and the follow or unfollow request follows the new value.
		isFocused = !isFocused;
		if (isFocused){
			FollowQuickApi.getInstance().followUser(mAuthorId);
		} else {
			FollowQuickApi.getInstance().unFollowUser(mAuthorId);
		}
		focusToggle(isFocused);
		
	}
	
	/**
	 * 评论
	 */
	private void commentAction() {
		Intent intent = new Intent();
		intent.setClass(this, CommentActivity.class);
		intent.putExtra("type", CommentActivity.POST_TYPE_COMMENT);
		intent.putExtra("tid", mTid);
		// Uses request code 1. The result handler does not check it and refreshes on any
		// RESULT_OK.
		startActivityForResult(intent,1);
	}
	
	private void onActivityForResult(int requestCode,int resultCode,Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// Starts the list's pull-down refresh so the new comment can show.
			mPullToRefreshView.doPullRefreshing(true, 200);
		}
	}
	
	/**
	 * 赞
	 */
	private boolean isPraised = false;
	private void praiseAction() {
		// A tap on an unpraised post sets the flag and sends the praise, and the colours change
		// only when it succeeds. On an already praised post, the else branch sets the flag back to
		// true and nothing is sent.
		isPraised = !isPraised;
		if (isPraised) {
			PraiseQuickApi.getInstance().praiseYubo(mTid,mPraiseListener);
		} else {
			isPraised = isPraised ? false : true;
		}
	}
	
	private AsyncListener<BasePostModel> mPraiseListener = new AsyncListener<BasePostModel>() {
		
		@Override
		public void onSucceed(BasePostModel result, boolean isCache) {
			// The count is raised locally by one before the refresh, so 4 becomes 5 and the header
			// shows it at once.
			if (yuboModel != null) {
				yuboModel.getVariables().getThread().setRecommend_add(yuboModel.getVariables().getThread().getRecommend_add() + 1);
				mAdapter.setYuboModel(yuboModel);
				praiseToggle(isPraised);
				mPullToRefreshView.doPullRefreshing(true, 200);
			}
		}
		
		@Override
		public void onFailed(String error, boolean isCache) {
			// The praise did not take, so the next tap sends it again.
			isPraised = false;
		}
	};
	
	/**
	 * 收藏
	 */
	private boolean isFaved = false;
	private String mFavid = "";
	private void favAction() {
		// The state and colours change before the request returns. A failed favourite request
		// rolls them back.
		isFaved = !isFaved;
		if (isFaved) {
			FavQuickApi.getInstance().favYubo(mTid,mFavListener);
		} else {
			// Unfavouriting sends the stored mFavid and passes no listener.
			FavQuickApi.getInstance().unFavYubo(mFavid);
		}
		favToggle(isFaved);
	}
	
	AsyncListener<BasePostModel> mFavListener = new AsyncListener<BasePostModel>() {
		
		@Override
		public void onSucceed(BasePostModel result, boolean isCache) {
			// The new favid is kept only when the response carries values, so a later unfavourite
			// can send it.
			if (result.getMessage().getValues() != null) {
				Tools.showToast(mActivity, "收藏成功");
				mFavid = result.getMessage().getValues().getFavid();
			}
		}
		
		@Override
		public void onFailed(String error, boolean isCache) {
			isFaved = false;
			favToggle(isFaved);
		}
	};
	
	protected View.OnClickListener mOnBackClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	/**
	 * Only the menu label reflects the follow state. No colours change.
	 */
	private void focusToggle(boolean isFocused) {
		if (isFocused) {
			mMenu.setFocusText("取消关注");
		} else {
			mMenu.setFocusText("关注");
		}
	}
	
	@SuppressWarnings("deprecation")
	private void praiseToggle(boolean isPraised) {
		if (isPraised) {
			mPraiseIcon.setTextColor(getResources().getColor(isPraised?R.color.orange_qudiaoyu:R.color.yubo_subtext_color));
			mPraiseView.setTextColor(getResources().getColor(isPraised?R.color.orange_qudiaoyu:R.color.black));
		} else {
			mPraiseIcon.setTextColor(getResources().getColor(isPraised?R.color.orange_qudiaoyu:R.color.yubo_subtext_color));
			mPraiseView.setTextColor(getResources().getColor(isPraised?R.color.orange_qudiaoyu:R.color.black));
		}
	}
	
	/**
	 * Besides the colours, sets both menus' labels, and gives mMyMenu its one entry.
	 */
	private void favToggle(boolean isFaved) {
		if (isFaved) {
			mFavIcon.setTextColor(getResources().getColor(isFaved?R.color.orange_qudiaoyu:R.color.yubo_subtext_color));
			mFavView.setTextColor(getResources().getColor(isFaved?R.color.orange_qudiaoyu:R.color.black));
			mMenu.setFavText("取消收藏");
			String [] menus = new String[] {"取消收藏"};
			mMyMenu.setMenuItems(menus);
			mMyMenu.notifyDaraSetChanged();
		} else {
			mFavIcon.setTextColor(getResources().getColor(isFaved?R.color.orange_qudiaoyu:R.color.yubo_subtext_color));
			mFavView.setTextColor(getResources().getColor(isFaved?R.color.orange_qudiaoyu:R.color.black));
			mMenu.setFavText("收藏");
			String [] menus = new String[] {"收藏"};
			mMyMenu.setMenuItems(menus);
			mMyMenu.notifyDaraSetChanged();
		}
		
	}
	
	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        // Reason values carried by ACTION_CLOSE_SYSTEM_DIALOGS: a home press, or the recent-apps
        // key.
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_HOME_KEY_LONG = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                	// A home press closes the screen only when it was opened with a builder extra
                	// and ApiGlobal.APPRUNNING is false. The recent-apps case does nothing.
                	if (builder != null && !ApiGlobal.APPRUNNING) {
                	    finish();
                	}
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                }
            }
        }
    };
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		this.onActivityForResult(requestCode, resultCode, data);
	}

	@Override
	protected void saveTemp() {
		
	}
}
