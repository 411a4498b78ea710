/*
 * Builds the discovery tab: an ad ViewPager, a grid of topic names and three buttons that open
 * other screens. onCreateView wires the views and adapters. onLoadData later requests a
 * FindFirstModel and, on success, copies its ads into mAdvList and its topics into the grid
 * adapter, then notifies both. mAdvList is shared between the pager adapter and the response
 * callback, and the adapter reads it for every count and page creation. Clicking a topic, an ad or
 * a button starts another activity, with an extra taken from what was clicked.
 */
package com.callenia.qudiaoyu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.callenia.framework.asynctask.AsyncListener;
import com.callenia.framework.tools.ImageUtils;
import com.callenia.framework.tools.Tools;
import com.callenia.framework.ui.fragment.BaseFragment;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.activity.TopicHomeActivity;
import com.callenia.qudiaoyu.activity.TopicListActivity;
import com.callenia.qudiaoyu.activity.TopicNearbyActivity;
import com.callenia.qudiaoyu.activity.TopicStarPersonActivity;
import com.callenia.qudiaoyu.api.ApiFactory;
import com.callenia.qudiaoyu.api.FindFirstApi;
import com.callenia.qudiaoyu.model.FindFirstModel;
import com.callenia.qudiaoyu.model.submodel.FindFirstAdv;
import com.callenia.qudiaoyu.model.submodel.FindFirstTopic;
import com.callenia.qudiaoyu.utils.ParseUrl;
import com.ralvero.framework.adapter.BaseAdapterGeneric;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 发现: hot topics, ads, and the entries to the topic channel, people nearby and star users.
 */
public class FindFragment extends BaseFragment {

	private ViewPager mAdvPager;
	private GridView mTopicGrid;
	private BaseAdapterGeneric<FindFirstTopic> mTopicAdapter;
	/**
	 * Created with the fragment and only ever cleared and refilled, never replaced, so the pager
	 * adapter always reads this same list.
	 */
	private ArrayList<FindFirstAdv> mAdvList = new ArrayList<FindFirstAdv>();
	/**
	 * Built on the first load and reused on every later reload.
	 */
	private FindFirstApi mFindFirstApi;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_find, container, false);
		mAdvPager = (ViewPager) rootView.findViewById(R.id.adv_pager);
		// mAdvAdapter is a field initializer, so it already exists when this line runs, even
		// though it is declared further down.
		mAdvPager.setAdapter(mAdvAdapter);
		mTopicGrid = (GridView) rootView.findViewById(R.id.gridview_topic);
		mTopicAdapter = new BaseAdapterGeneric<FindFirstTopic>(mActivity) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled row only when it is a TextView. Otherwise it inflates
				// simple_list_item_1, whose root is a TextView, so the cast holds.
				TextView view = convertView instanceof TextView ? (TextView) convertView
						: (TextView) LayoutInflater.from(mContext).inflate(
								android.R.layout.simple_list_item_1, parent, false);
				view.setText(getItem(position).getName());
				return view;
			}
		};
		mTopicGrid.setAdapter(mTopicAdapter);
		mTopicGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mActivity, TopicHomeActivity.class);
				// The ctid is read from the adapter at click time, so it matches the list
				// currently shown.
				intent.putExtra("ctid", mTopicAdapter.getItem(position).getCtid());
				startActivity(intent);
			}
		});
		rootView.findViewById(R.id.btn_goto_topic_channel).setOnClickListener(
				startClick(TopicListActivity.class, null));
		rootView.findViewById(R.id.btn_people_nearby).setOnClickListener(
				startClick(TopicNearbyActivity.class, "附近的人"));
		rootView.findViewById(R.id.btn_star_home).setOnClickListener(
				startClick(TopicStarPersonActivity.class, "明星钓友"));
		return rootView;
	}

	/**
	 * Each button gets its own listener, which captures its own class and title and starts that
	 * activity with the "titleName" extra.
	 */
	private View.OnClickListener startClick(final Class<?> cls, final String titleName) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, cls);
				intent.putExtra("titleName", titleName);
				startActivity(intent);
			}
		};
	}

	private PagerAdapter mAdvAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			return mAdvList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so an identity comparison
			// is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// position runs from 0 to getCount() minus 1, so it indexes mAdvList directly.
			final FindFirstAdv adv = mAdvList.get(position);
			View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_viewpager_item, container, false);
			ImageView image = (ImageView) view.findViewById(R.id.ad_image);
			imageLoader.displayImage(adv.getImage(), image, ImageUtils.getGrayBgOptions());
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// adv is captured as final, so each page opens the URL of its own ad.
					ParseUrl.startUrl(mActivity, adv.getUrl(), null);
				}
			});
			// The pager expects instantiateItem to add the page to the container itself.
			// destroyItem removes it again.
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	};

	@Override
	protected void onLoadData() {
		if (mFindFirstApi == null) {
			mFindFirstApi = ApiFactory.getInstance().getFindFirstApi(false);
		}
		mFindFirstApi.asyncRequest(new HashMap<String, Object>(), new AsyncListener<FindFirstModel>() {
			@Override
			public void onSucceed(FindFirstModel result, boolean isCache) {
				// When the ad list is missing, the ads already shown are kept. The list is cleared
				// only when a new one arrives.
				if (result.getVariables().getData().getAdv() != null) {
					mAdvList.clear();
					mAdvList.addAll(result.getVariables().getData().getAdv());
					// Notify only after the list holds the new items, so the pager reads the new
					// count.
					mAdvAdapter.notifyDataSetChanged();
				}
				if (result.getVariables().getData().getTopic() != null) {
					// A missing topic list likewise leaves the grid as it was.
					mTopicAdapter.setList(result.getVariables().getData().getTopic(), false);
					mTopicAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailed(String error, boolean isCache) {
				// Shows the error text as a toast. The screen keeps whatever it last displayed.
				Tools.showToast(mActivity, error);
			}
		});
	}

	@Override
	protected void onRefreshView() {
	}
}
