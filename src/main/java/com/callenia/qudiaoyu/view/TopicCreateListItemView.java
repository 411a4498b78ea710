/*
 * Renders one row of the topics a user has created, showing the topic logo, name, short
 * description and a creator label. The two shorter constructors chain into the three-argument one
 * with null attrs and a defStyle of 0, so initView runs exactly once. setCreateTopic fills the
 * views from one TopicListItem.
 */
package com.callenia.qudiaoyu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.framework.tools.Tools;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.model.submodel.TopicListItem;

public class TopicCreateListItemView extends FrameLayout {

	private ImageView mImageView;
	private TextView mTopicTextView;
	private TextView mTopicContentTextView;
	private TextView mTopicCreater;
	private Context mContext;
	public TopicCreateListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	public TopicCreateListItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopicCreateListItemView(Context context) {
		this(context, null);
	}

	private void initView(){
		// Inflated with no parent, so the XML root's layout_ attributes are not applied before
		// addView attaches it.
		RelativeLayout root = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_topic_create_list, null);
		mImageView = (ImageView) root.findViewById(R.id.topic_image);
		
		mTopicTextView = (TextView) root.findViewById(R.id.textview_topic);
		mTopicContentTextView = (TextView) root.findViewById(R.id.textview_topic_content);
		mTopicCreater = (TextView) root.findViewById(R.id.tv_creater);
		addView(root);
		
	}
	
	public void setCreateTopic(TopicListItem topic){
		// A null topic changes nothing, so the views keep whatever they showed before.
		if (topic!=null) {
			// The logo is loaded only when it is non-null and non-empty; otherwise the image view
			// keeps its previous picture.
			if (topic.getLogo()!=null && !topic.getLogo().equals("")) {
				Tools.setImage(topic.getLogo(), mImageView);
			}
			mTopicTextView.setText(topic.getName());
			mTopicContentTextView.setText(topic.getShortdesc());
			// The creator's name follows a fixed label and two spaces, so a null username appears
			// as the text "null".
			mTopicCreater.setText("创建者  "+topic.getUsername());
		}
	}

}
