/*
 * Renders one row of a follow or fans list and lets the user follow or unfollow the person shown
 * in it. initView inflates the row once and wires the focus button. setFollowItem then keeps the
 * item, decodeData copies the other user's id, name, relation bits and profile fields into the
 * protected fields, and setData pushes those fields into the child views. A click flips isFocused,
 * writes the new bit back into the held item, redraws the button and sends a follow or unfollow
 * request, so setFollowItem must have run before the button is used.
 */
package com.callenia.qudiaoyu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.framework.tools.DEBUG;
import com.callenia.framework.ui.widget.AvatarView;
import com.callenia.framework.ui.widget.IconTextView;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.UserGlobal;
import com.callenia.qudiaoyu.api.quickapi.FollowQuickApi;
import com.callenia.qudiaoyu.model.submodel.FollowListItem;

public class FollowListItemView extends FrameLayout {

    protected Context mContext;

    /**
     * Item last bound; the click listener writes the changed follow level back into it, so a later
     * rebind of the same item shows the new state.
     */
    protected FollowListItem mItem;
    // data
    protected String uid;
    protected String username;
    protected boolean isFocused; // current user focused
    protected boolean isFans; // user is fans of current user
    protected String sign;
    protected String vip;
    protected String avatarUrl;
    protected String sex;

    private AvatarView mAvatarView;
    private TextView mUserNameView;
    private TextView mSubNameView;
    private IconTextView mSexIcon;
    private RelativeLayout mFocusBtn;
    private IconTextView mFocusIcon;
    private TextView mFocusView;

    public FollowListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    public FollowListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public FollowListItemView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflated with no parent, so the layout_ attributes on the XML root are not applied; the
        // root is attached to this frame by addView below.
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(mContext).inflate(
                R.layout.item_fans_list, null);

        mAvatarView = (AvatarView) root.findViewById(R.id.view_avatar);
        mUserNameView = (TextView) root.findViewById(R.id.tv_name);
        mSubNameView = (TextView) root.findViewById(R.id.tv_person_introduce);
        mSexIcon = (IconTextView) root.findViewById(R.id.img_sex);
        mFocusBtn = (RelativeLayout) root.findViewById(R.id.btn_focus);
        mFocusIcon = (IconTextView) root.findViewById(R.id.icon_focus);
        mFocusView = (TextView) root.findViewById(R.id.text_focus);

        // Wired only once here; the listener reads uid and mItem at click time, so it always acts
        // on whichever item was bound last.
        mFocusBtn.setOnClickListener(mFocusClickListener);

        this.addView(root);
    }

    public void setFollowItem(FollowListItem item) {
        mItem = item;
        decodeData(item);
        setData();

    }

    /**
     * The item links two users, and the row shows whichever one is not the signed-in user.
     * Example: UID "7", item uid "7" and followuid "9" gives uid "9" with fusername; item uid "5"
     * gives uid "5" with username. item.getUid() must not be null.
     */
    protected void decodeData(FollowListItem item) {
        if (item.getUid().equals(UserGlobal.UID)) {
            this.uid = item.getFollowuid();
            this.username = item.getFusername();
        } else {
            this.uid = item.getUid();
            this.username = item.getUsername();
        }
        // Example: follow level 3 sets both flags, 1 sets only isFocused, 2 only isFans, and 0
        // neither; other bits are ignored.
        this.isFocused = (item.getFollowlevel() & 0x01) == 0x01; // followed bit of follow level
        this.isFans = (item.getFollowlevel() & 0x02) == 0x02; // fans bit of follow level
        DEBUG.i("isFocused:" + isFocused + "   isFans:" + isFans);
        this.sign = item.getSightml();
        this.vip = item.getVerify5();
        this.avatarUrl = item.getAvatar();
        this.sex = item.getGender();
    }

    private void setData() {
        mAvatarView.setAvatarInfo(uid, vip, avatarUrl);
        mUserNameView.setText(username);
        mSubNameView.setText(sign);
        setSex();
        setFocusStatus();
    }

    protected void setSex() {
        UserGlobal.setGenderIcon(sex, mSexIcon, mContext);
    }

    /**
     * Picks one of three button looks: mutual follow in blue, following only in the subtext
     * colour, and not following in orange. The fans-only case falls through to the third branch
     * and shows the same button as no relation.
     */
    protected void setFocusStatus() {
        if (isFans && isFocused) {
            mFocusIcon.setText(getResources().getString(
                    R.string.user_add_mutal_icon));
            mFocusIcon.setTextColor(getResources().getColor(R.color.blue));
            mFocusView.setText("已互相关注");
            mFocusView.setTextColor(getResources().getColor(R.color.black));
        } else if (isFocused) {
            mFocusIcon.setText(getResources().getString(
                    R.string.user_added_icon));
            mFocusIcon.setTextColor(getResources().getColor(
                    R.color.yubo_subtext_color));
            mFocusView.setText("已关注");
            mFocusView.setTextColor(getResources().getColor(R.color.black));
        } else {
            mFocusIcon.setText(getResources().getString(R.string.user_add_icon));
            mFocusIcon.setTextColor(getResources().getColor(
                    R.color.orange_qudiaoyu));
            mFocusView.setText("加关注");
            mFocusView.setTextColor(getResources().getColor(
                    R.color.orange_qudiaoyu));
        }
    }

    protected OnClickListener mFocusClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The button is redrawn before the request is sent, so the row changes at once and
            // does not wait for the server.
            isFocused = !isFocused;
            // Keeps only the fans bit and adds the followed bit from the new state. Example: level
            // 3 clicked gives (3 & 2) + 0 = 2; level 2 clicked gives 2 + 1 = 3; level 0 gives 1.
            mItem.setFollowlevel((mItem.getFollowlevel() & 0x02)
                    + ((isFocused) ? 1:0));
            setFocusStatus();
            
            if (isFocused) {
                FollowQuickApi.getInstance().followUser(uid);
            } else {
                FollowQuickApi.getInstance().unFollowUser(uid);
            }
        }
    };
}
