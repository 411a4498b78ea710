/*
 * Binds one topic list row: the constructors chain to the three-argument form, which inflates the
 * row layout once and keeps references to its image and text views, and setTopic later fills them
 * from a TopicListItem. The read count is shortened to whole ten-thousands once it passes 10000.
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

public class TopicListItemView extends FrameLayout {
    private ImageView mImageView;
    private TextView mTopicTextView;
    private TextView mTopicContentTextView;
    private Context mContext;
    private TextView mTopicYubo;
    private TextView mTopicFans;
    private TextView mTopicViews;

    public TopicListItemView(Context context) {
        this(context, null);
    }

    public TopicListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    /**
     * Inflated without a parent, so the layout root's own layout attributes are not applied; the
     * inflated RelativeLayout becomes this frame's only child.
     */
    private void initView() {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_topic_list, null);
        mImageView = (ImageView) view.findViewById(R.id.topic_image);
        mTopicTextView = (TextView) view.findViewById(R.id.textview_topic);
        mTopicContentTextView = (TextView) view.findViewById(R.id.textview_topic_content);
        mTopicYubo = (TextView) view.findViewById(R.id.tv_yubo);
        mTopicFans = (TextView) view.findViewById(R.id.tv_fans);
        mTopicViews = (TextView) view.findViewById(R.id.tv_read);
        addView(view);
    }

    public void setTopic(TopicListItem topic) {
        if (topic != null) {
            // A null or empty logo leaves the image view untouched, keeping whatever image it
            // showed before.
            if (topic.getLogo() != null && !topic.getLogo().equals("")) {
                Tools.setImage(topic.getLogo(), mImageView);
            }
            mTopicTextView.setText(topic.getName());
            mTopicContentTextView.setText(topic.getShortdesc());
            mTopicYubo.setText("鱼博 " + topic.getThreadnum());
            mTopicFans.setText("粉丝 " + topic.getFollownum());


            // An empty views string counts as 0. Above 10000 the value is integer-divided: "25000"
            // gives 2 and shows 2万阅读, while exactly "10000" takes the else branch and shows
            // 10000阅读. A null views string leaves the previous text in place.
            if (topic.getViews() != null) {
                if (Long.parseLong(topic.getViews().equals("") ? "0" : topic.getViews()) > 10000) {
                    mTopicViews.setText(Long.parseLong(topic.getViews()) / 10000 + "万阅读");
                } else {
                    mTopicViews.setText((topic.getViews().equals("") ? "0" : topic.getViews()) + "阅读");
                }
            }
        }
    }
}
