/*
 * Switches between two comment lists, one per entry in mTitles, shown as fragments inside
 * R.id.container and picked from a drop-down menu opened by tapping the title image. onTypeChanged
 * records the choice in temp and calls switchFragment, which hides the previous fragment and shows
 * or adds the chosen one. Each fragment is created once and kept in an LruCache keyed by type
 * number. saveTemp copies temp into tempnumber and onLoadData shows the fragment for tempnumber,
 * so a choice carries into the next load only after saveTemp has run.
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
import com.callenia.qudiaoyu.fragment.CommentMeFragment;
import com.callenia.qudiaoyu.fragment.MyCommentFragment;
import com.callenia.qudiaoyu.window.MyCommentDropMenu;

public class MyCommentActivity extends BaseActivity {

	TitleBar mTitleBar;
	Fragment oldFragment;
	MyCommentDropMenu mDropMenu;
	// 缓存
	private LruCache<Integer, Fragment> mFragmentCache;
	//临时监控tab
	private int temp=0;
	/**
	 * Type shown by onLoadData; starts at 0, the CommentMeFragment list.
	 */
	private int tempnumber=0;
	
	String[] mTitles = { "评论我的", "我评论的" };

	/**
	 * 单击事件
	 */
	View.OnClickListener mTitleClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mDropMenu.show(findViewById(R.id.layout_my_comment));
		}
	};

	/**
	 * DropMenu中评论我的按钮事件
	 */
	View.OnClickListener mDropMenuCommentMeClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			onTypeChanged(0);
		}
	};

	/**
	 * DropMenu中我评论的按钮事件
	 */
	View.OnClickListener mDropMenuMyCommentClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			onTypeChanged(1);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_comment);

		mDropMenu = new MyCommentDropMenu(this);
		mDropMenu.setCommentMeClick(mDropMenuCommentMeClick);
		mDropMenu.setMyCommentClick(mDropMenuMyCommentClick);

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

	@Override
	protected void saveTemp() {
		tempnumber=temp;
	}

	/**
	 * 切换的时候保证同一个Fragment不会被反复加载
	 * 
	 * @param checkedId
	 */
	private void switchFragment(int checkedId) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		// Fragments are built only on a cache miss: type 0 gives CommentMeFragment and type 1
		// gives MyCommentFragment; only these two keys are handled.
		Fragment fragment = getFragmentFromMemCache(checkedId);
		if (fragment == null) {
			switch (checkedId) {
			case 0:
				fragment = new CommentMeFragment();
				break;
			case 1:
				fragment = new MyCommentFragment();
				break;
			}
			addFragmentToMemoryCache(checkedId, fragment);
		}

		if (oldFragment != null) {
			ft.hide(oldFragment);
		}
		// A fragment already in the manager is just shown; otherwise it is added with its type
		// number as tag, e.g. type 1 gets tag "1".
		if (fragment.isAdded()) {
			ft.show(fragment);
		} else {

			ft.add(R.id.container, fragment, checkedId + "");
		}
		ft.commit();
		// Remembered so the next switch hides it; switching to the same type again hides and shows
		// it in one transaction, so it stays visible.
		oldFragment = fragment;
	}

	/**
	 * 初始化Fragment 缓存
	 */
	private void initFragmentCache() {
		// 获取应用程序最大可用内存
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// Capacity is half the max heap in kilobytes, e.g. a 64 MB heap gives 65536 / 2 = 32768
		// units.
		int cacheSize = maxMemory / 2;
		mFragmentCache = new LruCache<Integer, Fragment>(cacheSize) {
			@Override
			protected int sizeOf(Integer key, Fragment value) {
				// Each fragment counts as mTitles.length, i.e. 2 units, so both entries together
				// take 4 units, far below the capacity.
				return mTitles.length;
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
		// Keeps the first fragment stored for a key; a later add for the same key is ignored.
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
	 * Type currently on screen; onTypeChanged compares a new choice against it.
	 */
	int checkedIdNow = 0;

	private void onTypeChanged(int typeId) {

		mDropMenu.dismiss();
		// The menu closes first, so it is dismissed even when the current type is picked again,
		// which otherwise does nothing.
		if (typeId == checkedIdNow) {
			return;
		}

		mTitleBar.setTitle(mTitles[typeId]);
		temp=typeId;
		switchFragment(typeId);
		// Updated only after the switch; because it starts at 0, picking type 0 before any other
		// choice returns early.
		checkedIdNow = typeId;

	}

}
