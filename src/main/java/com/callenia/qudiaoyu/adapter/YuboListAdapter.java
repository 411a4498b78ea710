/*
 * Backs the fishing-circle feed from a YuboListItem list, choosing each row view from the item's
 * yuboType. Ad rows get a close handler that removes their item from the shared list and refreshes
 * the adapter. The list passed to setYuboList is therefore changed in place. Other rows reuse any
 * YuboListBaseItemView and receive the shared option-click listener before binding.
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
 * 钓鱼圈列表数据适配器
 * 
 */
public class YuboListAdapter extends BaseAdapter {

	protected Context mContext;
	protected ArrayList<YuboListItem> mYuboList;

	public ArrayList<YuboListItem> getYuboList() {
		return mYuboList;
	}

	public void setYuboList(ArrayList<YuboListItem> yuboList) {
		mYuboList = yuboList;
	}

	public YuboListAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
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
		// The type comes from the item and must be below TYPE_MAX_COUNT for ListView recycling.
		return mYuboList.get(position).getYuboType();
	}

	@Override
	public int getViewTypeCount() {
		return YuboListItem.YuboType.TYPE_MAX_COUNT.value();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		YuboListItem yuboItem = mYuboList.get(position);
		final YuboListBaseItemView view;
		int type = getItemViewType(position);
		if (type == YuboListItem.YuboType.TYPE_AD.value()) {
			final YuboListAdItemView itemView;
			// Ad rows reuse only YuboListAdItemView, which keeps the close handler set on the
			// right class.
			if (convertView != null
					&& convertView instanceof YuboListAdItemView) {
				itemView = (YuboListAdItemView) convertView;
			} else {
				itemView = new YuboListAdItemView(
						mContext);
			}
			view = itemView;

			itemView.setYuboItem(yuboItem, position);
			// A new handler is set on each bind, so it captures the position this row shows now.
			// For example, closing the ad at position 5 removes element 5 and shifts later items
			// up by one.
			itemView.setOnCloseClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// notify remove
					mYuboList.remove(position);
					// Refreshing makes the ListView reread the count and rebind rows after the
					// removal.
					YuboListAdapter.this.notifyDataSetChanged();
				}
			});

		} else {
			if (convertView != null
					&& convertView instanceof YuboListBaseItemView) {
				view = (YuboListBaseItemView) convertView;
			} else {
				if (type == YuboListItem.YuboType.TYPE_NONE_IMAGE.value()) {
					view = new YuboListBaseItemView(mContext);
				} else if (type == YuboListItem.YuboType.TYPE_MULTI_IMAGE
						.value()) {
					view = new YuboListBaseItemView(mContext);
				} else {
					view = null;
				}
			}
			// The listener is set on every bind so reused rows carry the current one.
			view.setItemOptClickListener(mOnItemOptClickListener);
			view.setYuboItem(yuboItem, position);
		}
		return view;
	}

	private OnItemOptClickListener mOnItemOptClickListener;

	public void setItemOptClickListener(OnItemOptClickListener l) {
		// Rows already bound keep the old listener until they are bound again.
		mOnItemOptClickListener = l;
	}

}
