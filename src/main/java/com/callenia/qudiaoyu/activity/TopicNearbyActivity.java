/*
 * Sets up a titled pull-to-refresh list of person rows on the same layout as the topic members
 * screen, with an adapter typed for PersonItem. onCreate holds all the work in this class: the
 * load and cancel hooks are empty, and no refresh listener or adapter list is set here.
 */
package com.callenia.qudiaoyu.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.callenia.framework.tools.Tools;
import com.callenia.framework.ui.activity.BaseActivity;
import com.callenia.framework.ui.widget.TitleBar;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.model.submodel.FollowItems;
import com.callenia.qudiaoyu.model.submodel.PersonItem;
import com.callenia.qudiaoyu.view.PersonListItemView;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.ralvero.framework.adapter.BaseAdapterGeneric;

import java.util.ArrayList;

/**
 * 话题附近的人页面
 */
public class TopicNearbyActivity extends BaseActivity {
    private String titlename;
    private ArrayList<FollowItems> follows;
    private ListView mListView;
    PullToRefreshListView mPullToRefreshView;
    private TitleBar titlebar;

    BaseAdapterGeneric<PersonItem> mAdapter = new BaseAdapterGeneric<PersonItem>(this) {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            PersonListItemView view = null;
            // Reuses convertView only when it is a PersonListItemView; a null or differently typed
            // view gets a fresh item view.
            if (convertView == null || (convertView instanceof PersonListItemView) == false) {
                view = new PersonListItemView(mContext);
            } else {
                view = (PersonListItemView) convertView;
            }

            return view;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_member);
        titlename = getIntent().getStringExtra("titleName");
        titlebar = (TitleBar) findViewById(R.id.title_bar);
        titlebar.setLeftClickListener(mOnBackClickListener);

        mPullToRefreshView = (PullToRefreshListView) findViewById(R.id.ptr_list_view);
        // Pull-up loading is switched on and scroll-to-end loading off, while pull-down refresh is
        // left at the pull view's own setting.
        mPullToRefreshView.setPullLoadEnabled(true);
        mPullToRefreshView.setScrollLoadEnabled(false);
        mListView = mPullToRefreshView.getRefreshableView();
        mListView.setDivider(getResources().getDrawable(R.color.lightgray));
        mListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.gray_line_size));
        mListView.setAdapter(mAdapter);
        setLastUpdateTime();

        // When titleName is missing or empty, setTitle is not called.
        if (titlename != null && !titlename.equals("") ) {
            titlebar.setTitle(titlename);
        }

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


    private void setLastUpdateTime() {
        // Labels the pull header with the time this screen was created, formatted by
        // Tools.formatDateTimePtr.
        String text = Tools.formatDateTimePtr(System.currentTimeMillis());
        mPullToRefreshView.setLastUpdatedLabel(text);
    }
}
