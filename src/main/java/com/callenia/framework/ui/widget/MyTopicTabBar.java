/*
 * Horizontal tab strip that shows at most three titles; when more are given, the last visible slot
 * doubles as a "more" button that opens a SpinnerBottom drop-down listing that slot's title and
 * all later ones. setTabs works out the counts, builds the spinner when titles overflow, and calls
 * refreshTabs, which creates or reuses the TabView children kept in mTabBtnViews by slot index.
 * Selection lives in mCurrentTab: tab clicks, spinner picks and setSelection update it, report an
 * index to the RadioGroup listener with a null group, and call updateTabStatus so only the current
 * tab's indicator line is coloured. onMeasure splits the measured width evenly among the visible
 * tabs.
 */
package com.callenia.framework.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.framework.tools.DEBUG;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.window.SpinnerBottom;

import java.util.ArrayList;

public class MyTopicTabBar extends LinearLayout{
	private static final int DEFAULT_HEIGHT = 50;
	private static final int[] ATTRS = new int[] { android.R.attr.background, android.R.attr.layout_height };
	/**
	 * Kept as a float and compared with the int total in setTabs; for example 5 titles is more
	 * than 3f, so 3 tabs are shown.
	 */
	private float MAX_TITLE_COUNT_ON_SIGHT = 3f;	//最多能同时显示几个tab，当tab总数超过该值时，后续tab放在”更多“的spinner中；
	private Context mContext;
	private float mDensity;
	private float mLayoutHeight;
	private int mWidth;	//tab可用总宽度
	private int mTextColor;
	private int mTextIndicatorColor;
	private int mIndicatorLineColor;
	private float mTabTextSize;
	private ColorStateList mTabTextColors;	//tab的文字颜色列表；
	private SpinnerBottom mSpinner;	//包括“更多”按钮的下拉列表
	private int mTabMaxWidth;//每个tab的宽度：可用宽度/mTabNum
	private int mTabMinWidth;//"更多"的最小宽度
	private int mTabPaddingTop;
	private int mTabPaddingBottom;
	
	private int mTabSumNum;	//tab总数
	/**
	 * Starts at 3 so that reLayout has a divisor if a measure runs before setTabs.
	 */
	private int mTabNum = 3;	//显示的tab数（超过3个时为3，后续tab放到“更多”中）
	private ArrayList<String> mTabTitles;//tab文字
	private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener;
	private View mCurrentTab;
	/**
	 * Keys are visible slots 0 to mTabNum-1; with overflow, the last slot's view is reused for
	 * whichever spinner title was picked.
	 */
	private SparseArray<TabView> mTabBtnViews;
	
	public MyTopicTabBar(Context context) {
		this(context, null);
	}
	
	public MyTopicTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Density turns dp into pixels: at density 2 the minimum "more" width is 200px and the
		// default height 100px.
		mDensity = context.getResources().getDisplayMetrics().density;
		mTextColor = Color.BLACK;
		mTextIndicatorColor = Color.BLACK;
		mIndicatorLineColor = 0xffffba00;
		mTabMinWidth = (int) (100*mDensity);
		
		//直接使用了官方提供的属性
		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
		// Indexes follow the ATTRS order, ascending ids as obtainStyledAttributes needs: 0 is
		// background, 1 is layout_height (default 50dp in pixels).
		mLayoutHeight = a.getDimension(1, DEFAULT_HEIGHT*mDensity);
		DEBUG.i("mLayoutHeight:"+mLayoutHeight);
		// When no background drawable is set, the bar is filled with the colour read at index 0,
		// or white if there is none.
		Drawable bg = getBackground();
		if (bg == null) {
			int color = a.getColor(0, Color.WHITE);
			setBackgroundColor(color);
		} else {
			setBackgroundDrawable(bg);
		}
		a.recycle();
		initWidget();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mWidth =  measureWidth(widthMeasureSpec);
DEBUG.i("mWidth:"+mWidth);
		reLayout();
	}

	private int measureWidth(int measureSpec) {
        // UNSPECIFIED keeps this fallback, while AT_MOST and EXACTLY both take the spec size.
        int result = 480;	//未指定宽度时的默认值
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);

		if (mode == MeasureSpec.AT_MOST){
			result = size;
		} else if (mode == MeasureSpec.EXACTLY) {
			result = size;
		}
		return result;
	}
	
	private void reLayout() {
		// Integer division, so 720px over 3 tabs gives 240px each, and any remainder is dropped.
		mTabMaxWidth = mWidth/mTabNum;
		int size = getChildCount();
	
		// The bar takes the width it is given; params are set only when a width changes, so a
		// measure with the same width requests no new layout.
		ViewGroup.LayoutParams containerParams = getLayoutParams();
		if (containerParams.width != mWidth) {
			containerParams.width = mWidth;
			setLayoutParams(containerParams);
		}
		
		// Child widths are also reset only when they differ, for the same reason as the container.
		for (int i = 0; i < size; i++) {
			View view = this.getChildAt(i);
			ViewGroup.LayoutParams params = view.getLayoutParams();
			if (params.width != mTabMaxWidth) {
				params.width = mTabMaxWidth;
				view.setLayoutParams(params);
			}
		}
		invalidate();
	}
	
	private void initWidget() {
		setOrientation(HORIZONTAL); 
		setGravity(Gravity.LEFT);
	}

	public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener) {
		this.mOnCheckedChangeListener = listener;
	}
	public void setTabs(ArrayList<String> titles) {
		mTabTitles = titles;
		mTabSumNum = mTabTitles.size();
		mTabNum = mTabSumNum;
		// When titles overflow, the visible count is capped and the last visible slot becomes the
		// spinner trigger.
		if (this.mTabSumNum > MAX_TITLE_COUNT_ON_SIGHT) {
			mTabNum = (int) MAX_TITLE_COUNT_ON_SIGHT;
		}
		
		mTabBtnViews = new SparseArray<TabView>(mTabNum);
		
		if (mTabSumNum > mTabNum) {
			initSpinner();
		}
		
		refreshTabs();
	}
	
	private void initSpinner() {
		mSpinner = new SpinnerBottom(mContext);
		ArrayList<String> titles = new ArrayList<String>();
		
		//最后一个可见tab及其后的tab都放入下拉列表
		for (int i= mTabNum-1; i<mTabSumNum; i++) {
			titles.add(mTabTitles.get(i));
		}
		mSpinner.setItems(titles, mSpinnerClickListener);
	}
	
	private SpinnerBottom.OnSpnnerClickListener mSpinnerClickListener = new SpinnerBottom.OnSpnnerClickListener() {
		
		@Override
		public void onItemClick(int position) {
			// A spinner pick makes the last slot current and shows the picked title on it; the
			// listener gets the title index, so position 1 reports 3.
			mCurrentTab = mTabBtnViews.get(mTabNum-1);
			mTabBtnViews.get(mTabNum-1).setTabText(mTabTitles.get(mTabNum+position-1));
			if (mOnCheckedChangeListener != null) {
				mOnCheckedChangeListener.onCheckedChanged(null, mTabNum+position-1);
			}
			updateTabStatus();
		}
	};
	
	private void refreshTabs() {
		// Views are detached and re-added, but the cached TabViews are reused, so their listeners
		// and colours stay.
		this.removeAllViews();
		if (mTabTitles != null) {
			int size = mTabNum;
			for (int i = 0; i < size; i++) {
				String title = mTabTitles.get(i);
				TabView convertView = mTabBtnViews.get(i);
				if (convertView == null) {
					convertView = createTab(i, title); 
					mTabBtnViews.append(i, convertView);
				} else {
					convertView.setTabText(title);					
				}

				// Height is the bar height minus the tab padding fields; weight 1 lets the tabs
				// share any width left over.
				LayoutParams lp = new LayoutParams(mTabMaxWidth, (int)(mLayoutHeight-mTabPaddingTop-mTabPaddingBottom));
				lp.weight = 1;
				
				if (i==(size-1) && mTabSumNum>mTabNum) {
					convertView.setMoreIconVisiable();
				}
				addView(convertView, lp);
			}
			
			// Each refresh resets the selection to the first tab.
			mCurrentTab = getChildAt(0);
			updateTabStatus();
		}
	}

	private TabView createTab(final int index, String title) {
		TabView tabView = new TabView(mContext);
DEBUG.i("tabView height:"+tabView.getHeight());
		// Zero means unset for both colour and size, so a fully transparent colour (0) is never
		// applied here.
		if (mTextColor != 0) {
			tabView.setTabTextColor(mTextColor);
		}
		if (mTabTextSize != 0) {
			tabView.setTabTextSize(mTabTextSize);
		}
		tabView.setTabText(title);
		OnClickListener onClickListener = new OnClickListener() {
			public void onClick(View v) {
				// The overflow slot opens the spinner instead of selecting itself; its selection
				// happens later in onItemClick.
				if (index==mTabNum-1 && mTabSumNum>mTabNum) {
					if (mSpinner != null) {
						mSpinner.show(v);
					}
				} else {
					// Clicking the tab that is already current does nothing, so the listener fires
					// only on a change.
					if (mCurrentTab != v) {
						mCurrentTab = v;
						updateTabStatus();
						if (mOnCheckedChangeListener != null) {
							mOnCheckedChangeListener.onCheckedChanged(null, index);
						}
					}
				}
			}
		};
		tabView.setOnClickListener(onClickListener);
		return tabView;
	}
	
	@SuppressWarnings("deprecation")
	private void updateTabStatus() {
		TabView tabView = (TabView)mCurrentTab;
		tabView.setIndicatorColor(mIndicatorLineColor);
		
		// Keys are appended in order 0..n-1, so the value index equals the slot key and get(i) in
		// the loop reaches every tab.
		int index = mTabBtnViews.indexOfValue(tabView);
		int size = mTabBtnViews.size();
		
		for (int i = 0; i < size; i++) {
			if (i != index) {
				TabView curTab = mTabBtnViews.get(i);
				curTab.setIndicatorColor(mContext.getResources().getColor(R.color.transparent));
			}
		}
	}

	
	/**
	 * index is a visible slot, 0 to mTabNum-1, and the listener is given that same number.
	 */
	public void setSelection(int index) {
		mCurrentTab = mTabBtnViews.get(index);
		if (mOnCheckedChangeListener != null) {
			mOnCheckedChangeListener.onCheckedChanged(null, index);
		}
		updateTabStatus();
	}

	
	public int getTabTextColor() {
		return mTextColor;
	}
	/**
	 * Stored as well, so createTab applies it to tabs built later.
	 */
	public void setTabTextColor(int tabTextColor) {
		this.mTextColor = tabTextColor;
		
		if (mTabBtnViews != null && mTabBtnViews.size()>0) {
			int size = mTabBtnViews.size();
			for (int i = 0; i < size; i++) {
				mTabBtnViews.get(i).setTabTextColor(tabTextColor);
			}
		}
	}
	
	/**
	 * Applied only to tabs that already exist; createTab does not read this list.
	 */
	public void setTabTextColor(ColorStateList colors) {
		this.mTabTextColors = colors;
		if (mTabBtnViews != null && mTabBtnViews.size()>0) {
			int size = mTabBtnViews.size();
			for (int i = 0; i < size; i++) {
				mTabBtnViews.get(i).setTabTextColor(colors);
			}
		}
	}
	
	public float getTabTextSize() {
		return mTabTextSize;
	}
	/**
	 * Sizes are in pixels, because TabView sets them with COMPLEX_UNIT_PX.
	 */
	public void setTabTextSize(float titleTextSize) {
		this.mTabTextSize = titleTextSize;
		if (mTabBtnViews != null && mTabBtnViews.size()>0) {
			int size = mTabBtnViews.size();
			for (int i = 0; i < size; i++) {
				mTabBtnViews.get(i).setTabTextSize(titleTextSize);
			}
		}
	}
	
	public int getTabTextIndicatorColor() {
		return mTextIndicatorColor;
	}	
	public void setTabTextIndicatorColor(int tabTextIndicatorColor) {
		this.mTextIndicatorColor = tabTextIndicatorColor;
	}
	
	public void setIndicatorLineColor(int indicatorLineColor) {
		this.mIndicatorLineColor = indicatorLineColor;
	}
	
	/**
	 * One tab: an inflated layout holding the title, a "more" icon and an indicator line whose
	 * background colour marks the selection.
	 */
	private class TabView extends RelativeLayout {

		private RelativeLayout mView;
		private IconTextView mMoreIcon;
		private TextView mTabText;
		private View mIndicatorLine;

		public TabView(Context context) {
			this(context, null);
		}
		
		public TabView(Context context, AttributeSet attrs) {
			super(context, attrs);
	
			// Inflated without a parent and then added at MATCH_PARENT, so the layout fills the
			// tab and the findViewById calls below can find its children.
			mView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.tab_view_simple, null);
			LayoutParams rp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			addView(mView, rp);
			
			mMoreIcon = (IconTextView) findViewById(R.id.icon_more);
			mTabText = (TextView) findViewById(R.id.tabtext);
			mIndicatorLine = findViewById(R.id.indicator_line);
			
			// Padding is given in raw pixels, not dp.
			setPadding(10, 1, 10, 2);
		}
		
		public void setTabTextSize(float textSize) {
			mTabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}

		public void setTabTextColor(int textColor) {
			mTabText.setTextColor(textColor);
		}
		
		public void setTabTextColor(ColorStateList colors) {
			mTabText.setTextColor(colors);
		}
		
		public void setTabText(String text) {
			mTabText.setText(text);
		}
		
		public void setBgColor(int color) {
			mView.setBackgroundColor(color);
		}
		
		public void setIndicatorColor(int color) {
			mIndicatorLine.setBackgroundColor(color);
		}
		public void setMoreIconVisiable() {
		
			mMoreIcon.setVisibility(VISIBLE);
		}
		public void setMoreIconHidden() {
			mMoreIcon.setVisibility(GONE);
		}
	}
	
	
}
