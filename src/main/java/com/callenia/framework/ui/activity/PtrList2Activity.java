/*
 * Same pull-to-refresh list as PtrList1Activity, but after the base setup it replaces the divider
 * with the fragment background color and its own divider height.
 */
package com.callenia.framework.ui.activity;

import com.callenia.qudiaoyu.R;

public abstract class PtrList2Activity extends PtrList1Activity
{

    @Override
    protected void initListView()
    {
        super.initListView();

        mListView.setDivider(getResources().getDrawable(R.color.fragment_bg_color));
        mListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.yubo_list_divider_height));

    }
}
