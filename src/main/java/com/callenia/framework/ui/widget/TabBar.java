/*
 * Horizontal bar of tabs, each an inflated icon/text cell, with the selected tab marked by a
 * background colour. setTabs builds the cells, caches them by index and selects the first one. A
 * click or setSelection moves the highlight and reports the tab index to a RadioGroup-style
 * listener, passing null as the group. Every measure asks each tab for a quarter of the bar's
 * width, and layout weight shares out whatever width is left. Badges are set per tab through
 * showTabNews, and text styles set on the bar are pushed to every tab that already exists.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.qudiaoyu.R;

import java.util.ArrayList;

public class TabBar extends LinearLayout {
	/**
	 * Read by position in the constructor: index 0 is the background colour and index 2 is the
	 * height. obtainStyledAttributes needs the ids in ascending order, as here.
	 */
	private static final int[] ATTRS = new int[] {
        android.R.attr.background, 
        android.R.attr.paddingTop,
		android.R.attr.layout_height
	};
	/**
	 * Bar height in dp used when the layout gives none, scaled by display density, e.g. 47 × 2.0 =
	 * 94 px.
	 */
	private static final int DEFAULT_HEIGHT = 47;
	/**
	 * Divisor for the tab width: each tab asks for a quarter of the bar, e.g. 720 / 4 = 180 px.
	 */
	private static final float MAX_TITLE_COUNT_ON_SIGHT = 4;
	private Context mContext;
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener;
    private float mLayoutHeight;
    private int mTabPaddingTop;
    private int mTabPaddingBottom;
    private float mDensity;
    private ArrayList<String> mTabTitles;
    private ArrayList<String> mTabIconTexts;
    private ArrayList<Integer> mTabNormalIcons;
    private ArrayList<Integer> mTabIndicatorIcons;
    private ColorStateList mTabTextColors;
    private int mTabTextColor;
    private int mTabTextIndicatorColor;
    private int mTabViewIndicatorBgColor;
    private float mTabTextSize;
    /**
     * Tabs keyed by index 0..n-1 and appended in order, so a key equals its position in the array;
     * the highlight code relies on this when it mixes indexOfValue with get.
     */
    private SparseArray<TabView> mTabBtnViews;
    /**
     * The selected tab, set to the first child after each refresh and changed by clicks or
     * setSelection.
     */
    private View mCurrentTab;
	private int mWidth;
	private int mTabMaxWidth;

    public TabBar(Context context) {
        this(context, null);
    }

    /**
     * Reads the bar height from layout_height, falling back to DEFAULT_HEIGHT in dp. Keeps any
     * background already set from XML, or else paints the attribute colour (white by default).
     * Records the top padding so that tab height can subtract it.
     */
    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mDensity = context.getResources().getDisplayMetrics().density;
        mTabTextColor = Color.BLACK;
        mTabTextIndicatorColor = Color.BLUE;
        
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        mLayoutHeight = a.getDimension(2, DEFAULT_HEIGHT * mDensity);
        Drawable background = getBackground();
        if (background == null) {
        	int bgColor = a.getColor(0, Color.WHITE);
        	setBackgroundColor(bgColor);
        } else {
        	setBackgroundDrawable(background);
        }
        mTabPaddingTop = getPaddingTop();
        
        initWidget();
        a.recycle();
    }
    
    private void initWidget() {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.LEFT);
    }
    
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The width is read from the spec after the normal measure, then every tab is resized to a
		// quarter of it.
		mWidth = measureWidth(widthMeasureSpec);
		reLayout();
	}

	private int measureWidth(int measureSpec) {
		// 480 px is used only for UNSPECIFIED specs; AT_MOST and EXACTLY both take the given size.
		int result = 480;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.AT_MOST) {
			result = specSize;
		} else if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		}
		return result;
	}
    
	private void reLayout() {
		// Float division then truncation, e.g. 1081 / 4 = 270.25, giving 270.
		mTabMaxWidth = (int)(mWidth / MAX_TITLE_COUNT_ON_SIGHT);
		int childCount = getChildCount();
		// Requires the bar to already have layout params from its parent. The bar is made mWidth
		// wide, e.g. 720; params are set only when a width changes, so a measure with the same
		// width requests no new layout.
		ViewGroup.LayoutParams titleContainerLP = this.getLayoutParams();
		if (titleContainerLP.width != mWidth) {
			titleContainerLP.width = mWidth;
			this.setLayoutParams(titleContainerLP);
		}

		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp.width != mTabMaxWidth) {
				lp.width = mTabMaxWidth;
				child.setLayoutParams(lp);
			}
		}
		invalidate();
	}    
    
    /**
     * Register a callback to be invoked when the selected tab changes.
     * 
     * @param listener the callback to call on selection change
     */
    public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener) {
        this.mOnCheckedChangeListener = listener;
    }
    
    /**
     * 设置标签title，普通图标，选中图标，图标文字
     * @param tabTitles
     * @param tabNormalIcons
     * @param tabIndicatorIcons
     * @param tabIconTexts
     */
    public void setTabs(ArrayList<String> tabTitles, 
    		ArrayList<Integer> tabNormalIcons, 
    		ArrayList<Integer> tabIndicatorIcons, 
    		ArrayList<String> tabIconTexts) {
        // The four lists are held by reference and read in parallel by index, so the normal-icon
        // and icon-text lists need at least as many entries as there are titles; indicator icons
        // are read only by updateTabStatusIcon.
        this.mTabTitles = tabTitles;
        this.mTabNormalIcons = tabNormalIcons;
        this.mTabIndicatorIcons = tabIndicatorIcons;
        this.mTabIconTexts = tabIconTexts;
        // A fresh cache here means refreshTabs builds every tab anew on each setTabs call.
        this.mTabBtnViews = new SparseArray<TabView>(mTabTitles.size());
        refreshTabs();
    }
    
    private void refreshTabs() {
    	// All children are removed first; tabs are re-added below in index order.
    	removeAllViews();
    	if (mTabTitles != null) {
			int viewCount = mTabTitles.size();
			for(int i = 0; i < viewCount; i++) {
				String title = mTabTitles.get(i);
				int iconResId = mTabNormalIcons.get(i);
				TabView childView = mTabBtnViews.get(i);
				String iconText = mTabIconTexts.get(i);
				if (childView == null) {
					childView = createTab(i, title, iconResId, iconText);
					mTabBtnViews.append(i, childView);
				} else {
					childView.setTabText(title);
					childView.setIcon(iconResId);
				}
			    // Height is the bar height minus both padding fields, e.g. 94 - 10 - 0 = 84 px.
			    // Width is the current quarter width, which is 0 before the first measure, and
			    // weight 1 splits the leftover width evenly among the tabs.
			    LayoutParams childLp = new LayoutParams(mTabMaxWidth, 
					(int)(mLayoutHeight - mTabPaddingTop - mTabPaddingBottom));
			    childLp.weight=1.0f;
				addView(childView, childLp);
			}
			// After every refresh the first tab is selected without notifying the listener. An
			// empty title list leaves no child here, so no tab to highlight.
			mCurrentTab = getChildAt(0);
			if (mCurrentTab != null) {
				updateTabStatus();
			}
    	}
    }
    
    /**
     * A news value of 0 hides the badge and -1 shows a dot; any other value shows a count, e.g. 5
     * shows "5" and 150 shows "99+". Calls made before setTabs do nothing, and index must be below
     * the tab count.
     */
    public void showTabNews(int index, int news) {
    	if (mTabBtnViews != null && index < mTabBtnViews.size()) {
    		mTabBtnViews.get(index).showNews(news);
        }
    }
	/**
	 * Text colour: the int colour wins unless it is 0. It starts as black, so the ColorStateList
	 * is used only after setTabTextColor(0). A text size of 0 keeps the layout's own size.
	 */
	private TabView createTab(final int index, String title, int iconResId, String iconText) {
    	TabView tabView = new TabView(mContext);

        if (mTabTextColor != 0) {
        	tabView.setTabTextColor(mTabTextColor);
        } else if (mTabTextColors != null) {
        	tabView.setTabTextColor(mTabTextColors);
        } 
        if (mTabTextSize != 0) {
        	tabView.setTabTextSize(mTabTextSize);
        }
        tabView.setTabText(title);
        tabView.setIcon(iconResId);
        tabView.setIconText(iconText);
    	tabView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Clicking the tab that is already selected does nothing. Otherwise the highlight
				// moves first, then the listener gets, as its checkedId, the tab index captured
				// when the tab was created.
				if (mCurrentTab != v) {
					mCurrentTab = v;
					updateTabStatus();
					if (mOnCheckedChangeListener != null) {
						mOnCheckedChangeListener.onCheckedChanged(null, index);
					}
				}
			}
    	});
    	return tabView;
    }
	
	/**
	 * Selection is shown by background colour only; text colours and icons are left as they are.
	 */
	private void updateTabStatus() {
		updateTabStatusBgColor();
	}

	private void updateTabStatusIcon() { //更改Icon
		TabView currentTab = (TabView)this.mCurrentTab;
		currentTab.setTabTextColor(mTabTextIndicatorColor);
		int currentIndex = this.mTabBtnViews.indexOfValue(currentTab);
		currentTab.setIcon(mTabIndicatorIcons.get(currentIndex));
		int size = this.mTabBtnViews.size();
		for(int i = 0; i < size; i++) {
			if (i != currentIndex) {
				TabView tab = this.mTabBtnViews.get(i);
				tab.setTabTextColor(mTabTextColor);
				tab.setIcon(mTabNormalIcons.get(i));
			}
		}
	}
	
	private void updateTabStatusBgColor() {	
		//更改背景色
		TabView currentTab = (TabView)this.mCurrentTab; 
		// The indicator colour is 0 until it is set, and 0 is fully transparent ARGB, so the
		// selected tab looks like the others until setTabViewIndicatorBgColor is called.
		currentTab.setBgColor(mTabViewIndicatorBgColor);
		// indexOfValue compares by identity, and keys equal positions, so the index found can also
		// be used as a key with get.
		int currentIndex = this.mTabBtnViews.indexOfValue(currentTab);
		int size = mTabBtnViews.size();
		for (int i = 0; i < size; i++) {
			if (i != currentIndex) {
				TabView tab = mTabBtnViews.get(i);
				tab.setBgColor(mContext.getResources().getColor(R.color.transparent));
			}
		}
	}
	
	/**
	 * position must be an existing tab index. Unlike a click, this notifies the listener even when
	 * the tab is already selected, and it does so before repainting.
	 */
	public void setSelection(int position) {
		mCurrentTab = this.mTabBtnViews.get(position);
		if (mOnCheckedChangeListener != null) {
			mOnCheckedChangeListener.onCheckedChanged(null, position);
		}
		updateTabStatus();
	}
	
	/**
	 * One tab cell: an inflated tab_view layout holding an icon, a title, icon text and a badge
	 * that is shown either as a dot or as a number.
	 */
	public class TabView extends RelativeLayout{
	         
	    private TextView mTabText;
	    private ImageView mIcon;
	    private RelativeLayout mView;
	      
	    private ImageView mPoint;
	    private TextView mNumbers;
	    private TextView mIconTextView;
	         
	    public TabView(Context context) {
	        this(context, null);
	    }
	    public TabView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        // Inflated without a parent, so the root's XML layout params are dropped and this view
	        // wraps the layout with default params; the lookups below find the inner views through
	        // it.
	        mView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.tab_view, null);
	        addView(mView);

	        mIcon = (ImageView) findViewById(R.id.icon);
	        mTabText = (TextView) findViewById(R.id.tabtext);
	        mPoint = (ImageView) findViewById(R.id.point);
	        mNumbers = (TextView) findViewById(R.id.number);  
	        mIconTextView = (TextView) findViewById(R.id.icon_textview);
	        // Padding values are raw pixels, not dp.
	        setPadding(10, 1, 10, 2);
	    }
	    
	    public void setTabTextSize(float size) {
	        // Size is in pixels, so callers of setTabTextSize pass px.
	        mTabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	    }
	     
	    public void setIcon(int resId) {
	        mIcon.setImageResource(resId);
	    }
	     
	    public void setIconText(String iconText) {
	    	mIconTextView.setText(iconText);
	    }
	    
	    public void setTabTextColor(int color) {
	        this.mTabText.setTextColor(color);
	    }
	     
	    public void setTabTextColor(ColorStateList colors) {
	    	mTabText.setTextColor(colors);
	    }
	     
	    public void setTabText(String tabText) {
	    	mTabText.setText(tabText);
	    }
	     
	    public void setBgColor(int color) {
	        // Colours the inflated inner layout rather than this wrapper, so the padding area is
	        // not painted.
	        this.mView.setBackgroundColor(color);
	    }
	     
	    public void showNews(int news) {
	        if (news == 0) {
	             mNumbers.setVisibility(View.GONE);
	             mPoint.setVisibility(View.GONE);
	        }else if (-1 == news) {
	             mNumbers.setVisibility(View.GONE);
	             mPoint.setVisibility(View.VISIBLE);
	        }else {
	             mPoint.setVisibility(View.GONE);
	             mNumbers.setVisibility(View.VISIBLE);
	             if (news > 99){
	                  mNumbers.setText("99+");
	             }else{
	                  mNumbers.setText("" + news);
	             }
	             mNumbers.setGravity(Gravity.CENTER);
	        }
	    }
	     
	    public void hideNews() {
	        mPoint.setVisibility(View.GONE);
	        mNumbers.setVisibility(View.GONE);
	    }
	}
	
	public int getTabTextColor() {
		return mTabTextColor;
	}

	/**
	 * Repaints the text of every existing tab, the selected one included, and is also used for
	 * tabs created later.
	 */
	public void setTabTextColor(int tabTextColor) {
		mTabTextColor = tabTextColor;
		if (mTabBtnViews != null && mTabBtnViews.size() > 0) {
			int size = mTabBtnViews.size();
			for (int i = 0; i < size; i++) {
				mTabBtnViews.get(i).setTabTextColor(tabTextColor);
			}
		}
	}

	/**
	 * Applied to existing tabs at once, but new tabs take it only while the int colour is 0.
	 */
	public void setTabTextColor(ColorStateList colors) {
		mTabTextColors = colors;
		if (mTabBtnViews != null && mTabBtnViews.size() > 0) {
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
	 * The value is in pixels; new tabs take it only when it is non-zero.
	 */
	public void setTabTextSize(float titleTextSize) {
		mTabTextSize = titleTextSize;
		if (mTabBtnViews != null && mTabBtnViews.size() > 0) {
			int size = mTabBtnViews.size();
			for (int i = 0; i < size; i++) {
				mTabBtnViews.get(i).setTabTextSize(titleTextSize);
			}
		}
	}

	public int getTabTextIndicatorColor() {
		return mTabTextIndicatorColor;
	}

	/**
	 * Only stores the colour, which is read by updateTabStatusIcon; no tab is repainted here.
	 */
	public void setTabTextIndicatorColor(int tabTextIndicatorColor) {
		this.mTabTextIndicatorColor = tabTextIndicatorColor;
	}

	/**
	 * Takes effect at the next selection change; the current highlight keeps its old colour until
	 * then.
	 */
	public void setTabViewIndicatorBgColor(int tabViewIndicatorBgColor) {
		this.mTabViewIndicatorBgColor = tabViewIndicatorBgColor;
	}

}
