/*
 * Shows the paths as a grid of thumbnails, with a check state per row position. The check state
 * lives in mChecked, not in the views: getView restores it from there each time a row view is
 * reused, and the box's change listener writes it back. A tap goes to the OnItemClickClass
 * together with the row's box, and changing that box is what updates mChecked.
 */
package com.ralvero.demos.choosepics;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.callenia.framework.tools.ImageUtils;
import com.callenia.qudiaoyu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid of local pictures with a check box each, newest (last in the list) first. A tap is handed
 * to OnItemClickClass, which toggles the box.
 */
public class PicsAdapter extends BaseAdapter
{
	Context mContext;
	List<String> mPaths;
	OnItemClickClass mOnItemClickClass;
	/**
	 * Keyed by adapter position; positions never set read as false.
	 */
	SparseBooleanArray mChecked = new SparseBooleanArray();

	public interface OnItemClickClass
	{
		public void OnItemClick(View v, int Position, CheckBox checkBox);
	}

	public PicsAdapter(Context context, List<String> paths, OnItemClickClass onItemClickClass)
	{
		mContext = context;
		mPaths = paths;
		mOnItemClickClass = onItemClickClass;
	}

	@Override
	public int getCount()
	{
		return mPaths.size();
	}

	@Override
	public String getItem(int position)
	{
		// Reverses the index: with 3 paths, position 0 gives index 2 and position 2 gives index 0.
		return mPaths.get(mPaths.size() - position - 1);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pic_check, parent, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.imageview);
		final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
		// The row takes the tap, so the box only shows the state.
		checkBox.setClickable(false);
		checkBox.setFocusable(false);
		// A reused view still carries the listener bound to its previous position. It is removed
		// before setChecked so that restoring this row's state doesn't write it under that old
		// position.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(mChecked.get(position));
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Records the new state under the adapter position, the same key that setChecked
				// above reads from.
				mChecked.put(position, isChecked);
			}
		});
		// The prefix turns the absolute path into a file URI for ImageLoader.
		ImageLoader.getInstance().displayImage("file://" + getItem(position), imageView, ImageUtils.getSimpleOptions());
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mOnItemClickClass != null)
				{
					mOnItemClickClass.OnItemClick(v, position, checkBox);
				}
			}
		});
		return convertView;
	}
}
