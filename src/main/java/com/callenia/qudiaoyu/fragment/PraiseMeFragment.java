/*
 * Shows the list of users who praised the current user's yubo posts, loaded from a paged API that
 * starts from cache and supports pull-down refresh and pull-up paging. onLoadData starts a cache
 * request, and mApiListener follows it with a network request whether or not the cache request
 * succeeds. Each valid reply is stored in or merged into mPraiseListItem, then flattened by
 * setListData into mYuboPraiseList, which backs the adapter. mLoadActionType is the shared state:
 * it tells the listener which kind of reply it is handling and blocks a second load while one is
 * running. Tapping a row's content opens the post, and tapping its label opens a menu with the
 * post and the praiser's home page.
 */
package com.callenia.qudiaoyu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.callenia.framework.asynctask.AsyncListener;
import com.callenia.framework.tools.DEBUG;
import com.callenia.framework.tools.Tools;
import com.callenia.framework.ui.fragment.BaseFragment;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.UserGlobal;
import com.callenia.qudiaoyu.activity.UserHomePageActivity;
import com.callenia.qudiaoyu.activity.YuboActivity;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.api.MyPraiseListApi;
import com.callenia.qudiaoyu.model.MyPraiseListModel;
import com.callenia.qudiaoyu.model.submodel.PraiseListItem;
import com.callenia.qudiaoyu.model.submodel.YuboInfo;
import com.callenia.qudiaoyu.model.submodel.YuboPraiseItem;
import com.callenia.qudiaoyu.model.submodel.YuboTid;
import com.callenia.qudiaoyu.model.submodel.YuboUid;
import com.callenia.qudiaoyu.view.MyPraiseListItemView;
import com.callenia.qudiaoyu.view.PraiseMeListItemView;
import com.callenia.qudiaoyu.window.PraiseMeClickMenu;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.ralvero.framework.adapter.BaseAdapterGeneric;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;

public class PraiseMeFragment extends BaseFragment {
    public static final String DATA_UID = "uid";
    public static final String DATA_USERNAME = "username";
    public static final String DATATYPE_TID = "tid";
    /**
     * Adapter position of the row whose menu was last opened. mShowPraiseMenuClick sets it and
     * both menu actions read it. Because it is static, every instance of this fragment shares it.
     */
    private static int currLocation = 0;
    PraiseMeClickMenu mPraiseMenu;
    /**
     * Raw reply data: the ordered praise entries plus the tid-to-thread and uid-to-member maps
     * that setListData joins against. Footer loads append into it.
     */
    private PraiseListItem mPraiseListItem;
    private ArrayList<YuboInfo> mYuboInfo;
    private HashMap<String, YuboTid> mThreads;
    private HashMap<String, YuboUid> mMembers;
    private YuboPraiseItem mYuboPraiseItem;
    /**
     * Flattened rows shown by the adapter, one per entry whose thread and member were both found.
     * Skipped entries mean its indexes can fall behind those of mPraiseListItem's list.
     */
    private ArrayList<YuboPraiseItem> mYuboPraiseList;
    String[] mTitles = {"查看鱼博", "查看TA的主页"};
    private MyPraiseListApi mPriaseApi;
    protected BaseAdapterGeneric<YuboPraiseItem> mAdapter;
    protected PullToRefreshListView mPullToRefreshView;
    protected ListView yuboListView;
    /**
     * Updated by each footer reply, and passed to the pull view only after a footer load.
     */
    private boolean hasMoreData = true;
    /**
     * Page number sent with each request. First load and head refresh reset it to 1, and every
     * onRefreshView increments it, but a failed network request does not.
     */
    private int page = 1;
    /**
     * Receives both cache and network replies and chooses its branch from mLoadActionType, which
     * the caller sets before each request.
     */
    private AsyncListener<MyPraiseListModel> mApiListener = new AsyncListener<MyPraiseListModel>() {
        @Override
        public void onSucceed(final MyPraiseListModel result, boolean fromCache) {
            if (mLoadActionType == LoadActionType.LoadCache) {
                // show cached data first, then request fresh data from the server
                if (isModelRight(result)) {
                    mPraiseListItem = result.getVariables().getData();
                    setListData(result, 0);
                    onRefreshView();
                }
                // This must come after onRefreshView, which resets the type to NoAction. Otherwise
                // the network reply would match no branch and would only refresh the view.
                mLoadActionType = LoadActionType.FirstLoad;
                callMyPraiseListApi();
            } else {
                // The first network load rebuilds the rows from index 0, replacing whatever the
                // cache produced. An invalid reply leaves the cached rows on screen.
                if (mLoadActionType == LoadActionType.FirstLoad) {
                    if (isModelRight(result)) {
                        mPraiseListItem = result.getVariables().getData();
                        setListData(result, 0);
                    }
                } else if (mLoadActionType == LoadActionType.HeadRefresh) {
                    if (isModelRight(result)) {
                        if (result.getVariables().getData() != null) {
                            if (mPraiseListItem != null && mPraiseListItem.getList() != null) {
                                // The previous list is cleared before the new reply is swapped in,
                                // so the rows rebuilt from index 0 hold only the fresh first page.
                                mPraiseListItem.getList().clear();
                            }
                            mPraiseListItem = result.getVariables().getData();
                            setListData(result, 0);
                        }
                    }
                } else if (mLoadActionType == LoadActionType.FooterLoad) {
                    // A footer reply counts as more data only if it carries at least one entry. An
                    // empty or malformed page sets hasMoreData to false, which onRefreshView then
                    // passes to the pull view.
                    if (isModelRight(result)
                            && result.getVariables().getData() != null
                            && result.getVariables().getData().getList() != null
                            && result.getVariables().getData().getList().size() > 0) {
                        int startIndex = 0;
                        // the first load may have failed, leaving nothing to append to
                        if (mPraiseListItem == null) {
                            // With no earlier data, this reply becomes the whole list and the rows
                            // are rebuilt from index 0.
                            mPraiseListItem = result.getVariables().getData();
                        } else {
                            // Example: with 20 entries held and 10 new ones, startIndex is 20, the
                            // list grows to 30, and setListData builds rows only for entries 20 to
                            // 29, appending them. The thread and member maps are merged as well,
                            // because the new entries are looked up in them.
                            startIndex = mPraiseListItem.getList().size();
                            mPraiseListItem.getList().addAll(result.getVariables().getData().getList());
                            mPraiseListItem.getThreads().putAll(result.getVariables().getData().getThreads());
                            mPraiseListItem.getMembers().putAll(result.getVariables().getData().getMembers());
                        }
                        setListData(result, startIndex);
                        hasMoreData = true;
                    } else {
                        hasMoreData = false;
                    }
                }
                // Runs for every network reply, valid or not, so the loading dialog and the pull
                // indicators are closed each time.
                onRefreshView();
            }
        }

        @Override
        public void onFailed(String errorMsg, boolean fromCache) {

            // A failed cache read is not shown to the user. The load simply continues to the
            // network as a first load.
            if (mLoadActionType == LoadActionType.LoadCache) {
                mLoadActionType = LoadActionType.FirstLoad;
                callMyPraiseListApi();
            } else {
                // A network failure leaves the data and the page number untouched and only ends
                // the loading UI, so the next pull sends the same request again.
                mLoadActionType = LoadActionType.NoAction;
                mPullToRefreshView.onPullDownRefreshComplete();
                mPullToRefreshView.onPullUpRefreshComplete();
                dismissLoading();
            }
        }
    };
    /**
     * Both handlers ignore a pull while another load is in progress (any type other than NoAction)
     * and only close the indicators. This keeps at most one request outstanding.
     */
    PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            DEBUG.i("onHeaderRefreshFinish:" + Thread.currentThread());
            if (mLoadActionType != LoadActionType.NoAction) {
                DEBUG.i("loading");
                mPullToRefreshView.onPullDownRefreshComplete();
                mPullToRefreshView.onPullUpRefreshComplete();
                return;
            }
            mLoadActionType = LoadActionType.HeadRefresh;
            callMyPraiseListApi();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            DEBUG.i("onFooterRefresh");
            if (mLoadActionType != LoadActionType.NoAction) {
                DEBUG.i("loading");
                mPullToRefreshView.onPullDownRefreshComplete();
                mPullToRefreshView.onPullUpRefreshComplete();
                return;
            }
            mLoadActionType = LoadActionType.FooterLoad;
            callMyPraiseListApi();
        }
    };
    View.OnClickListener mShowPraiseMenuClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the row position written in getView on each bind, so it matches the row
            // now shown even when the view has been recycled.
            currLocation = (Integer) v.getTag();
            // The menu is anchored to a view looked up in the host activity, so the activity's
            // layout must contain layout_my_comment.
            mPraiseMenu.show(getActivity().findViewById(R.id.layout_my_comment));
        }
    };
    View.OnClickListener mDropMenuCheckyuboClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Type 1 opens the selected row's post. Type 2, in the next listener, opens the
            // praiser's home page.
            onTypeChanged(1, currLocation);
        }
    };
    View.OnClickListener mDropMenuCheckTaClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onTypeChanged(2, currLocation);
        }
    };
    /**
     * The last menu action chosen, written by onTypeChanged.
     */
    int checkedIdNow = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_comment, container, false);
        mPullToRefreshView = (PullToRefreshListView) view.findViewById(R.id.ptr_list_view);
        // More rows load only on an explicit pull up. Loading when scrolling reaches the end of
        // the list is switched off.
        mPullToRefreshView.setPullLoadEnabled(true);
        mPullToRefreshView.setScrollLoadEnabled(false);
        mPraiseMenu = new PraiseMeClickMenu(getActivity());
        mPraiseMenu.setCheckyuboClick(mDropMenuCheckyuboClick);
        mPraiseMenu.setCheckTaClick(mDropMenuCheckTaClick);
        yuboListView = mPullToRefreshView.getRefreshableView();
        yuboListView.setDivider(getResources().getDrawable(R.color.fragment_bg_color));
        yuboListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.yubo_list_divider_height));
        mAdapter = new BaseAdapterGeneric<YuboPraiseItem>(mActivity);
        // initAdapter reassigns mAdapter, so it must run before setAdapter for the list to use the
        // instance that builds the custom rows.
        initAdapter();
        yuboListView.setAdapter(mAdapter);
        // Universal Image Loader pauses image loading while the list scrolls or flings.
        yuboListView.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true));
        mPullToRefreshView.setOnRefreshListener(mRefreshListener);
        setLastUpdateTime();
        return view;
    }

    @Override
    protected void onLoadData() {
        // A fresh row list is created for each load from scratch. Setting LoadCache before
        // loadCache tells mApiListener to treat the reply as cache and then start the network
        // load.
        mYuboPraiseList = new ArrayList<YuboPraiseItem>();
        mLoadActionType = LoadActionType.LoadCache;
        showLoading("加载中……");
        loadCache();
    }

    private void loadCache() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (mPriaseApi == null) {
            // Later network calls reuse whichever instance exists first, because the check at
            // callMyPraiseListApi creates one only when the field is null.
            mPriaseApi = ApiFactory.getInstance().getMyPraiseListApi(true, 1);
            mPriaseApi.setType(1);
        }
        // The cache request sends an empty parameter map.
        mPriaseApi.asyncCacheRequest(params, mApiListener);
    }

    /**
     * Builds the request from mLoadActionType, which must be set before calling. First load and
     * head refresh ask for page 1. A footer load that already holds entries also sends the
     * dateline of the last held entry as timeline. uid and the current page are always added.
     */
    public void callMyPraiseListApi() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (mLoadActionType == LoadActionType.FirstLoad) {
            page = 1;
        } else if (mLoadActionType == LoadActionType.HeadRefresh) {
            page = 1;
        } else if (mLoadActionType == LoadActionType.FooterLoad && mYuboPraiseList != null
                && mPraiseListItem != null && mPraiseListItem.getList() != null
                && mPraiseListItem.getList().size() > 0) {
            ArrayList<YuboInfo> infoList = mPraiseListItem.getList();
            params.put("timeline", infoList.get(infoList.size() - 1).getDateline());
        }
        if (mPriaseApi == null) {
            mPriaseApi = ApiFactory.getInstance().getMyPraiseListApi(false, 1);
            mPriaseApi.setType(1);
        }
        params.put("uid", UserGlobal.UID);
        params.put("page", page);
        mPriaseApi.asyncRequest(params, mApiListener);
    }

    protected void initAdapter() {
        mAdapter = new BaseAdapterGeneric<YuboPraiseItem>(mActivity) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                YuboPraiseItem item = getItem(position);
                PraiseMeListItemView view = null;
                ViewHolder vh = null;
                if (convertView != null && convertView instanceof MyPraiseListItemView) {
                    view = (PraiseMeListItemView) convertView;
                    vh = (ViewHolder) view.getTag();
                } else {
                    // A new row gets its fixed label text, colour and click listeners once here.
                    // Later calls change only the position tags and the bound data.
                    vh = new ViewHolder();
                    view = new PraiseMeListItemView(mContext);
                    vh.commentTextView = (TextView) view.findViewById(R.id.tv_comment);
                    vh.tv_yubo_content = (TextView) view.findViewById(R.id.tv_yubo_content);
                    vh.commentTextView.setText("赞了你的鱼博" + getResources().getString(R.string.praised_icon));
                    vh.commentTextView.setOnClickListener(mShowPraiseMenuClick);
                    vh.tv_yubo_content.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Reads the position from the tag set at bind time, so the tap opens
                            // the post of the row currently shown.
                            int position = (Integer) v.getTag();
                            YuboPraiseItem item = getItem(position);
                            Intent in = new Intent();
                            in.setClass(mActivity, YuboActivity.class);
                            in.putExtra(DATATYPE_TID, item.getTid());
                            mActivity.startActivity(in);
                        }
                    });
                    vh.commentTextView.setTextColor(getResources().getColor(R.color.orange));
                }
                // Tags are rewritten on every call because the listeners were attached when the
                // view was created and need the current position.
                vh.commentTextView.setTag(position);
                vh.tv_yubo_content.setTag(position);
                view.setComment(item);
                return view;
            }

            class ViewHolder {
                TextView commentTextView;
                TextView tv_yubo_content;
            }
        };
    }

    @Override
    protected void onRefreshView() {
        // Called after replies. It pushes the current rows to the adapter and ends any pull
        // indicator.
        dismissLoading();
        DEBUG.i("onRefreshView:" + mLoadActionType);
        if (null != mYuboPraiseList) {
            mAdapter.setList(mYuboPraiseList, false);
        }
        mAdapter.notifyDataSetChanged();
        mPullToRefreshView.onPullDownRefreshComplete();
        mPullToRefreshView.onPullUpRefreshComplete();
        if (mLoadActionType == LoadActionType.FooterLoad) {
            mPullToRefreshView.setHasMoreData(hasMoreData);
        }
        // Clearing the type here allows pulls to be handled again. page++ prepares the next
        // request: after the cache and first-load start, page is 2 for the first footer load.
        mLoadActionType = LoadActionType.NoAction;
        page++;
    }

    private void setLastUpdateTime() {
        String text = Tools.formatDateTimePtr(System.currentTimeMillis());
        mPullToRefreshView.setLastUpdatedLabel(text);
    }

    private boolean isModelRight(MyPraiseListModel model) {
        // A reply is usable only when the model, its variables and its data are all non-null.
        return model != null && model.getVariables() != null && model.getVariables().getData() != null;
    }

    /**
     * Builds display rows for the entries from startIndex on. Each entry's tid is looked up in
     * threads and its uid in members; an entry missing from either gets no row.
     * usernames comes from the response, not the entry, so it is the same for every row of one
     * page.
     */
    private void setListData(MyPraiseListModel result, int startIndex) {
        // A startIndex of 0 means a full rebuild, so old rows are dropped. A positive index
        // appends to the existing rows.
        if (mYuboPraiseList == null || startIndex == 0) {
            mYuboPraiseList = new ArrayList<YuboPraiseItem>();
        }
        // Reads from mPraiseListItem, which the caller must have set or merged first. From result
        // only the username is taken.
        mYuboInfo = mPraiseListItem.getList();
        mThreads = mPraiseListItem.getThreads();
        mMembers = mPraiseListItem.getMembers();
        for (int i = startIndex; i < mYuboInfo.size(); i++) {
            mYuboPraiseItem = new YuboPraiseItem();
            String tid = mYuboInfo.get(i).getTid();
            String uid = mYuboInfo.get(i).getUid();
            String datalines = mYuboInfo.get(i).getDateline();
            // An entry whose thread or member the reply leaves out (e.g. a deleted thread) gets no row.
            if (mThreads.get(tid) == null || mMembers.get(uid) == null) {
                continue;
            }
            String usernames = result.getVariables().getMember_username();
            String posttableid = mThreads.get(tid).getPosttableid();
            String typeid = mThreads.get(tid).getTypeid();
            String sortid = mThreads.get(tid).getSortid();
            String readperm = mThreads.get(tid).getReadperm();
            String price = mThreads.get(tid).getPrice();
            String author = mThreads.get(tid).getAuthor();
            String authorid = mThreads.get(tid).getAuthorid();
            String subject = mThreads.get(tid).getSubject();
            String dateline = mThreads.get(tid).getDateline();
            String lastpost = mThreads.get(tid).getLastpost();
            String lastposter = mThreads.get(tid).getLastposter();
            String views = mThreads.get(tid).getViews();
            String replies = mThreads.get(tid).getReplies();
            String displayorder = mThreads.get(tid).getDisplayorder();
            String highlight = mThreads.get(tid).getHighlight();
            String digest = mThreads.get(tid).getDigest();
            String rate = mThreads.get(tid).getRate();
            String special = mThreads.get(tid).getSpecial();
            String attachment = mThreads.get(tid).getAttachment();
            String moderated = mThreads.get(tid).getModerated();
            String closed = mThreads.get(tid).getClosed();
            String stickreply = mThreads.get(tid).getStickreply();
            String recommends = mThreads.get(tid).getRecommends();
            String recommend_add = mThreads.get(tid).getRecommend_add();
            String recommend_sub = mThreads.get(tid).getRecommend_sub();
            String heats = mThreads.get(tid).getHeats();
            String status = mThreads.get(tid).getStatus();
            String isgroup = mThreads.get(tid).getIsgroup();
            String favtimes = mThreads.get(tid).getFavtimes();
            String sharetimes = mThreads.get(tid).getSharetimes();
            String stamp = mThreads.get(tid).getStamp();
            String icon = mThreads.get(tid).getIcon();
            String pushedaid = mThreads.get(tid).getPushedaid();
            String cover = mThreads.get(tid).getCover();
            String replycredit = mThreads.get(tid).getReplycredit();
            String relatebytag = mThreads.get(tid).getRelatebytag();
            String maxposition = mThreads.get(tid).getMaxposition();
            String bgcolor = mThreads.get(tid).getBgcolor();
            String comments = mThreads.get(tid).getComments();
            String hidden = mThreads.get(tid).getHidden();
            String content = mThreads.get(tid).getContent();
            String uids = mMembers.get(uid).getUid();
            String username = mMembers.get(uid).getUsername();
            String avatar = mMembers.get(uid).getAvatar();
            String verify5 = mMembers.get(uid).getVerify5();
            mYuboPraiseItem.setTid(tid);
            mYuboPraiseItem.setUid(uid);
            mYuboPraiseItem.setUsernames(usernames);
            mYuboPraiseItem.setDatelines(datalines);
            mYuboPraiseItem.setPosttableid(posttableid);
            mYuboPraiseItem.setVerify5(verify5);
            mYuboPraiseItem.setSortid(sortid);
            mYuboPraiseItem.setTypeid(typeid);
            mYuboPraiseItem.setReadperm(readperm);
            mYuboPraiseItem.setPrice(price);
            mYuboPraiseItem.setAuthor(author);
            mYuboPraiseItem.setAuthorid(authorid);
            mYuboPraiseItem.setSubject(subject);
            mYuboPraiseItem.setDateline(dateline);
            mYuboPraiseItem.setLastpost(lastpost);
            mYuboPraiseItem.setLastposter(lastposter);
            mYuboPraiseItem.setViews(views);
            mYuboPraiseItem.setReplies(replies);
            mYuboPraiseItem.setDisplayorder(displayorder);
            mYuboPraiseItem.setHighlight(highlight);
            mYuboPraiseItem.setDigest(digest);
            mYuboPraiseItem.setRate(rate);
            mYuboPraiseItem.setSpecial(special);
            mYuboPraiseItem.setAttachment(attachment);
            mYuboPraiseItem.setModerated(moderated);
            mYuboPraiseItem.setClosed(closed);
            mYuboPraiseItem.setStickreply(stickreply);
            mYuboPraiseItem.setRecommends(recommends);
            mYuboPraiseItem.setRecommend_add(recommend_add);
            mYuboPraiseItem.setRecommend_sub(recommend_sub);
            mYuboPraiseItem.setHeats(heats);
            mYuboPraiseItem.setStatus(status);
            mYuboPraiseItem.setIsgroup(isgroup);
            mYuboPraiseItem.setFavtimes(favtimes);
            mYuboPraiseItem.setSharetimes(sharetimes);
            mYuboPraiseItem.setStamp(stamp);
            mYuboPraiseItem.setIcon(icon);
            mYuboPraiseItem.setPushedaid(pushedaid);
            mYuboPraiseItem.setCover(cover);
            mYuboPraiseItem.setReplycredit(replycredit);
            mYuboPraiseItem.setRelatebytag(relatebytag);
            mYuboPraiseItem.setMaxposition(maxposition);
            mYuboPraiseItem.setBgcolor(bgcolor);
            mYuboPraiseItem.setComments(comments);
            mYuboPraiseItem.setHidden(hidden);
            mYuboPraiseItem.setContent(content);
            mYuboPraiseItem.setUsername(username);
            mYuboPraiseItem.setAvatar(avatar);
            // This overwrites the uid set from the entry with the member record's uid.
            // onTypeChanged passes this value to the home page.
            mYuboPraiseItem.setUid(uids);
            mYuboPraiseList.add(mYuboPraiseItem);
        }
        // The adapter gets the list here as well, but the change is announced to the list only by
        // notifyDataSetChanged in onRefreshView.
        mAdapter.setList(mYuboPraiseList, false);
    }

    /**
     * Closes the menu, then opens the chosen screen for the adapter row at position. A typeId
     * other than 1 or 2 opens nothing but is still stored in checkedIdNow.
     */
    private void onTypeChanged(int typeId, int position) {
        mPraiseMenu.dismiss();
        switch (typeId) {
            case 1:
                mYuboPraiseItem = mAdapter.getItem(position);
                Intent intent = new Intent();
                intent.setClass(mActivity, YuboActivity.class);
                intent.putExtra(DATATYPE_TID, mYuboPraiseItem.getTid());
                mActivity.startActivity(intent);
                break;
            case 2:
                mYuboPraiseItem = mAdapter.getItem(position);
                intent = new Intent();
                intent.setClass(mActivity, UserHomePageActivity.class);
                // The extras use the public keys "uid" and "username" so the target activity can
                // read them.
                intent.putExtra(DATA_UID, mYuboPraiseItem.getUid());
                intent.putExtra(DATA_USERNAME, mYuboPraiseItem.getUsername());
                mActivity.startActivity(intent);
                break;
        }
        checkedIdNow = typeId;
    }
}
