/*
 * Lists topics from the topic list API and, depending on the page type passed in, either opens the
 * tapped topic or returns it to the caller. Loading starts with a cached request; whether that
 * succeeds or fails, it then issues a network first load. A single listener applies every result
 * according to mLoadActionType, which must be set before each request. Later pages are fetched
 * with the last item's dateline as a cursor. A button opens the post screen to create a topic.
 */
package com.callenia.qudiaoyu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.callenia.framework.asynctask.AsyncListener;
import com.callenia.framework.tools.DEBUG;
import com.callenia.framework.tools.Tools;
import com.callenia.framework.ui.activity.BaseActivity;
import com.callenia.framework.ui.widget.TitleBar;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.UserGlobal;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.api.TopicListApi;
import com.callenia.qudiaoyu.model.TopicListModel;
import com.callenia.qudiaoyu.model.submodel.TopicListItem;
import com.callenia.qudiaoyu.view.TopicCreateListItemView;
import com.callenia.qudiaoyu.view.TopicListItemView;
import com.ralvero.framework.adapter.BaseAdapterGeneric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicListActivity extends BaseActivity  {
    /**
     * These are the values of the DATA_TYPE extra. HOT opens the tapped topic, and YUBO_PICK
     * returns its name as the activity result.
     */
    public static final int TOPIC_TYPE_HOT = 0;
    public static final int TOPIC_TYPE_YUBO_PICK = 1;
    /**
     * Set to 1 on a first load and on a head refresh. Nothing here increments it, so footer loads
     * rely on the dateline cursor instead.
     */
    private int page = 1;
    /**
     * Updated only by footer loads. It becomes false only when a non-null result brings no items.
     */
    private boolean hasMoreData = true;
    private TopicListApi mTopicListApi;
    private ArrayList<TopicListItem> mTopicList;
    private ListView mTopicListView;
    private int mType;
    public static final String DATA_TYPE = "pagetype";
    private int mPageType = TOPIC_TYPE_HOT;
    private TitleBar titlebar;
    private TextView btn_make_topic;

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent in = new Intent();
            in.setClass(TopicListActivity.this, PostActivity.class);
            // Opens the post screen with the topic type to start a new topic.
            in.putExtra("type",PostActivity.POST_TYPE_TOPIC);
            startActivity(in);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);

        mTopicListView = (ListView) this.findViewById(R.id.listview_topic);
        titlebar = (TitleBar) findViewById(R.id.title_bar);
        btn_make_topic = (TextView) findViewById(R.id.btn_make_topic);

        titlebar.setLeftClickListener(mOnBackClickListener);
        mTopicListView.setAdapter(mAdapter);
        mTopicListView.setOnItemClickListener(mOnItemClickListener);
        btn_make_topic.setOnClickListener(clickListener);

        // Defaults to HOT when the extra is absent. With any value other than the two constants,
        // item taps do nothing.
        mPageType = getIntent().getIntExtra(DATA_TYPE,TOPIC_TYPE_HOT);

    }


    /**
     * Serves both cache and network requests. mLoadActionType, set before each request, decides
     * how the result is applied to the list.
     */
    private AsyncListener<TopicListModel> mApiListener = new AsyncListener<TopicListModel>() {

        @Override
        public void onSucceed(TopicListModel result, boolean isCache) {
            // Cache phase: shows cached items if they are well formed, then always moves to
            // FirstLoad and requests fresh data, so the network result replaces the cached list.
            if (mLoadActionType == LoadActionType.LoadCache) {
                if (isModelRight(result))
                {
                    mTopicList = result.getVariables().getData();
                    mAdapter.setList(mTopicList, false);
                    mAdapter.notifyDataSetChanged();
                }
                mLoadActionType = LoadActionType.FirstLoad;
                loadData();
            } else if (mLoadActionType == LoadActionType.FirstLoad) {
                if (isModelRight(result))
                {
                    mTopicList = result.getVariables().getData();
                    mAdapter.setList(mTopicList, false);
                    mAdapter.notifyDataSetChanged();
                }

            } else if (mLoadActionType == LoadActionType.HeadRefresh) {
                // A refresh that returns no items keeps the current list instead of clearing it.
                if (isModelRight(result) && Tools.arrayListHasData(result.getVariables().getData())) {
                    mTopicList = result.getVariables().getData();
                    mAdapter.setList(mTopicList, false);
                    mAdapter.notifyDataSetChanged();
                }
            } else if (mLoadActionType == LoadActionType.FooterLoad) {
                // Appends the next page to the existing list. A non-null result without items
                // marks the end, while a null result leaves hasMoreData true so a later footer
                // load can try again.
                if(isModelRight(result) && Tools.arrayListHasData(result.getVariables().getData())) {
                    mTopicList.addAll(result.getVariables().getData());
                    mAdapter.setList(mTopicList, false);
                    mAdapter.notifyDataSetChanged();
                    hasMoreData = true;
                } else if(result!=null){
                    hasMoreData = false;
                }else{
                    hasMoreData = true;
                }
            }
        }

        @Override
        public void onFailed(String error, boolean isCache) {
            // A failed cache read still falls through to the network load. Any other failure
            // resets the action to NoAction.
            if (mLoadActionType == LoadActionType.LoadCache) {
                mLoadActionType = LoadActionType.FirstLoad;
                loadData();
            } else {
                mLoadActionType = LoadActionType.NoAction;
            }
        }

    };



    @Override
    protected void onLoadData() {
        // The cache request goes first, and its listener then chains the network load.
        mLoadActionType = LoadActionType.LoadCache;
        loadCache();
    }

    private void loadCache() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The API object is created lazily by whichever of loadCache or loadData runs first, and
        // its type is set only once, at creation.
        if (mTopicListApi == null) {
            mTopicListApi = ApiFactory.getInstance().getTopicListApi();
            mTopicListApi.setApiType(mType);
        }

        mTopicListApi.asyncCacheRequest(params, mApiListener);
    }


    private void loadData() {
        DEBUG.i("onLoadData:我创" + mLoadActionType);
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (mLoadActionType == LoadActionType.FirstLoad) {
            page = 1;
        } else if (mLoadActionType == LoadActionType.HeadRefresh) {
            page = 1;
        } else if (mLoadActionType == LoadActionType.FooterLoad) {
            // Cursor paging: the last loaded item's dateline tells the server where to continue.
            // For example, if the last item's dateline is 100, then 100 is sent. With no list yet,
            // no cursor is sent.
            if(mTopicList!= null) {
                List<TopicListItem> items=mTopicList;
                params.put("dateline", items.get(items.size() - 1).getDateline());
            }
        }
        if (mTopicListApi == null) {
            mTopicListApi = ApiFactory.getInstance().getTopicListApi();
            mTopicListApi.setApiType(mType);

        }
        // uid and page are sent with every request. page keeps whatever value the last first load
        // or refresh left it at.
        params.put("uid",UserGlobal.UID);
        params.put("page",page);
        mTopicListApi.asyncRequest(params, mApiListener);
    }

    @Override
    protected void onLoadCancelled() {


    }



    @Override
    protected void saveTemp() {

    }


    /**
     * Checks the whole chain of result, variables and data, so callers can read getData without
     * further null checks.
     */
    private boolean isModelRight(TopicListModel result) {
        return result != null && result.getVariables() != null && result.getVariables().getData() != null;
    }

    BaseAdapterGeneric<TopicListItem> mAdapter = new BaseAdapterGeneric<TopicListItem>(this) {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TopicCreateListItemView view = null;
            // A convertView is reused only when it is a TopicListItemView; otherwise a new
            // TopicCreateListItemView is built. Each row is then bound to its item through
            // setCreateTopic.
            if (convertView == null || !(convertView instanceof TopicListItemView)) {
                view = new TopicCreateListItemView(mContext);
            } else {
                view = (TopicCreateListItemView) convertView;
            }

            view.setCreateTopic(getItem(position));
            return view;
        }

    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            // HOT opens the topic's home screen, passing its name, its ctid and the current page
            // in the extras.
            if (mPageType == TOPIC_TYPE_HOT) {
                intent.setClass(mActivity, TopicHomeActivity.class);
                intent.putExtra("topic",mTopicList.get(position).getName());
                Bundle bundle=new Bundle();
                bundle.putInt("page",page);
                bundle.putString("ctid", mTopicList.get(position).getCtid());
                intent.putExtras(bundle);
                startActivity(intent);
            }
            else if(mPageType == TOPIC_TYPE_YUBO_PICK) {
                intent.putExtra("topic",mTopicList.get(position).getName());
                setResult(RESULT_OK, intent);
                finish();
            }
        }

    };

}
