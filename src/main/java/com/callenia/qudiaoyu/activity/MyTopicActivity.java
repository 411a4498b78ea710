/*
 * Shows topic lists under a three-tab bar, one TopicListFragment per tab, and controls whether the
 * title bar's right button can open the topic posting screen. onCreate builds the tabs and selects
 * the one named in the intent; onCheckedChanged creates or reuses that tab's fragment and swaps it
 * in. onLoadData starts with a cached request for hot topics, and the listener then follows it
 * with a network request for page 1. Each good response stores the addcollection permission and
 * arms the right-click handler, which reads that shared string when tapped.
 */
package com.callenia.qudiaoyu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.RadioGroup;

import com.callenia.framework.asynctask.AsyncListener;
import com.callenia.framework.tools.Tools;
import com.callenia.framework.ui.activity.BaseActivity;
import com.callenia.framework.ui.widget.MyTopicTabBar;
import com.callenia.framework.ui.widget.TitleBar;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.UserGlobal;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.api.TopicListApi;
import com.callenia.qudiaoyu.fragment.TopicListFragment;
import com.callenia.qudiaoyu.model.TopicListModel;

import java.util.ArrayList;
import java.util.HashMap;

public class MyTopicActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Intent extra holding the tab index to open; values outside the tab range fall back to
	 * TYPE_HOT.
	 */
	public static final String INTENT_TOPIC_TYPE = "topic_type";

	public static final int TYPE_HOT = 0;

	public static final int TYPE_CREATE = 1;

	public static final int TYPE_FOCUS = 2;

	/**
	 * There is no fourth tab, so an intent carrying TYPE_JOIN is clamped to TYPE_HOT in onCreate.
	 */
	public static final int TYPE_JOIN = 3;

	private TitleBar mTitleBar;

	private MyTopicTabBar mTabBar;

	/**
	 * Tab indices double as the ids passed to onCheckedChanged and match the TYPE_ constants 0..2.
	 */
	private String[] tabs = { "热门话题", "我创建的", "我关注的" };

	private LruCache<Integer, Fragment> mFragmentCache;

	/**
	 * Fragment currently shown; it is hidden on the next tab switch.
	 */
	Fragment oldFragment;

	private TopicListApi mTopicListApi;

	/**
	 * addcollection permission from the last good response; null until one arrives, and only "1"
	 * allows posting.
	 */
	private String permission;

	private AsyncListener<TopicListModel> mApiListener = new AsyncListener<TopicListModel>() {

		@Override
		public void onSucceed(TopicListModel result, boolean isCache) {
			// A cache answer, good or not, is followed by a FirstLoad network request so the
			// permission is refreshed from the server.
			if (mLoadActionType == LoadActionType.LoadCache) {
				if (isModelRight(result)) {
					permission = result.getVariables().getPermission()
							.getAddcollection();
					mTitleBar.setRightClickListener(mTitleRightClick);
				}
				mLoadActionType = LoadActionType.FirstLoad;
				loadData();
			} else if (mLoadActionType == LoadActionType.FirstLoad) {
				if (isModelRight(result)) {
					permission = result.getVariables().getPermission()
							.getAddcollection();
					mTitleBar.setRightClickListener(mTitleRightClick);
				}
			} else if (mLoadActionType == LoadActionType.HeadRefresh) {
				// A refresh with an empty data list leaves the earlier permission and click
				// handler in place.
				if (isModelRight(result)
						&& Tools.arrayListHasData(result.getVariables()
								.getData())) {
					permission = result.getVariables().getPermission()
							.getAddcollection();
					mTitleBar.setRightClickListener(mTitleRightClick);
				}
			}
		}

		@Override
		public void onFailed(String error, boolean isCache) {
			// A missing or failed cache still falls through to the network load; any other failure
			// ends the load cycle.
			if (mLoadActionType == LoadActionType.LoadCache) {
				mLoadActionType = LoadActionType.FirstLoad;
				loadData();
			} else {
				mLoadActionType = LoadActionType.NoAction;
			}
		}
	};

	private View.OnClickListener mTitleRightClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// null means no response has set the permission yet, which gets a different message
			// than a refusal.
			if (permission != null) {
				if ("1".equals(permission)) {
					Intent intent = new Intent();
					intent.setClass(MyTopicActivity.this, PostActivity.class);
					intent.putExtra("type", PostActivity.POST_TYPE_TOPIC);
					startActivity(intent);
				} else {
					Tools.showToast(mActivity, "对不起，您没有权限……");
				}
			} else {
				Tools.showToast(mActivity, "暂无权限信息，请检查网络……");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tabs build their own fragments (onCheckedChanged), so none is restored from the saved
		// state, which would stay shown under the new one.
		super.onCreate(null);
		setContentView(R.layout.activity_my_topic);

		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mTabBar = (MyTopicTabBar) findViewById(R.id.tab_bar);

		ArrayList<String> tabTitles = new ArrayList<String>();
		for (int i = 0; i < tabs.length; i++) {
			tabTitles.add(tabs[i]);
		}

		mTabBar.setTabs(tabTitles);
		mTabBar.setOnCheckedChangeListener(this);
		initFragmentCache();

		Intent intent = getIntent();
		int type = intent.getIntExtra(INTENT_TOPIC_TYPE,
				MyTopicActivity.TYPE_HOT);

		String backName = intent.getStringExtra("source_name");
		if (backName == null)
			backName = "返回";
		mTitleBar.setLeftText(backName);
		mTitleBar.setRightVisiable(false);
		mTitleBar.setLeftClickListener(mOnBackClickListener);

		// With three tabs, for example, type 3 becomes 0.
		if (type < 0 || type >= tabs.length)
			type = TYPE_HOT;
		mTabBar.setSelection(type);
	}

	@Override
	protected void onLoadData() {
		// Set before the request so mApiListener treats the first answer as the cache one.
		mLoadActionType = LoadActionType.LoadCache;
		loadCache();
	}

	private void loadCache() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (mTopicListApi == null) {
			mTopicListApi = ApiFactory.getInstance().getTopicListApi();
			mTopicListApi.setApiType(TopicListApi.API_TYPE_HOT);
		}
		mTopicListApi.asyncCacheRequest(params, mApiListener);
	}

	private void loadData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (mTopicListApi == null) {
			mTopicListApi = ApiFactory.getInstance().getTopicListApi();
			mTopicListApi.setApiType(TopicListApi.API_TYPE_HOT);
		}
		// Always asks for page 1; this screen keeps no paging state of its own.
		params.put("uid", UserGlobal.UID);
		params.put("page", 1);
		mTopicListApi.asyncRequest(params, mApiListener);
	}

	@Override
	protected void onLoadCancelled() {

	}

	private void initFragmentCache() {
		// 取虚拟机可用最大内存(KB)的 1/2 作为fragment缓存的容量
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// With a 64 MB heap, maxMemory is 65536 KB and cacheSize 32768; at 3 units per fragment
		// that fits 10922 fragments, so the three tab fragments are not evicted.
		int cacheSize = maxMemory / 2;

		mFragmentCache = new LruCache<Integer, Fragment>(cacheSize) {
			@Override
			protected int sizeOf(Integer key, Fragment value) {
				// 每个fragment按标签数量计算大小
				return tabs.length;
			}
		};
	}

	public void addFragmentToMemoryCache(int key, Fragment fragment) {
		// Keeps the first fragment stored for a key; a second add for the same tab is ignored.
		if (getFragmentFromMemCache(key) == null) {
			mFragmentCache.put(key, fragment);
		}
	}

	public Fragment getFragmentFromMemCache(int key) {
		return mFragmentCache.get(key);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// checkedId indexes tabs directly, so it must be 0..2.
		mTitleBar.setTitle(tabs[checkedId]);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		TopicListFragment fragment = (TopicListFragment) getFragmentFromMemCache(checkedId);
		if (fragment == null) {
			// permission is copied in when the fragment is built; a cached fragment keeps that
			// value, null if no response had arrived yet.
			fragment = new TopicListFragment();
			switch (checkedId) {
			case TYPE_HOT:
				fragment.setType(TopicListFragment.TYPE_HOT, permission);
				break;
			case TYPE_CREATE:
				fragment.setType(TopicListFragment.TYPE_CREATE, permission);
				break;
			case TYPE_FOCUS:
				fragment.setType(TopicListFragment.TYPE_FOCUS, permission);
				break;
			case TYPE_JOIN:
				fragment.setType(TopicListFragment.TYPE_JOIN, permission);
				break;
			default:
				fragment.setType(TopicListFragment.TYPE_HOT, permission);
			}

			addFragmentToMemoryCache(checkedId, fragment);
		}

		// Hiding rather than removing keeps each fragment's view and list state for when its tab
		// is picked again.
		if (oldFragment != null) {
			ft.hide(oldFragment);
		}

		// Each fragment is added to main_container once, tagged with its tab index; later
		// selections only show it.
		if (fragment.isAdded()) {
			ft.show(fragment);
		} else {
			ft.add(R.id.main_container, fragment, checkedId + "");
		}
		ft.commit();
		oldFragment = fragment;

	}

	@Override
	protected void saveTemp() {

	}
	
	/**
	 * Checks only that data is non-null; an empty list still passes.
	 */
	private boolean isModelRight(TopicListModel result) {
		return result != null
				&& result.getVariables() != null
				&& result.getVariables().getData() != null;
	}

}
