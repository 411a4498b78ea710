/*
 * Adds no behaviour: its single constructor, the one used for XML inflation, passes the context
 * and attributes straight to the library class.
 */
package com.callenia.framework.tools;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's horizontal list of avatars; layout, scrolling and item clicks come from the meetme list.
 */
public class HorizontalListView extends com.meetme.android.horizontallistview.HorizontalListView
{
    public HorizontalListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
