/*
 * A menu page with four entries (comments, praise, fans, alerts), each opening its own activity;
 * three of them show a count. Counts passed in through setCommentNews, setPraiseNews and
 * setFansNews are kept in fields. A count set before the view exists is therefore shown when
 * onCreateView runs and again on every onResume. The alert entry never shows a count.
 */
package com.callenia.qudiaoyu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callenia.framework.ui.fragment.BaseFragment;
import com.callenia.framework.ui.widget.ArrowItemView;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.activity.MyAlertActivity;
import com.callenia.qudiaoyu.activity.MyCommentActivity;
import com.callenia.qudiaoyu.activity.MyPraiseActivity;
import com.callenia.qudiaoyu.activity.NewFansActivity;

public class NewsFragment extends BaseFragment {
	
	ArrowItemView mCommentBtn;
	ArrowItemView mPraiseBtn;
	ArrowItemView mFansBtn;
	ArrowItemView mAlertBtn;
	
	/**
	 * Last counts pushed in from outside; they start at 0.
	 */
	int mPost = 0;
	int mRecommend = 0;
	int mFollower = 0;

	/**
	 * Nothing to load here; counts arrive through the setters.
	 */
	@Override
	protected void onLoadData() {
	}

	@Override
	protected void onRefreshView() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_news, container, false);
		
		mCommentBtn = (ArrowItemView) rootView.findViewById(R.id.btn_comment);
		mPraiseBtn = (ArrowItemView) rootView.findViewById(R.id.btn_praise);
		mFansBtn = (ArrowItemView) rootView.findViewById(R.id.btn_fans);
		mAlertBtn = (ArrowItemView) rootView.findViewById(R.id.btn_alert);
		
		mCommentBtn.setOnClickListener(mCommentClick);
		mPraiseBtn.setOnClickListener(mPraiseClick);
		mFansBtn.setOnClickListener(mFansClick);
		mAlertBtn.setOnClickListener(mAlertClick);
		
		mCommentBtn.showNews(mPost);
		mPraiseBtn.showNews(mRecommend);
		mFansBtn.showNews(mFollower);
		
		return rootView;
	}
	
	@Override
	public void onResume() {
		// Re-applies the stored counts each time the page becomes visible.
		mCommentBtn.showNews(mPost);
		mPraiseBtn.showNews(mRecommend);
		mFansBtn.showNews(mFollower);
		super.onResume();
	}
	
	View.OnClickListener mCommentClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(mActivity, MyCommentActivity.class);
			startActivity(intent);
		}
	};
	
	View.OnClickListener mPraiseClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(mActivity, MyPraiseActivity.class);
			startActivity(intent);
		}
	};
	
	View.OnClickListener mFansClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(mActivity, NewFansActivity.class);
			startActivity(intent);
		}
	};
	
	View.OnClickListener mAlertClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(mActivity, MyAlertActivity.class);
			startActivity(intent);
		}
	};
	
	/**
	 * Stores the count and shows it at once if the view exists; before onCreateView the button is
	 * null and only the field changes.
	 */
	public void setCommentNews(int news) {
		mPost = news;
		if(mCommentBtn != null) {
			mCommentBtn.showNews(news);
		}
	}
	
	public void setPraiseNews(int news) {
		mRecommend = news;
		if(mPraiseBtn != null) {
			mPraiseBtn.showNews(news);
		}
	}
	
	public void setFansNews(int news) {
		mFollower = news;
		if(mFansBtn != null) {
			mFansBtn.showNews(news);
		}
	}
}
