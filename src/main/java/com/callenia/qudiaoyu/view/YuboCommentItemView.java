/*
 * Shows one comment on a post: construction inflates the row layout and wires two click handlers,
 * and setPostItem stores a PostListItem and pushes its author, relative time, message, avatar and
 * optional quote into the views. The handlers read the stored item at click time, so they act on
 * whichever item was set last. Tapping the avatar opens the author's home page; tapping the
 * message opens CommentActivity to reply to this post, with the result coming back to the hosting
 * activity under request code 1.
 */
package com.callenia.qudiaoyu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.framework.tools.Tools;
import com.callenia.framework.ui.widget.AvatarView;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.activity.CommentActivity;
import com.callenia.qudiaoyu.activity.UserHomePageActivity;
import com.callenia.qudiaoyu.model.submodel.PostListItem;

public class YuboCommentItemView extends FrameLayout {
    private Context mContext;

    private TextView mUserNameView;
    private TextView mTimeView;
    private TextView mContentView;
    private TextView mQuoteView;
    private AvatarView mUserAvatarView;

    /**
     * Item last passed to setPostItem; read by both click handlers and by refreshView.
     */
    private PostListItem mItem;

    public YuboCommentItemView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public YuboCommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public YuboCommentItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_yubo_comment, null);
        mUserAvatarView = (AvatarView) view.findViewById(R.id.view_comment_avatar);
        mUserNameView = (TextView) view.findViewById(R.id.text_comment_username);
        mTimeView = (TextView) view.findViewById(R.id.text_time);
        mContentView = (TextView) view.findViewById(R.id.text_comment_content);
        mQuoteView = (TextView) view.findViewById(R.id.tv_quote);

        // Passes the author id as the "uid" extra to UserHomePageActivity.
        mUserAvatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, UserHomePageActivity.class);
                intent.putExtra("uid", mItem.getAuthorid());
                mContext.startActivity(intent);
            }
        });

        mContentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no item set yet, tapping the message does nothing. The reply screen gets
                // the thread id, post id, the reply type constant and a quote text built from the
                // item; the context must be an Activity for the result call.
                if (mItem != null) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, CommentActivity.class);
                    intent.putExtra("tid", mItem.getTid());
                    intent.putExtra("type", CommentActivity.POST_TYPE_REPLY);
                    intent.putExtra("pid", mItem.getPid());
                    intent.putExtra("quote", CommentActivity.getNoticetrimstr(mItem));
                    ((Activity) mContext).startActivityForResult(intent, 1);
                }
            }
        });
        addView(view);
    }

    public void setPostItem(PostListItem item) {
        mItem = item;
        // A null item is stored but leaves the currently shown texts unchanged.
        if (mItem != null) {
            refreshView();
        }
    }

    private void refreshView() {
        mUserNameView.setText(mItem.getAuthor());
        mTimeView.setText(Tools.calculateLastTime(mItem.getDbdateline()));

        mContentView.setText(mItem.getMessage());

        mUserAvatarView.setAvatarInfo(mItem.getAuthorid(), mItem.getVerify5(), mItem.getAvatar());

        // The quote line appears only for a non-null, non-empty quote; otherwise its text is also
        // cleared, so a later item without a quote shows nothing left from an earlier one.
        if (mItem.getQuote() != null && !"".equals(mItem.getQuote())) {
            mQuoteView.setText(mItem.getQuote());
            mQuoteView.setVisibility(VISIBLE);
        } else {
            mQuoteView.setText("");
            mQuoteView.setVisibility(GONE);
        }
    }
}
