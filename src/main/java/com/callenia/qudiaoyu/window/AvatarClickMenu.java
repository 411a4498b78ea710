/*
 * Two-button bottom menu whose first button is labelled for taking a photo and second for picking
 * from the album; the setters hand the caller's listeners to those buttons.
 */
package com.callenia.qudiaoyu.window;

import android.content.Context;
import android.view.View;

public class AvatarClickMenu extends PPW2ItemsWithCancel {

    public AvatarClickMenu(Context context) {
        super(context);
    }
    
    protected void setMenuView(Context context) {
    	super.setMenuView(context);
    	
    	mBtn1.setText("拍照");
    	mBtn2.setText("从相册选择");
    }
    
    public void setCameraClick(View.OnClickListener l){
    	setItem1Click(l);
    }
    
    public void setLocalClick(View.OnClickListener l){
    	setItem2Click(l);
    }
}
