/*
 * Bottom-sheet popup for picking one of four feed types, shown as icon rows with a check mark on
 * the current choice. setMenuView builds the labels and icons, creates one row per label and marks
 * checkIndex. A row tap moves the mark, reports the row index to the listener and closes the
 * popup. checkIndex is only the starting choice; a tap updates the marks but not this field.
 */
package com.callenia.qudiaoyu.window;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callenia.framework.ui.widget.ArrowItemViewIconfont;
import com.callenia.framework.ui.window.BasePopupWindow;
import com.callenia.qudiaoyu.R;

import java.util.ArrayList;

public class YuboListTypeMenu extends BasePopupWindow 
{
	TextView mCancelBtn;
	LinearLayout mMenuContainer;
	ArrayList<String> mMenuStrArray;
	ArrayList<Integer> mLeftIconIdArray;

	YuboListTypeChangedListener mListener;
	
	/**
	 * Starting selection: index 3, the fourth row.
	 */
	private int checkIndex = 3;
	
	public YuboListTypeMenu(Context context) {
		super(context);
		// Field initializers run only after super returns, so any call into this class during the
		// super constructor sees checkIndex as 0. Calling again here applies 3.
		checkedChanged(checkIndex);
	}

	@Override
	protected void setMenuView(Context context) 
	{
		mMenuView = LayoutInflater.from(context).inflate(R.layout.layout_ppw_yubo_list_type, null);
		mCancelBtn = (TextView) mMenuView.findViewById(R.id.menu_cancel);
		
		mCancelBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				dismiss();
			}
			
		});
		
		mMenuContainer = (LinearLayout)mMenuView.findViewById(R.id.container_menu);
		
		initValue();
		refreshView();
		checkedChanged(checkIndex);
	}

	@Override
	protected void setPopupStyle() 
	{
		setAnimationStyle(R.style.AnimMenuBottombar);
	}
	
	@Override
	public void show(View parent)
	{
		alphaBackground();
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
	
	private void initValue()
	{
		mMenuStrArray = new ArrayList<String>();
		mMenuStrArray.add("我关注的");
		mMenuStrArray.add("同城鱼博");
		mMenuStrArray.add("我的鱼博");
		mMenuStrArray.add("随便看看");
		
		
		// Icon ids line up by index with mMenuStrArray. refreshView reads both lists with the same
		// i, so they must keep the same length and order.
		mLeftIconIdArray = new ArrayList<Integer>();
		mLeftIconIdArray.add(R.string.my_follow_icon);
		mLeftIconIdArray.add(R.string.location_icon);
		mLeftIconIdArray.add(R.string.mine_tab_icon);
		mLeftIconIdArray.add(R.string.other_yubo_icon);
	}
	
	private void refreshView()
	{
		// Clearing first stops a rebuild from stacking duplicate rows.
		mMenuContainer.removeAllViews();
		for (int i=0; i<mMenuStrArray.size(); i++)
		{
			ArrowItemViewIconfont iView = new ArrowItemViewIconfont(mContext);
			iView.setText(mMenuStrArray.get(i));
			iView.setLeftIcon(mContext.getResources().getString(mLeftIconIdArray.get(i)));
			iView.setLeftIconColor(mContext.getResources().getColor(R.color.yubo_subtext_color));
			iView.setRightIcon(""); // 先隐藏
			iView.setRightIconColor(mContext.getResources().getColor(R.color.green_qudiaoyu));
			iView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			iView.setClickable(true);
			setViewClick(iView, i);
			
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Every row except the first gets a top margin of gray_line_size, which leaves a thin
			// gap between rows.
			if (i!=0)
			{
				p.setMargins(0, mContext.getResources().getDimensionPixelSize(R.dimen.gray_line_size), 0, 0);
			}
			mMenuContainer.addView(iView, p);
		}
	}
	
	private void checkedChanged(int index)
	{
		// Resets every row to the unchecked look, then marks only the row at index. An index
		// outside 0 to childCount-1 leaves all rows unchecked.
		for (int i=0; i<mMenuContainer.getChildCount(); i++)
		{
			ArrowItemViewIconfont iView = (ArrowItemViewIconfont) mMenuContainer.getChildAt(i);
			iView.setLeftIconColor(mContext.getResources().getColor(R.color.yubo_subtext_color));
			iView.setRightIcon("");
			if (i == index)
			{
				iView.setLeftIconColor(mContext.getResources().getColor(R.color.green_qudiaoyu));
				iView.setRightIcon(mContext.getResources().getString(R.string.round_check_fill_icon));
			}
		}
	}
	
	private void setViewClick(View view, final int index)
	{
		view.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) 
			{
				// Marks the row before notifying the listener, then closes. index is the row's
				// position, so tapping the second row reports 1.
				checkedChanged(index);
				if (mListener != null)
				{
					mListener.onTypeChanged(index);
				}
				dismiss();
			}
			
		});
	}
	
	public void setTypeChangedListenter(YuboListTypeChangedListener listener)
	{
		mListener = listener;
	}
	
	public static interface YuboListTypeChangedListener
	{
		public void onTypeChanged(int index);
	}
}
