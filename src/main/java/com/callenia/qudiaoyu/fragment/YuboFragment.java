/*
 * Hosts four yubo list child fragments under a title bar and switches between them by the index
 * chosen in a type menu. Each index's fragment is created on first use (the near-city type gets a
 * subclass with a city picker), stored in an LruCache keyed by that index, and then shown while
 * the previously visible one is hidden in one transaction. The near fragment asks this fragment to
 * open the city list, and the chosen city comes back through onActivityResult to the cached near
 * fragment. The title bar's side buttons open the post and search screens.
 */
package com.callenia.qudiaoyu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callenia.framework.tools.DEBUG;
import com.callenia.framework.ui.fragment.BaseFragment;
import com.callenia.framework.ui.widget.TitleBar;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.activity.CityListActivity;
import com.callenia.qudiaoyu.activity.PostActivity;
import com.callenia.qudiaoyu.activity.SearchActivity;
import com.callenia.qudiaoyu.api.YuboListApi;
import com.callenia.qudiaoyu.model.LocationInfo;
import com.callenia.qudiaoyu.window.YuboListTypeMenu;

public class YuboFragment extends BaseFragment {

	private TitleBar mTitleBar;
	private YuboListTypeMenu mTypeMenu;
	private LruCache<Integer, Fragment> mFragmentCache;

	Fragment oldFragment;

	/**
	 * Titles share their index with the menu, the cache key and the API type passed to each list
	 * fragment.
	 */
	private String[] mTypeArray = { "我关注的", "同城鱼博", "我的鱼博", "随便看看"};
	/**
	 * Index shown by onLoadData on the first load; afterwards it tracks the last chosen index.
	 */
	int checkedIdNow = 3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_yubo,
				container, false);
		mTitleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
		mTypeMenu = new YuboListTypeMenu(mActivity);
		mTypeMenu.setTypeChangedListenter(mTypeChangedListener);
		mTitleBar.setRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mActivity, PostActivity.class);
				mActivity.startActivity(intent);
			}
		});
		mTitleBar.setTitleImgClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mTypeMenu.show(rootView.findViewById(R.id.layout_yubo_list));
			}
		});
		mTitleBar.setLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mActivity, SearchActivity.class);
				mActivity.startActivity(intent);
			}
		});
		initFragmentCache();
		return rootView;

	}

	private YuboListTypeMenu.YuboListTypeChangedListener mTypeChangedListener = new YuboListTypeMenu.YuboListTypeChangedListener() {

		@Override
		public void onTypeChanged(int index) {
			// Picking the type already on screen is ignored, so no transaction is committed for
			// it.
			if (index != checkedIdNow) {
				mTitleBar.setTitle(mTypeArray[index]);
				switchFragment(index);
				checkedIdNow = index;
			}
		}
	};


	@Override
	protected void onRefreshView() {

	}

	@Override
	protected void onLoadData() {
		mTitleBar.setTitle(mTypeArray[checkedIdNow]);
		switchFragment(checkedIdNow);
	}

	private void initFragmentCache() {
		// Capacity is half the heap limit in kilobytes, and each entry counts as 4. Example: with
		// a 65536 KB limit the cache holds 32768 units, room for 8192 entries, well above the four
		// indexes.
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

		final int cacheSize = maxMemory / 2;

		mFragmentCache = new LruCache<Integer, Fragment>(cacheSize) {

			@Override
			protected int sizeOf(Integer key, Fragment value) {
				return mTypeArray.length;
			}

		};
	}

	/**
	 * Only the first fragment stored under a key is kept; a second put for the same key is
	 * skipped.
	 */
	public void addFragmentToMemoryCache(int key, Fragment fragment) {
		if (getFragmentFromMemCache(key) == null) {
			mFragmentCache.put(key, fragment);
		}
	}

	public Fragment getFragmentFromMemCache(int key) {
		return mFragmentCache.get(key);
	}

	private YuboListNearFragment.OnStartCityListListener mStartActivityListener = new YuboListNearFragment.OnStartCityListListener() {

		@Override
		public void startCityList(LocationInfo locationInfo) {
			Intent intent = new Intent();
			intent.setClass(mActivity, CityListActivity.class);
			if (locationInfo != null) {
				intent.putExtra("city", locationInfo.getCity());
			}
			// Request code 1 is the one onActivityResult checks for the city choice.
			startActivityForResult(intent, 1);
		}
	};

	private void switchFragment(int checkedId) {
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		// A cache miss builds the fragment for the index, sets its API type to that index and
		// caches it before it is shown.
		YuboListFragment fragment = (YuboListFragment) getFragmentFromMemCache(checkedId);
		if (fragment == null) {
			// 同城类型使用带城市选择的列表
			if (checkedId == YuboListApi.API_TYPE_NEAR) {
				fragment = new YuboListNearFragment();
				((YuboListNearFragment) fragment).setStartActivityListener(mStartActivityListener);
			} else {
				fragment = new YuboListFragment();
			}
			fragment.setApiType(checkedId);
			addFragmentToMemoryCache(checkedId, fragment);
		}

		// The previous fragment is hidden instead of removed, so its list state survives a switch.
		if (oldFragment != null) {
			ft.hide(oldFragment);
		}
		if (fragment.isAdded()) {
			ft.show(fragment);
		} else {
			// A fragment already attached is only shown; a new one is added to the container
			// tagged with its index as a string.
			ft.add(R.id.yubo_container, fragment, checkedId + "");
		}
		ft.commit();
		oldFragment = fragment;
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		DEBUG.i("onActivityResult : " + resultCode);
		// Only an OK result for request 1 with data is used; the city name and code go to the near
		// fragment only if it has already been cached.
		if (resultCode == Activity.RESULT_OK) {
			if (1 == requestCode && data != null) {
				String citycode = data.getExtras().getString("citycode");
				String city = data.getExtras().getString("city");
				LocationInfo locationInfo = new LocationInfo();
				locationInfo.setCity(city);
				locationInfo.setCityCode(citycode);

				Fragment fragment = getFragmentFromMemCache(YuboListApi.API_TYPE_NEAR);
				if (fragment != null && fragment instanceof YuboListNearFragment) {
					YuboListNearFragment nearFragment = (YuboListNearFragment) fragment;
					nearFragment.setLocationInfo(locationInfo);
				}
			}
		}
	}

}
