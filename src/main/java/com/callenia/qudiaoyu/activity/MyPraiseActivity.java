/*
 * Switches between two praise lists, one per entry in mTitles, held as fragments in R.id.container
 * and picked from a drop-down menu opened by tapping the title image. onTypeChanged stores the
 * choice in temp, retitles the bar and calls switchFragment, which hides the old fragment and
 * shows or adds the new one. Each fragment is created once and kept in an LruCache keyed by type
 * number. saveTemp moves temp into tempnumber, which onLoadData then passes to switchFragment, so
 * the order of those two calls decides which list a reload opens.
 */
package com.callenia.qudiaoyu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.LruCache;
import android.view.View;

import com.callenia.framework.ui.activity.BaseActivity;
import com.callenia.framework.ui.widget.TitleBar;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.fragment.MyPraiseFragment;
import com.callenia.qudiaoyu.fragment.PraiseMeFragment;
import com.callenia.qudiaoyu.window.MyPraiseDropMenu;

/**
 * 我赞过的
 * 
 */
public class MyPraiseActivity extends BaseActivity {

	TitleBar mTitleBar;
	Fragment oldFragment;
	MyPraiseDropMenu mDropMenu;

	// 缓存
	private LruCache<Integer, Fragment> mFragmentCache;

	String[] mTitles = { "赞我的", "我赞的" };
	// 临时监控tab
	private int temp = 0;
	/**
	 * Type opened by onLoadData; 0 until saveTemp copies a later choice into it.
	 */
	private int tempnumber = 0;

	/**
	 * 单击事件
	 */
	View.OnClickListener mTitleClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The menu is anchored to the view with id layout_my_comment in this layout.
			mDropMenu.show(findViewById(R.id.layout_my_comment));
		}
	};

	/**
	 * DropMenu中赞我的按钮事件
	 */
	View.OnClickListener mDropMenuPraiseMeClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			onTypeChanged(0);
		}
	};

	/**
	 * DropMenu中我赞的按钮事件
	 */
	View.OnClickListener mDropMenuMyPraiseClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			onTypeChanged(1);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_praise);

		mDropMenu = new MyPraiseDropMenu(this);
		mDropMenu.setPraiseMeClick(mDropMenuPraiseMeClick);
		mDropMenu.setMyPraiseClick(mDropMenuMyPraiseClick);

		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mTitleBar.setTitleImgClickListener(mTitleClick);
		mTitleBar.setLeftClickListener(mOnBackClickListener);
		initFragmentCache();
	};

	@Override
	protected void onLoadData() {
		switchFragment(tempnumber);
	}

	@Override
	protected void onLoadCancelled() {

	}

	/**
	 * 切换的时候保证同一个Fragment不会被反复加载
	 * 
	 * @param checkedId
	 */
	private void switchFragment(int checkedId) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		Fragment fragment = getFragmentFromMemCache(checkedId);
		// Built only on a cache miss; type 0 gives PraiseMeFragment.
		if (fragment == null) {
			switch (checkedId) {
			case 0:
				fragment = new PraiseMeFragment();
				break;
			// Any other id falls to this branch and builds MyPraiseFragment, e.g. 1 or 5 alike.
			default:
				fragment = new MyPraiseFragment();
				break;
			}
			addFragmentToMemoryCache(checkedId, fragment);
		}

		if (oldFragment != null) {
			ft.hide(oldFragment);
		}
		// Shown if the manager already holds it; otherwise added with its type number as tag, e.g.
		// "0".
		if (fragment.isAdded()) {
			ft.show(fragment);
		} else {

			ft.add(R.id.container, fragment, checkedId + "");
		}
		ft.commit();
		// Kept so the next switch hides this fragment; reselecting it hides and shows it in one
		// transaction, leaving it visible.
		oldFragment = fragment;
	}

	/**
	 * 初始化Fragment 缓存
	 */
	private void initFragmentCache() {
		// 获取应用程序最大可用内存
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// Half the max heap in kilobytes, e.g. a 256 MB heap gives 262144 / 2 = 131072 units.
		int cacheSize = maxMemory / 2;
		mFragmentCache = new LruCache<Integer, Fragment>(cacheSize) {
			@Override
			protected int sizeOf(Integer key, Fragment value) {
				// Each fragment costs 4 units, so the two stored entries use 8 units and stay far
				// below the capacity.
				return 4;
			}
		};
	}

	/**
	 * 将一个Fragment存储到LruCache中。
	 * 
	 * @param key
	 *            LruCache的键，这里传入类型编号。
	 * @param fragment
	 */
	public void addFragmentToMemoryCache(int key, Fragment fragment) {
		// The first fragment stored for a key stays; later adds for that key are ignored.
		if (getFragmentFromMemCache(key) == null) {
			mFragmentCache.put(key, fragment);
		}
	}

	/**
	 * 从LruCache中获取一个Fragment，如果不存在就返回null。
	 * 
	 * @param key
	 *            LruCache的键，这里传入类型编号。
	 * @return 对应传入键的Fragment对象，或者null。
	 */
	public Fragment getFragmentFromMemCache(int key) {
		return mFragmentCache.get(key);
	}

	/**
	 * Type now on screen; starts at 0, matching the fragment onLoadData opens first.
	 */
	int checkedIdNow = 0;

	private void onTypeChanged(int typeId) {

		mDropMenu.dismiss();
		// Reselecting the current type only closes the menu.
		if (typeId == checkedIdNow) {
			return;
		}
		// mTitles is indexed by type number, so the title always matches the list shown.
		mTitleBar.setTitle(mTitles[typeId]);
		temp = typeId;
		switchFragment(typeId);
		checkedIdNow = typeId;
	}

	@Override
	protected void saveTemp() {
		// Carries the last chosen type into tempnumber so the next onLoadData reopens that list
		// instead of type 0.
		tempnumber = temp;
	}

}
