/*
 * Base for bottom popup menus whose rows are built from a list of strings. setMenuView inflates
 * the frame, creates an empty list, lets the subclass fill it in initMenuItems, then builds one
 * clickable TextView per string. A row tap runs the menuItemClick hook, then the registered
 * listener, then dismisses. Later changes to the list rebuild no rows until notifyDaraSetChanged
 * is called.
 */
package com.callenia.qudiaoyu.window;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callenia.framework.ui.window.BasePopupWindow;
import com.callenia.qudiaoyu.R;

import java.util.ArrayList;

public abstract class BaseMutilItemMenu extends BasePopupWindow {

    protected ArrayList<String> mMenuStrArray;
    protected int checkIndex = 0;
    LinearLayout mMenuContainer;
    MenuItemClickListener mListener;
     
    public interface MenuItemClickListener{
    	public void onMenuItemClick(int index);
    }
     
    protected abstract void initMenuItems();
    
    public BaseMutilItemMenu(Context context) {
        super(context);
    }
    
    protected void setMenuView(Context context) {
    	mMenuView = LayoutInflater.from(context).inflate(R.layout.layout_ppw_mutil_item,null);
    	mMenuView.findViewById(R.id.menu_cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BaseMutilItemMenu.this.dismiss();
			}
		});
    	
    	mMenuContainer = (LinearLayout) mMenuView.findViewById(R.id.container_menu);
    	
    	// Order matters: mMenuContainer is bound before refreshView uses it, and initValue fills
    	// the list before any rows are built.
    	initValue();
    	
    	refreshView();
    	
    	// Runs the hook once with index 0 at build time, before any tap; the base hook does
    	// nothing.
    	menuItemClick(0);
    }
    
    @Override
    protected void setPopupStyle() {
        setAnimationStyle(R.style.AnimMenuBottombar);
    }
    
    @Override
    public void show(View parent) {
        alphaBackground();
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
    
    private void initValue(){
    	mMenuStrArray = new ArrayList<String>();
    	initMenuItems();
    }
    
    public void setMenuItems(final ArrayList<String> itemList){
    	// Keeps the caller's list itself as the backing list, so later edits to it show up after a
    	// refresh.
    	mMenuStrArray = itemList;
    }
    
    /**
     * Empties the current list and copies the array in order; itemArray must not be null.
     */
    public void setMenuItems(final String[] itemArray){
    	mMenuStrArray.clear();
    	int len = itemArray.length;
    	for(int i=0;i<len;i++){
    		mMenuStrArray.add(itemArray[i]);
    	}
    }
    
    public ArrayList<String> getMenuItems(){
    	return mMenuStrArray;
    }
    
    public void notifyDaraSetChanged(){
    	refreshView();
    }
    
    protected void refreshView(){
    	// Cleared first so repeated refreshes do not stack duplicate rows.
    	mMenuContainer.removeAllViews();
    	for(int i=0;i<mMenuStrArray.size();i++){
    		TextView text = new TextView(mContext);
    		text.setText(mMenuStrArray.get(i));
    		text.setGravity(Gravity.CENTER);
    		text.setBackgroundColor(mContext.getResources().getColor(R.color.white));
    		text.setClickable(true);
    		
    		final int index = i;
    		
    		setViewClick(text,index);
    		
    		int menuItemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.arrow_text_item_height);
    		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,menuItemHeight);
    		// Every row after the first gets a top margin of gray_line_size; for 3 items that is 2
    		// gaps, so the total height is 3 × item height + 2 × line size.
    		if(i!=0){
    			lp.setMargins(0, mContext.getResources().getDimensionPixelSize(R.dimen.gray_line_size), 0, 0);
    		}
    		mMenuContainer.addView(text,lp);
    	}
    }
    
    protected void menuItemClick(int index){
    	
    }
    
    private void setViewClick(View v,final int index){
    	v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				menuItemClick(index);
				
				if(mListener != null){
					mListener.onMenuItemClick(index);
				}
				
				BaseMutilItemMenu.this.dismiss();
			}
		});
    }

    public void setMenuClickListener(MenuItemClickListener l){
    	mListener = l;
    }
}
