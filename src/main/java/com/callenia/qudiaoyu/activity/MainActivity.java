/*
 * Hosts the four main tabs, each a fragment created on first use and then hidden or shown rather
 * than replaced, so a tab keeps its state while another is on screen. The tab bar's checked id is
 * used directly as the tab index. A broadcast on Const.ACTION_NOTICE pushes unread counts into the
 * tab badge and the news fragment. ApiGlobal.APPRUNNING is true from onCreate to onDestroy of this
 * activity.
 */
package com.callenia.qudiaoyu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.callenia.framework.ui.activity.BaseActivity;
import com.callenia.framework.ui.widget.TabBar;
import com.callenia.qudiaoyu.ApiGlobal;
import com.callenia.qudiaoyu.Const;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.fragment.FindFragment;
import com.callenia.qudiaoyu.fragment.MineFragment;
import com.callenia.qudiaoyu.fragment.NewsFragment;
import com.callenia.qudiaoyu.fragment.YuboFragment;
import com.callenia.qudiaoyu.model.LocationInfo;

import java.util.ArrayList;
import java.util.Arrays;

public class MainActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	/**
	 * The tab constants are both positions in tabs and indexes into mFragments, and
	 * onCheckedChanged receives them as checkedId.
	 */
	public static final int TAB_YUBO = 0;

	public static final int TAB_FIND = 1;

	public static final int TAB_NEWS = 2;

	public static final int TAB_MINE = 3;

	public LocationInfo mLocationInfo;

	private TabBar mTabBar;

	private String[] tabs = { "鱼博", "发现", "消息", "我的" };

	/**
	 * Filled lazily by getFragment; a slot stays null until that tab or a notice needs it.
	 */
	private Fragment[] mFragments = new Fragment[tabs.length];

	private Fragment oldFragment;

	private BroadcastReceiver mNoticeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Missing extras count as 0. The news fragment may be created here before it has ever
			// been added, so its setters can run before the tab is first shown.
			mTabBar.showTabNews(TAB_NEWS, intent.getIntExtra("prompt", 0));
			NewsFragment news = (NewsFragment) getFragment(TAB_NEWS);
			news.setCommentNews(intent.getIntExtra("quote", 0));
			news.setPraiseNews(intent.getIntExtra("recommend", 0));
			news.setFansNews(intent.getIntExtra("follower", 0));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ApiGlobal.APPRUNNING = true;

		mTabBar = (TabBar) findViewById(R.id.tab_bar);
		mTabBar.setTabViewIndicatorBgColor(getResources().getColor(R.color.tab_view_bg_indicator_color));
		mTabBar.setTabs(new ArrayList<String>(Arrays.asList(tabs)),
				new ArrayList<Integer>(Arrays.asList(0, 0, 0, 0)),
				new ArrayList<Integer>(Arrays.asList(0, 0, 0, 0)),
				new ArrayList<String>(Arrays.asList(getString(R.string.yubo_tab_icon),
						getString(R.string.find_tab_icon), getString(R.string.news_tab_icon),
						getString(R.string.mine_tab_icon))));
		mTabBar.setOnCheckedChangeListener(this);
		mTabBar.setSelection(TAB_YUBO);
		// Unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(mNoticeReceiver, new IntentFilter(Const.ACTION_NOTICE));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mNoticeReceiver);
		ApiGlobal.APPRUNNING = false;
		super.onDestroy();
	}

	private Fragment getFragment(int index) {
		if (mFragments[index] == null) {
			switch (index) {
			case TAB_YUBO:
				mFragments[index] = new YuboFragment();
				break;
			case TAB_FIND:
				mFragments[index] = new FindFragment();
				break;
			case TAB_NEWS:
				mFragments[index] = new NewsFragment();
				break;
			default:
				// Reached for TAB_MINE; an index outside 0 to 3 has already thrown at the array
				// check above.
				mFragments[index] = new MineFragment();
			}
		}
		return mFragments[index];
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment fragment = getFragment(checkedId);
		// The previous tab is hidden and the new one shown or added in one transaction;
		// reselecting the same tab hides and then shows the same fragment.
		if (oldFragment != null) {
			ft.hide(oldFragment);
		}
		if (fragment.isAdded()) {
			ft.show(fragment);
		} else {
			// Added once, tagged with its index as text, e.g. "2" for TAB_NEWS.
			ft.add(R.id.main_container, fragment, checkedId + "");
		}
		ft.commit();
		oldFragment = fragment;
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
}
