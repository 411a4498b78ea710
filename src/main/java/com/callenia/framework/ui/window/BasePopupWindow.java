/*
 * Gives every popup the same setup: full width, content height, focusable, dismissed by outside
 * touches and with a transparent background. alphaBackground dims the host activity, and the
 * dismiss listener restores it to full opacity.
 */
package com.callenia.framework.ui.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Popup menu base. The constructor builds the content through setMenuView, so subclasses can use
 * their views right after construction; subclass field initialisers run only after that.
 */
public abstract class BasePopupWindow extends PopupWindow {

    protected Context mContext;
    protected View mMenuView;

    public BasePopupWindow(Context context) {
        super(context);
        mContext = context;
        // setMenuView must assign mMenuView before setContentView uses it. Because it runs from
        // this constructor, any subclass field it reads still holds its default.
        setMenuView(context);
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Runs after the defaults above, so a subclass style can override them.
        setPopupStyle();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
    }

    protected abstract void setMenuView(Context context);

    protected abstract void setPopupStyle();

    public abstract void show(View parent);

    /**
     * Dims the host activity while the popup shows; dismissing restores it.
     */
    protected void alphaBackground() {
        setWindowAlpha(0.6f);
    }

    private void setWindowAlpha(float alpha) {
        // Only an Activity context has a window to dim; with any other context both dimming and
        // restoring do nothing.
        if (mContext instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
            lp.alpha = alpha;
            ((Activity) mContext).getWindow().setAttributes(lp);
        }
    }
}
