/*
 * Fills a horizontal row of followed users by binding one FollowItems entry to each position. Each
 * new row inflates item_pic_topic once and caches its avatar, name and VIP views in a ViewHolder,
 * which is stored as the view's tag. An entry whose avatar is null or empty hides both the avatar
 * and the name. An entry with an avatar turns them back on before binding.
 */
package com.callenia.qudiaoyu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callenia.framework.ui.widget.AvatarViewchengyuan;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.model.submodel.FollowItems;

import java.util.ArrayList;

public class HorizontalListViewAdapter extends BaseAdapter {
	private ArrayList<FollowItems> followItems;
	private Context con;
	private LayoutInflater mInflater;

	public HorizontalListViewAdapter(Context con,
			ArrayList<FollowItems> followItems) {
		mInflater = LayoutInflater.from(con);
		this.followItems = followItems;
		this.con = con;
	}

	public int getCount() {
		// The list must be non-null, since its size is read directly here; an empty list gives no
		// rows.
		return followItems.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	private ViewHolder vh = null;

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			vh = new ViewHolder();
			// With a null parent the inflated root gets no layout params from the list, so the
			// row's own layout decides its size.
			convertView = mInflater.inflate(R.layout.item_pic_topic, null);

			vh.avatar = (AvatarViewchengyuan) convertView
					.findViewById(R.id.view_avatar);
			vh.text = (TextView) convertView.findViewById(R.id.topic_name);
			vh.vipIcon = (TextView) convertView.findViewById(R.id.icon_vip);
			// The tag lets a recycled convertView skip findViewById on later calls.
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		FollowItems followItem = followItems.get(position);
		// For example, an entry whose avatar is "" hides both views and returns early, leaving the
		// recycled row's old name text in place but invisible.
		if (followItem.getAvatar() == null || followItem.getAvatar().equals("")) {
			vh.avatar.setVisibility(View.GONE);
			vh.text.setVisibility(View.GONE);
			return convertView;
		} else {
			// a recycled view may have been hidden for an item without avatar
			vh.avatar.setVisibility(View.VISIBLE);
			vh.text.setVisibility(View.VISIBLE);
			vh.text.setText(followItem.getUsername());
			vh.avatar.setAvatarInfo(followItem.getUid(),
					followItem.getVerify5(), followItem.getAvatar());
		}

		return convertView;
	}

	private static class ViewHolder {

		private TextView vipIcon;
		private AvatarViewchengyuan avatar;
		private TextView text;

	}

}
