/*
 * Shows a list of strings as a popup with a fixed item width. It is placed either centred
 * horizontally over a given view or left-aligned and raised from the window bottom. setMenuView
 * inflates the layout and creates the adapter. setItems then fills the adapter and stores the
 * listener, so it must come after the menu view exists. A row tap reports its position to the
 * listener, if there is one, and closes the popup.
 */
package com.callenia.qudiaoyu.window;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.callenia.framework.ui.window.BasePopupWindow;
import com.callenia.qudiaoyu.R;
import com.ralvero.framework.adapter.BaseAdapterGeneric;

import java.util.ArrayList;

public class SpinnerBottom extends BasePopupWindow 
{
	ArrayList<String> mItems;
	BaseAdapterGeneric<String> mAdapter;
	ListView mListView;
	OnSpnnerClickListener mListener;
	
	public SpinnerBottom(Context context) {
		super(context);
		
		// The popup width equals each row's width, spinner_item_width, so the rows fill it
		// exactly.
		int width = mContext.getResources().getDimensionPixelSize(R.dimen.spinner_item_width);
		setWidth(width);
	}

	@Override
	protected void setMenuView(final Context context) 
	{
		mMenuView = LayoutInflater.from(context).inflate(R.layout.layout_spinner, null);
		mListView = (ListView) mMenuView.findViewById(R.id.listview_spinner);
		
		initAdapter();
		mListView.setAdapter(mAdapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener is still null if setItems was never called; the popup closes either
				// way.
				if (mListener != null)
					mListener.onItemClick(position);
				dismiss();
			}
		});
	}

	@Override
	protected void setPopupStyle() {
		setAnimationStyle(R.style.AnimMenuBottombar);
	}
	
	@Override
	public void show(View parent)
	{
		int w = parent.getWidth();
		int h = parent.getHeight();
		
		int[] location = new int[2];
		parent.getLocationInWindow(location);
		
		int x = 0;
		int y = h;
		// Centres the popup over parent: a parent at x 100, width 400, with item width 200 gives
		// offset 100 and x 200. y is the parent's height, measured up from the window bottom
		// because of Gravity.BOTTOM.
		int offsetW = (w - mContext.getResources().getDimensionPixelSize(R.dimen.spinner_item_width))/2;
		x = location[0] + offsetW;
		
		showAtLocation(parent, Gravity.LEFT|Gravity.BOTTOM, x, y);
	}
	
	public void showAboveBottomBar(View parent)
	{
		int h = parent.getHeight();
		
		int x = 0;
		int y = h;
		
		showAtLocation(parent, Gravity.LEFT|Gravity.BOTTOM, x, y);
	}
	
	public void setItems(ArrayList<String> itemArray, OnSpnnerClickListener listener)
	{
		mItems = itemArray;
		setItems(itemArray);
		mListener = listener;
	}

	private void setItems(ArrayList<String> itemArray)
	{
		mAdapter.setList(itemArray, false);
		mAdapter.notifyDataSetChanged();
	}
	
	private void initAdapter()
	{
		mAdapter = new BaseAdapterGeneric<String>(mContext) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				String itemStr = getItem(position);
				
				TextView view = null;
				// A recycled view is reused only when it is a TextView. Layout params, text,
				// gravity and background are set again every time, because a recycled row keeps
				// the previous row's state.
				if (convertView == null || !(convertView instanceof TextView))
				{
					view = new TextView(mContext);
				}
				else
				{
					view = (TextView) convertView;
				}
				
				int w = mContext.getResources().getDimensionPixelSize(R.dimen.spinner_item_width);
				int h = mContext.getResources().getDimensionPixelSize(R.dimen.spinner_item_height);
				AbsListView.LayoutParams p = new AbsListView.LayoutParams(w, h);
				view.setLayoutParams(p);
				view.setText(itemStr);
				view.setGravity(Gravity.CENTER);
				view.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.arrow_item_bg_selector));
				
				return view;
			}
		};
	}
	
	public static interface OnSpnnerClickListener
	{
		public void onItemClick(int index);
	}
}
