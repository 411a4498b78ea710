/*
 * Hosts two follow-list tabs as fragments, switched from a drop-down menu opened by the title
 * image. switchFragment looks up the tab's fragment in an LruCache keyed by tab index and creates
 * it on first use. It then hides the previously shown fragment and shows or adds the new one under
 * a tag made from its index. onCreate puts fragments restored by the fragment manager into the
 * same cache under the same keys, and checkedIdNow tracks which tab is on screen.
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
import com.callenia.qudiaoyu.fragment.FollowListFragment;
import com.callenia.qudiaoyu.fragment.FollowMutualListFragment;
import com.callenia.qudiaoyu.window.BaseMutilItemMenu;
import com.callenia.qudiaoyu.window.FollowDropMenu;

public class FollowListActivity extends BaseActivity {
	FollowDropMenu mDropMenu;
	TitleBar mTitleBar;
	private LruCache<Integer,Fragment> mFragmentCache;
	
	String[] mTitles = {"我关注的","互相关注"};
	Fragment oldFragment;
	View.OnClickListener mTitleClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			mDropMenu.show(findViewById(R.id.layout_my_comment));
		}
	};
	
	BaseMutilItemMenu.MenuItemClickListener mMenuClickListener = new BaseMutilItemMenu.MenuItemClickListener() {
		
		@Override
		public void onMenuItemClick(int index) {
			// The menu index is used directly as the tab index and as the index into mTitles.
			onTypeChanged(index);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_follow_list);
		mDropMenu = new FollowDropMenu(this);
		mDropMenu.setMenuClickListener(mMenuClickListener);
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mTitleBar.setTitleImgClickListener(mTitleClick);
		mTitleBar.setLeftClickListener(mOnBackClickListener);
		initFragmentCache();
		// After a recreation the manager holds the fragments it restored: they are cached and
		// hidden, so onLoadData shows the current tab's one alone.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < mTitles.length; i++) {
			Fragment restored = getSupportFragmentManager().findFragmentByTag("" + i);
			if (restored != null) {
				addFragmentToMemoryCache(i, restored);
				ft.hide(restored);
			}
		}
		ft.commit();
	}

	@Override
	protected void saveTemp() {
		
	}

	@Override
	protected void onLoadData() {
		switchFragment(checkedIdNow);
	}

	@Override
	protected void onLoadCancelled() {
		
	}

	private void switchFragment(int checkedId)
	{
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment fragment = getFragmentFromMemCache(checkedId);
		if(fragment == null)
		{
			// Any index other than 1 gets a FollowListFragment.
			switch (checkedId) {
				case 0:
					fragment = new FollowListFragment();
					break;
				case 1:
					fragment = new FollowMutualListFragment();
					break;
				
				default:
					fragment = new FollowListFragment();
					break;
			}
			
			addFragmentToMemoryCache(checkedId, fragment);
		}
		
		if(oldFragment != null)
			ft.hide(oldFragment);
		
		// A fragment that is already added, whether restored or shown before, is only shown.
		// Otherwise it is added with the tag ""+checkedId, the same tag onCreate searches for.
		if(fragment.isAdded())
			ft.show(fragment);
		else
			ft.add(R.id.container, fragment,""+checkedId);
		
		ft.commit();
		
		// Remembered so that the next switch can hide it.
		oldFragment = fragment;
	}
	
	/**
	 * fragment的缓存
	 */
	private void initFragmentCache()
	{
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// The budget is half the maximum heap in kilobytes, and each entry weighs mTitles.length
		// units. Example: a 64 MB heap gives a budget of 32768 while both tabs together weigh 4,
		// so cached fragments stay.
		int cacheSize = maxMemory / 2;
		mFragmentCache = new LruCache<Integer,Fragment>(cacheSize)
		{
			@Override
            protected int sizeOf(Integer key, Fragment fragment) {
                return mTitles.length;
            }
		};
	}
	
	public void addFragmentToMemoryCache(int key, Fragment fragment) {
        // The first fragment stored for a key wins; later puts for the same key are ignored.
        if (getFragmentFromMemCache(key) == null) {
            mFragmentCache.put(key, fragment);
        }
    }
	public Fragment getFragmentFromMemCache(int key) {
        return mFragmentCache.get(key);
    }
	
	int checkedIdNow = 0;
	private void onTypeChanged(int typeId){
		mDropMenu.dismiss();
		
		// Choosing the tab already shown only closes the menu.
		if(checkedIdNow != typeId){
			mTitleBar.setTitle(mTitles[typeId]);
			switchFragment(typeId);
			checkedIdNow = typeId;
		}
	}
	
	
}
