/*
 * Backs a list of topic posts from the YuboListItem list given to setTopicSubject. Each item's
 * yuboType picks its row view: an ad view for TYPE_AD and a base item view for the no-image and
 * multi-image types. A recycled row is reused whenever it is any YuboListBaseItemView. Every bound
 * row gets the shared option-click listener. The setter does not notify the list, so a caller must
 * call notifyDataSetChanged after replacing the data.
 */
package com.callenia.qudiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.callenia.qudiaoyu.listener.OnItemOptClickListener;
import com.callenia.qudiaoyu.model.submodel.YuboListItem;
import com.callenia.qudiaoyu.view.YuboListAdItemView;
import com.callenia.qudiaoyu.view.YuboListBaseItemView;

import java.util.ArrayList;

/**
 * 话题主题列表数据适配器
 * 
 */
public class TopicSubjectAdapter extends BaseAdapter {

	protected Context mContext;
	protected ArrayList<YuboListItem> mYuboList;

	public ArrayList<YuboListItem> getYuboList() {
		return mYuboList;
	}

	public void setTopicSubject(ArrayList<YuboListItem> yuboList) {
		mYuboList = yuboList;
	}

	public TopicSubjectAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be attached before any data arrives.
		return mYuboList == null ? 0 : mYuboList.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list or a position past the end gives null instead of throwing.
		return mYuboList != null && position < mYuboList.size() ? mYuboList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public int getItemViewType(int position) {
		// The row type comes from the item, as TopicSubjectApi sets it.
		return mYuboList.get(position).getYuboType();
	}

	@Override
	public int getViewTypeCount() {
		// Every yuboType value must stay below TYPE_MAX_COUNT, because ListView keeps one recycle
		// bin for each type from zero to this count minus one.
		return YuboListItem.YuboType.TYPE_MAX_COUNT.value();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		YuboListItem yuboItem = mYuboList.get(position);
		YuboListBaseItemView view = null;
		// Any YuboListBaseItemView subclass is accepted for reuse, relying on ListView to hand
		// back only views of the same type.
		if (convertView != null && convertView instanceof YuboListBaseItemView) {
			view = (YuboListBaseItemView) convertView;
		} else {
			int type = getItemViewType(position);
			if (type == YuboListItem.YuboType.TYPE_NONE_IMAGE.value()) {
				view = new YuboListBaseItemView(mContext);
			} else if (type == YuboListItem.YuboType.TYPE_MULTI_IMAGE.value()) {
				view = new YuboListBaseItemView(mContext);
			} else if (type == YuboListItem.YuboType.TYPE_AD.value()) {
				view = new YuboListAdItemView(mContext);
			}
		}
		// The listener is reassigned on every bind, so reused rows pick up a listener set after
		// they were created.
		view.setItemOptClickListener(mOnItemOptClickListener);
		view.setYuboItem(yuboItem, position);
		return view;
	}

	private OnItemOptClickListener mOnItemOptClickListener;

	/**
	 * Rows already bound keep the previous listener until they are bound again.
	 */
	public void setItemOptClickListener(OnItemOptClickListener l) {
		mOnItemOptClickListener = l;
	}
}
