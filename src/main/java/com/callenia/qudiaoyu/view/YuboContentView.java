/*
 * Renders the header of a post detail screen: author, time, location, linkified body text, picture
 * grid, a follow toggle and two tabs switching between comments and likes. setItem caches the
 * thread and author id, derives the follow state and redraws everything; the tab and follow
 * handlers reuse that cached model, so setItem has to come first. Tab changes and follow taps are
 * reported to optional listeners set through setPostTabListener and setFocusListener, while the
 * follow request itself is sent from here through FollowQuickApi. A long press on the body offers
 * copying its whole text to the clipboard.
 */
package com.callenia.qudiaoyu.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.framework.tools.Tools;
import com.callenia.framework.ui.widget.AvatarView;
import com.callenia.framework.ui.widget.ClickCopyableTextView;
import com.callenia.framework.ui.widget.IconTextView;
import com.callenia.framework.ui.widget.MutiPicGridView;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.UserGlobal;
import com.callenia.qudiaoyu.activity.WebViewActivity;
import com.callenia.qudiaoyu.api.quickapi.FollowQuickApi;
import com.callenia.qudiaoyu.model.YuboModel;
import com.callenia.qudiaoyu.model.submodel.ThreadItem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YuboContentView extends FrameLayout {
    /**
     * Values passed to onPostTabChanged and kept in mPostTab; TAB_COMMENT is the initial
     * selection.
     */
    public static final int TAB_COMMENT = 0;
    public static final int TAB_PRAISE = 1;

    private Context mContext;

    private AvatarView mUserAvatarView;
    private TextView mUserNameView;
    private TextView mTimeView;
    private TextView mFocusView;
    protected TextView mLocationIcon;
    protected TextView mLocationTextView;
    private ClickCopyableTextView mContentView;
    private MutiPicGridView mGridView;

    private TextView mCommentTabBtn;
    private TextView mPraiseTabBtn;
    private RelativeLayout mFocusBtn;
    private IconTextView mFocusIcon;

    private int mPostTab = TAB_COMMENT;

    private String mAuthorId;
    /**
     * Local follow state; setItem seeds it from the thread, focusClick flips it, and
     * updateFocusStatus overwrites it.
     */
    boolean mIsFocused = false;

    onPostTabListener mTabListener;
    onFocusListener mFocusListener;

    private YuboModel mYuboModel;
    private ThreadItem mThreadItem;

    public YuboContentView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public YuboContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public YuboContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_yubo_content, null);
        mUserAvatarView = (AvatarView) view.findViewById(R.id.view_avatar);
        mUserNameView = (TextView) view.findViewById(R.id.text_username);
        mTimeView = (TextView) view.findViewById(R.id.text_date);
        mFocusBtn = (RelativeLayout) view.findViewById(R.id.btn_focus);
        mFocusIcon = (IconTextView) view.findViewById(R.id.icon_focus);
        mFocusView = (TextView) view.findViewById(R.id.text_focus);
        mLocationIcon = (IconTextView) view.findViewById(R.id.icon_location);
        mLocationTextView = (TextView) view.findViewById(R.id.text_location);
        mContentView = (ClickCopyableTextView) view.findViewById(R.id.tv_content);
        mGridView = (MutiPicGridView) view.findViewById(R.id.gridview_pics);

        mCommentTabBtn = (TextView) view.findViewById(R.id.tab_btn_comment);
        mPraiseTabBtn = (TextView) view.findViewById(R.id.tab_btn_praise);

        mContentView.setOnLongClickListener(mCopyPressedListener);

        mFocusBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        focusClick();
                    }
                }
        );
        mCommentTabBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentTabClick();
                    }
                }
        );
        mPraiseTabBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        praiseTabClick();
                    }
                }
        );

        addView(view);
    }

    public void setItem(YuboModel yuboModel) {
        mYuboModel = yuboModel;
        if (mYuboModel != null) {
            mThreadItem = mYuboModel.getVariables().getThread();
            mAuthorId = mThreadItem.getAuthorid();
            // Only the exact string "1" means followed; null or any other value reads as not
            // followed.
            mIsFocused = "1".equals(mThreadItem.getFollowed());
            refreshView();
        }
    }

    private void refreshView() {
        // The follow button is hidden when the post's author id equals UserGlobal.UID.
        if (mAuthorId.equals(UserGlobal.UID)) {
            mFocusBtn.setVisibility(GONE);
        }
        ThreadItem thread = mYuboModel.getVariables().getThread();
        mUserNameView.setText(thread.getAuthor());
        mTimeView.setText(Tools.calculateLastTime(thread.getDateline()));
        setContentView(thread.getSubject());
        mGridView.setItems(mYuboModel.getVariables().getPics());
        // Redraws tab labels with the tab already selected, so a refresh keeps the current tab
        // choice instead of resetting to comments.
        updateTabStatus(mPostTab);
        updateFocusStatus(mIsFocused);

        mUserAvatarView.setAvatarInfo(thread.getAuthorid(), thread.getVerify5(), thread.getAvatar());

        // The location row is hidden and cleared when the city is missing or its id is null or
        // empty; the city name is shown otherwise.
        if (thread.getCity() == null || thread.getCity().getId() == null || "".equals(thread.getCity().getId())) {
            mLocationIcon.setVisibility(GONE);
            mLocationTextView.setVisibility(GONE);
            mLocationTextView.setText("");
        } else {
            mLocationIcon.setVisibility(VISIBLE);
            mLocationTextView.setVisibility(VISIBLE);
            mLocationTextView.setText(thread.getCity().getName());
        }
    }

    // Shows the content with every link-like piece turned into a clickable span.
    private void setContentView(String content) {
        Pattern pattern = Pattern.compile("https?://[-0-9A-Za-z:/_#?=.&%~+@$*]*", Pattern.CASE_INSENSITIVE);

        Matcher m = pattern.matcher(content);
        SpannableString sps = new SpannableString(content);
        int startPoint = 0;
        int endPoint = 0;
        while (m.find(startPoint)) {
            endPoint = m.end();
            String hit = m.group();
            ClickableSpan clickSpan = new NoLineClickSpan(hit);
            // endPoint minus the match length equals the match start; SPAN_EXCLUSIVE_EXCLUSIVE
            // keeps text inserted at either edge outside the link.
            sps.setSpan(clickSpan, endPoint - hit.length(), endPoint, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            startPoint = endPoint;
        }
        mContentView.setText(sps);
    }

    private void commentTabClick() {
        updateTabStatus(TAB_COMMENT);
        if (mTabListener != null) {
            mTabListener.onPostTabChanged(TAB_COMMENT);
        }
    }

    private void praiseTabClick() {
        updateTabStatus(TAB_PRAISE);
        if (mTabListener != null) {
            mTabListener.onPostTabChanged(TAB_PRAISE);
        }
    }

    /**
     * Both labels are rebuilt from the thread's reply and like counts, and only the selected one
     * is wrapped in a black font tag through Html.fromHtml; with 3 replies and TAB_COMMENT
     * selected, the comment label reads 评论（3） in black while the like label keeps the default
     * color.
     */
    private void updateTabStatus(int tab) {
        mPostTab = tab;
        int comments = mYuboModel.getVariables().getThread().getReplies();
        int praises = mYuboModel.getVariables().getThread().getRecommend_add();
        if (tab == TAB_COMMENT) {
            mCommentTabBtn.setText(Html.fromHtml("<font color=#000000>评论</font>（" + comments + "）"));
            mPraiseTabBtn.setText("赞（" + praises + "）");
        } else {
            mCommentTabBtn.setText("评论（" + comments + "）");
            mPraiseTabBtn.setText(Html.fromHtml("<font color=#000000>赞</font>（" + praises + "）"));
        }
    }

    /**
     * The state flips and the follow or unfollow request goes out before any answer arrives, then
     * the icon and the listener follow the new state; a second tap sends the opposite request.
     */
    private void focusClick() {
        mIsFocused = !mIsFocused;

        if (mIsFocused) {
            FollowQuickApi.getInstance().followUser(mAuthorId);
        } else {
            FollowQuickApi.getInstance().unFollowUser(mAuthorId);
        }

        updateFocusStatus(mIsFocused);

        if (mFocusListener != null) {
            mFocusListener.onFocusClick(mIsFocused);
        }
    }

    /**
     * Public so the host can set the icon from outside; it also rewrites mIsFocused so a later tap
     * flips from the value shown.
     */
    public void updateFocusStatus(boolean isFocused) {
        if (isFocused) {
            mFocusIcon.setText(mContext.getResources().getString(R.string.check_icon));
        } else {
            mFocusIcon.setText(mContext.getResources().getString(R.string.add_icon));
        }
        mIsFocused = isFocused;
    }

    public void setPostTabListener(onPostTabListener l) {
        mTabListener = l;
    }

    public void setFocusListener(onFocusListener l) {
        mFocusListener = l;
    }


    /**
     * Replaces the clipboard's current content with the given text.
     */
    public void copyAction(String content, Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content);
    }

    /**
     * Returning true consumes the long press, so no ordinary click follows it. The dialog has a
     * single copy entry, so which is not checked and the choice copies the full displayed text,
     * links included.
     */
    private OnLongClickListener mCopyPressedListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {

            Dialog dialog = new AlertDialog.Builder(mContext).setTitle("操作")
                    .setItems(new String[]{"复制"}, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            copyAction(mContentView.getText().toString(), mContext);
                            Tools.showToast(mContext, "文本已复制到粘贴板");
                        }
                    }
                    ).create();
            dialog.show();
            return true;
        }
    };

    /**
     * Link span that opens the matched URL in WebViewActivity through the "url" extra.
     * updateDrawState sets only the color and does not call the superclass, so the default link
     * underline is not drawn.
     */
    class NoLineClickSpan extends ClickableSpan {
        String text;

        public NoLineClickSpan(String text) {
            super();
            this.text = text;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.BLUE);
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent();
            intent.setClass(mContext, WebViewActivity.class);
            intent.putExtra("url", text);
            mContext.startActivity(intent);
        }
    }

    /**
     * Receives TAB_COMMENT or TAB_PRAISE after the tab labels have already been redrawn.
     */
    public interface onPostTabListener {
        public void onPostTabChanged(int type);
    }

    /**
     * Receives the new follow state after the request was sent and the icon updated.
     */
    public interface onFocusListener {
        public void onFocusClick(boolean focusStatus);
    }
}
