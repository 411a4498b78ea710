/*
 * Shows the full profile details of the user named by the uid intent extra: account, nickname,
 * verification, mobile, gender, birth date, fishing fields, city, signature and bio. It loads in
 * two phases through one listener. onLoadData requests the cached profile, then the listener sets
 * mLoadActionType to FirstLoad and calls loadData for the network copy, whether or not the cache
 * answered. Each valid result is kept in mSpaceModel, and refreshView copies its fields into the
 * labelled rows and renames the title.
 */
package com.callenia.qudiaoyu.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callenia.framework.asynctask.AsyncListener;
import com.callenia.framework.ui.activity.PtrScrollActivity;
import com.callenia.framework.ui.widget.ArrowItemViewWithLabel;
import com.callenia.framework.ui.widget.TitleBar;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.UserGlobal;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.api.UserProfileApi;
import com.callenia.qudiaoyu.model.UserProfileModel;
import com.callenia.qudiaoyu.model.submodel.SpaceItem;

import java.util.HashMap;

public class UserInfoActivity extends PtrScrollActivity {

	public static final String DATA_UID = "uid";
	public static final String DATA_USERNAME = "username";
	
	private String UID = "";
	private String USERNAME = "";
	
	private TitleBar mTitleBar;
	ArrowItemViewWithLabel mAccountTextView;
	ArrowItemViewWithLabel mNickNameTextView;
	ArrowItemViewWithLabel mSexTextView;
	ArrowItemViewWithLabel mAgeTextView;
	ArrowItemViewWithLabel mMobileTextView;
	ArrowItemViewWithLabel mFishingAgeTextView;
	ArrowItemViewWithLabel mLocationTextView;
	ArrowItemViewWithLabel mSignTextView;
	ArrowItemViewWithLabel mFishingSkillTextView;
	ArrowItemViewWithLabel mIntroductionTextView;
	ArrowItemViewWithLabel mVerifyTextView;
	/**
	 * Latest valid profile; it stays null until one arrives, and refreshView leaves the rows
	 * untouched while it is null.
	 */
	private SpaceItem mSpaceModel;
	private UserProfileApi mProfileApi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		
		initPtrScrollView();
		
		UID = getIntent().getStringExtra(DATA_UID);
		USERNAME = getIntent().getStringExtra(DATA_USERNAME);
		mTitleBar.setTitle("个人资料");
		mTitleBar.setLeftClickListener(mOnBackClickListener);
	}
	
	@Override
	protected View getView() {
		ViewGroup view = (ViewGroup)LayoutInflater.from(this).inflate(R.layout.layout_user_info, null);
		mNickNameTextView = (ArrowItemViewWithLabel) view.findViewById(R.id.tv_nickname);
		mAccountTextView = (ArrowItemViewWithLabel) view.findViewById(R.id.tv_account);
		mVerifyTextView = (ArrowItemViewWithLabel) view.findViewById(R.id.tv_verify);
		mMobileTextView = (ArrowItemViewWithLabel) view.findViewById(R.id.tv_mobile);
		mSexTextView = (ArrowItemViewWithLabel) view.findViewById(R.id.tv_sex);
		mAgeTextView = (ArrowItemViewWithLabel) view.findViewById(R.id.tv_age);
		mFishingAgeTextView = (ArrowItemViewWithLabel) view.findViewById(R.id.tv_fishing_age);
		mLocationTextView = (ArrowItemViewWithLabel) view.findViewById(R.id.tv_location);
		mFishingSkillTextView = (ArrowItemViewWithLabel) view.findViewById(R.id.tv_fishing_skill);
		mSignTextView = (ArrowItemViewWithLabel) view.findViewById(R.id.tv_sign);
		mIntroductionTextView = (ArrowItemViewWithLabel) view.findViewById(R.id.tv_introduction);
		return view;
	}
	
	@Override
	protected void onLoadData() {
		// Marks the first callback as the cache answer, so the listener chains into the network
		// request.
		mLoadActionType = LoadActionType.LoadCache;
		loadCache();
	}
	
	private AsyncListener<UserProfileModel> mApiListener = new AsyncListener<UserProfileModel>() {

		@Override
		public void onSucceed(UserProfileModel result, boolean isCache) {
			// The phase comes from mLoadActionType rather than isCache. A usable cached profile is
			// shown at once, before the network copy replaces it.
			if (mLoadActionType == LoadActionType.LoadCache) {
				if (isModelRight(result)) {
					mSpaceModel = result.getVariables().getSpace();
					refreshView();
				}
				mLoadActionType = LoadActionType.FirstLoad;
				loadData();
			} else {
				if (mLoadActionType == LoadActionType.FirstLoad) {
					if (isModelRight(result)) {
						mSpaceModel = result.getVariables().getSpace();
					}
				} else if (mLoadActionType == LoadActionType.HeadRefresh) {
					if (isModelRight(result)) {
						mSpaceModel = result.getVariables().getSpace();
					}
					
				}
				// Redraws even when the network result was invalid, keeping the earlier profile on
				// screen.
				refreshView();
			}
		}

		@Override
		public void onFailed(String error, boolean isCache) {
			// A failed cache read still leads to the network request; a failure in any later phase
			// only resets the phase to NoAction.
			if (mLoadActionType == LoadActionType.LoadCache) {
				mLoadActionType = LoadActionType.FirstLoad;
				loadData();
			} else {
				mLoadActionType = LoadActionType.NoAction;
			}
		}

	};
	
	/**
	 * Creates the API object on first use and shares it with loadData; both send the uid under the
	 * same key and report to mApiListener.
	 */
	private void loadCache() {
		if (mProfileApi == null) {
			mProfileApi = ApiFactory.getInstance().getUserProfileApi(true);
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", UID);
		mProfileApi.asyncCacheRequest(params, mApiListener);
	}
	
	@Override
	protected void loadData() {
		if (mProfileApi == null) {
			mProfileApi = ApiFactory.getInstance().getUserProfileApi(true);
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", UID);
		mProfileApi.asyncRequest(params, mApiListener);
	}

	@Override
	protected void refreshView() {
		super.refreshView();
		if (mSpaceModel != null) {
			mAccountTextView.setText(mSpaceModel.getUsername());
			mMobileTextView.setText(mSpaceModel.getMobile());
			mVerifyTextView.setText(mSpaceModel.getField4());
			mNickNameTextView.setText(mSpaceModel.getRealname());
			// The gender code is turned into display text by UserGlobal.getGender.
			mSexTextView.setText(UserGlobal.getGender(mSpaceModel.getGender()));
			// Year, month and day are joined with their date suffixes; for example, 1990, 5 and 20
			// give 1990年5月20日.
			mAgeTextView.setText(mSpaceModel.getBirthyear() + "年" + mSpaceModel.getBirthmonth() + "月" + mSpaceModel.getBirthday() + "日");
			mFishingAgeTextView.setText(mSpaceModel.getField1());
			mLocationTextView.setText(mSpaceModel.getField3());
			mFishingSkillTextView.setText(mSpaceModel.getField2());
			mSignTextView.setText(mSpaceModel.getSightml());
			mIntroductionTextView.setText(mSpaceModel.getBio());
			// Once loaded, the title switches from the generic one set in onCreate to the username
			// with a suffix.
			mTitleBar.setTitle(mSpaceModel.getUsername()+ "的资料");
		}
	}
	
	/**
	 * The result, its variables and its space entry must all be non-null for the response to be
	 * used.
	 */
	private boolean isModelRight(UserProfileModel result) {
		if (result == null || result.getVariables() == null || result.getVariables().getSpace() == null) {
			return false;
		}
		return true;
	}
	
	@Override
	protected void onLoadCancelled() {
		
	}

	@Override
	protected void saveTemp() {
		
	}
}
