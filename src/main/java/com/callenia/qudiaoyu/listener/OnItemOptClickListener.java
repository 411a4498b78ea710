/*
 * Callback contract that tells an implementer the position of the item whose option was clicked.
 */
package com.callenia.qudiaoyu.listener;

public interface OnItemOptClickListener {

    void onOptClick(int position);

}
