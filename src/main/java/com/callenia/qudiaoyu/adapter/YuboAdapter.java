/*
 * Drives a post detail list whose row zero shows the post content and whose remaining rows show
 * either comments or praise members, as chosen by listType. getCount returns zero until a model
 * with a thread is set. Otherwise it returns the chosen list's size plus one for the content row,
 * and getView maps position p to index p-1 of that list. The last bound content view is kept for
 * getContentView, and the focus and post-tab listeners are applied to it on each bind. Callers set
 * the model, lists and listType, then refresh.
 */
package com.callenia.qudiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.callenia.qudiaoyu.model.YuboModel;
import com.callenia.qudiaoyu.model.submodel.MemberItem;
import com.callenia.qudiaoyu.model.submodel.PostListItem;
import com.callenia.qudiaoyu.view.YuboCommentItemView;
import com.callenia.qudiaoyu.view.YuboContentView;
import com.callenia.qudiaoyu.view.YuboPraiseItemView;

import java.util.ArrayList;

public class YuboAdapter extends BaseAdapter {

	protected Context mContext;
	private YuboContentView contentView;
	/**
	 * These constants double as view types, so they must stay between zero and getViewTypeCount()
	 * minus one.
	 */
	public static final int TYPE_CONTENT = 0;
	public static final int TYPE_COMMENT = 1;
	public static final int TYPE_PRAISE = 2;

	public YuboAdapter(Context context) {
		mContext = context;
	}

	YuboModel mYuboModel;
	ArrayList<PostListItem> mCommentList;
	ArrayList<MemberItem> mPraiseList;

	public void setYuboModel(YuboModel yuboModel) {
		this.mYuboModel = yuboModel;
	}

	public void setCommentList(ArrayList<PostListItem> commentList) {
		this.mCommentList = commentList;
	}

	public void setPraiseList(ArrayList<MemberItem> praiseList) {
		this.mPraiseList = praiseList;
	}

	/**
	 * Only TYPE_COMMENT and TYPE_PRAISE give rows; any other value makes getCount return zero.
	 */
	private int listType = TYPE_COMMENT;

	public void setListType(int type) {
		listType = type;
	}

	@Override
	public int getItemViewType(int position) {
		// Row zero is always the content row, so the list shows only one kind of child row at a
		// time.
		return position == 0 ? TYPE_CONTENT : listType;
	}

	@Override
	public int getViewTypeCount() {
		// Three covers the three TYPE_ constants used as view types.
		return 3;
	}

	@Override
	public int getCount() {
		int count = 0;

		// When a model is set, getVariables() must be non-null, since the thread check reads it
		// directly.
		if (mYuboModel == null || mYuboModel.getVariables().getThread() == null) {
			count = 0;
		} else if (listType == TYPE_COMMENT) {
			// For example, three comments give a count of 4, with rows 1 to 3 showing comments 0
			// to 2.
			count = (mCommentList != null ? mCommentList.size() : 0) + 1;
		} else if (listType == TYPE_PRAISE) {
			count = (mPraiseList != null ? mPraiseList.size() : 0) + 1;
		}

		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final int type = getItemViewType(position);
		if (type == TYPE_CONTENT) {
			if (convertView != null
					&& convertView instanceof YuboContentView) {
				// Keeping this reference lets getContentView return the view bound to row zero.
				contentView = (YuboContentView) convertView;
				view = contentView;
			} else {
				contentView = new YuboContentView(mContext);
				view = contentView;
			}
			contentView.setItem(mYuboModel);
			contentView.setFocusListener(mFocusListener);
			contentView.setPostTabListener(mPostTabListener);

		} else if (type == TYPE_COMMENT) {
			if (convertView != null
					&& convertView instanceof YuboCommentItemView) {
				view = convertView;
			} else {
				view = new YuboCommentItemView(mContext);
			}
			((YuboCommentItemView) view).setPostItem(mCommentList
					.get(position - 1));
		} else if (type == TYPE_PRAISE) {
			// Praise rows follow the same offset: row 1 shows mPraiseList index 0.
			if (convertView != null && convertView instanceof YuboPraiseItemView) {
				view = convertView;
			} else {
				view = new YuboPraiseItemView(mContext);
			}
			((YuboPraiseItemView) view).setPraiseItem(mPraiseList
					.get(position - 1));
		}
		return view;
	}

	YuboContentView.onFocusListener mFocusListener;
	YuboContentView.onPostTabListener mPostTabListener;

	/**
	 * Returns null until row zero has been bound at least once.
	 */
	public YuboContentView getContentView() {
		return contentView;
	}
	public void setFocusListener(YuboContentView.onFocusListener l) {
		mFocusListener = l;
	}
	
	public void setPostTabListener(YuboContentView.onPostTabListener l) {
		mPostTabListener = l;
	}
}
