/*
 * Shows the same feed as YuboListFragment, filtered by city and headed by a location bar.
 * onCreateView repeats the parent's list and menu setup on its own layout. It then takes the city
 * from MainActivity's location, else from the city saved under id 0 by CityDbHelper, else shows a
 * warning prompt. Tapping the bar hands the current location to OnStartCityListListener; a city
 * set through setLocationInfo is saved under id 0 and triggers a fresh first load.
 */
package com.callenia.qudiaoyu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.framework.tools.DEBUG;
import com.callenia.framework.ui.widget.IconTextView;
import com.callenia.qudiaoyu.City;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.UserGlobal;
import com.callenia.qudiaoyu.activity.MainActivity;
import com.callenia.qudiaoyu.adapter.YuboListAdapter;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.greendao.CityDbHelper;
import com.callenia.qudiaoyu.model.LocationInfo;
import com.callenia.qudiaoyu.window.MyYuboItemMenu;
import com.callenia.qudiaoyu.window.YuboListItemMenu;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.HashMap;

public class YuboListNearFragment extends YuboListFragment {

    private IconTextView mLocationIcon;
    private TextView mLocationTextView;
    private RelativeLayout mLocationContainer;
    /**
     * Set by the host; while it is null, taps on the location bar do nothing.
     */
    protected OnStartCityListListener mStartActivityListener;
    /**
     * City used for requests; it stays null when neither the activity nor the database supplied
     * one, and requests then carry no city.
     */
    private LocationInfo mLocationInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // The parent's onCreateView is not called, so all the list and menu wiring it does is
        // repeated here.
        View rootView = inflater.inflate(R.layout.fragment_yubo_list_near, container, false);

        mLocationIcon = (IconTextView) rootView.findViewById(R.id.icon_location);
        mLocationTextView = (TextView) rootView.findViewById(R.id.text_location);
        mLocationContainer = (RelativeLayout) rootView.findViewById(R.id.container_location);

        mPullToRefreshView = (PullToRefreshListView) rootView.findViewById(R.id.ptr_list_view);
        mPullToRefreshView.setPullLoadEnabled(true);
        mPullToRefreshView.setScrollLoadEnabled(false);

        yuboListView = mPullToRefreshView.getRefreshableView();
        yuboListView.setDivider(getResources().getDrawable(R.color.fragment_bg_color));
        yuboListView.setDividerHeight(getResources().getDimensionPixelSize(
            R.dimen.yubo_list_divider_height));
        mAdapter = new YuboListAdapter(mActivity);
        yuboListView.setAdapter(mAdapter);
        yuboListView.setOnScrollListener(new PauseOnScrollListener(imageLoader, false, true));

        mPullToRefreshView.setOnRefreshListener(mRefreshListener);
        setLastUpdateTime();

        mMenu = new YuboListItemMenu(mActivity);
        mMenu.setFavClick(mFavClick);
        mMenu.setFocusClick(mFocusClick);
        mMenu.setBlacklistClick(mBlackListClick);
        mMenu.setReportClick(mReportClick);
        mAdapter.setItemOptClickListener(mItemOptClickListener);

        mMyMenu = new MyYuboItemMenu(mActivity);
        mMyMenu.setMenuClickListener(mMyMenuClick);

        // The host activity must be MainActivity, or this cast throws.
        mLocationInfo = ((MainActivity) mActivity).mLocationInfo;
        if (mLocationInfo != null) {
            mLocationTextView.setText(mLocationInfo.getCity());
        } else {
            // Id 0 is the single slot that setLocationInfo writes, so this restores the last city
            // set there.
            City city = CityDbHelper.getInstance().loadCity(0l);
            if (city != null) {
                String title = city.getCity();
                String code = city.getCode();
                mLocationInfo = new LocationInfo();
                mLocationInfo.setCity(title);
                mLocationInfo.setCityCode(code);
                mLocationTextView.setText(title);

            } else {
                mLocationIcon.setText(getResources().getString(R.string.warning_fill_icon));
                mLocationIcon.setTextColor(getResources().getColor(R.color.item_gray_bg));

                mLocationTextView.setText("未获取到当前位置，请尝试选择城市");
            }

        }

        mLocationContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mStartActivityListener != null) {
                    mStartActivityListener.startCityList(mLocationInfo);
                }
            }
        });

        return rootView;
    }

    /**
     * Touches the header views, so it must run after onCreateView; a null argument is ignored.
     */
    public void setLocationInfo(LocationInfo locationInfo) {
        if (locationInfo != null) {
            mLocationInfo = locationInfo;
            mLocationIcon.setText(getResources().getString(R.string.location_fill_icon));
            mLocationIcon.setTextColor(getResources().getColor(R.color.green_qudiaoyu));
            mLocationTextView.setText(mLocationInfo.getCity());

            CityDbHelper dbHelper = CityDbHelper.getInstance();
            City saveCity = new City(0l, mLocationInfo.getCity(), mLocationInfo.getCityCode());
            try {
                dbHelper.saveCity(saveCity);
            } catch (Exception e) {
                DEBUG.e("saveCity : " + e.getMessage());
            }

            // Starts a network first load directly, skipping the cache stage.
            mLoadActionType = LoadActionType.FirstLoad;
            loadData();
        }
    }

    @Override
    protected void loadData() {
        DEBUG.i("onLoadData:" + mLoadActionType);
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (mLoadActionType == LoadActionType.FirstLoad) {
            page = 1;
        } else if (mLoadActionType == LoadActionType.HeadRefresh) {
            page = 1;
        } else if (mLoadActionType == LoadActionType.FooterLoad) {
            if (mYuboList != null && mYuboList.size() > 0) {
                params.put("dbtid", mYuboList.get(mYuboList.size() - 1).getTid());
            }
        }
        if (mYuboListApi == null) {
            mYuboListApi = ApiFactory.getInstance().getYuboListApi(true);
            mYuboListApi.setApiType(apiType);
        }
        if (mLocationInfo != null) {
            params.put("city", mLocationInfo.getCityCode());
        }
        if (page > 1) {
            params.put("dateline", mLastDateline);
        }
        params.put("dbuid", UserGlobal.UID);

        mYuboListApi.asyncRequest(params, mApiListener);
    }

    public void setStartActivityListener(OnStartCityListListener listener) {
        mStartActivityListener = listener;
    }

    /**
     * Lets the host open a city list with the current location.
     */
    public interface OnStartCityListListener {
        void startCityList(LocationInfo locationInfo);
    }
}
