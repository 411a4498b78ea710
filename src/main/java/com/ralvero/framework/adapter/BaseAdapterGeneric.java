/*
 * Holds the rows in mList, which setList either replaces or extends. Counts, items and ids all
 * come from that list. When a subclass doesn't override getView, each row shows the item's
 * String.valueOf text.
 */
package com.ralvero.framework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * List adapter over an ArrayList of T; subclasses supply getView.
 */
public class BaseAdapterGeneric<T> extends BaseAdapter {

	protected Context mContext;
	protected ArrayList<T> mList;

	public BaseAdapterGeneric(Context context) {
		mContext = context;
	}

	/**
	 * append must not be null: it is unboxed when passed to setList, so null throws a
	 * NullPointerException.
	 */
	public BaseAdapterGeneric(Context context, ArrayList<T> list, Boolean append) {
		mContext = context;
		setList(list, append);
	}

	/**
	 * Without append the caller's list itself is kept, so later changes to it show after
	 * notifyDataSetChanged. With append its items are added to the current list.
	 */
	public void setList(ArrayList<T> list, boolean append) {
		// Appending when no list is set yet falls to the else branch, so the caller's list becomes
		// mList.
		if (append && mList != null) {
			if (list != null) {
				mList.addAll(list);
			}
		} else {
			mList = list;
		}
	}

	public ArrayList<T> getList() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		// Unlike getCount there is no null check here, so call it only while position is below
		// getCount().
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Default row: the item's text.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled TextView is reused. Any other recycled view is replaced by a new TextView.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		view.setText(String.valueOf(getItem(position)));
		return view;
	}
}
