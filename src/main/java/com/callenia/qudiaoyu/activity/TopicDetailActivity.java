/*
 * Shows one topic's details, all taken from the launching Intent's extras rather than loaded here,
 * and wires three tap targets. onCreate reads the extras into fields, writes them to the text
 * views, and gives the follower list to a horizontal member strip. Both the member container and
 * any strip item open TopicMemberActivity with the same ctid and follower list. Tapping the
 * introduction opens PostEditActivity only for a user allowed to edit. The base activity's load,
 * cancel and save hooks do nothing here.
 */
package com.callenia.qudiaoyu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.framework.tools.DEBUG;
import com.callenia.framework.tools.HorizontalListView;
import com.callenia.framework.ui.activity.BaseActivity;
import com.callenia.framework.ui.widget.TitleBar;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.UserGlobal;
import com.callenia.qudiaoyu.adapter.HorizontalListViewAdapter;
import com.callenia.qudiaoyu.model.PicsItem;
import com.callenia.qudiaoyu.model.submodel.FollowItems;

import java.util.ArrayList;

/**
 * 话题详情界面
 */
public class TopicDetailActivity extends BaseActivity {

    private  TextView tv_topic;
    private  TextView tv_creator;
    private  TextView tv_date;
    private  TextView tv_introduce;
    private  TextView tv_member_number;
    private  TextView avatar_name;

    private String contenter;
    private String createDate;
    private String creater;
    private String title;
    private HorizontalListViewAdapter memberListAdapter;
    private RelativeLayout topic_people;
    private ArrayList<FollowItems> follows;
    private ArrayList<PicsItem> pics;
    private FollowItems followItem;
    private ImageView avatar_img;
    private TextView icon_vip;
    private String ctid;
    private String permission;//编辑话题的权限
    private String uid;
    private String mine_uid;
    private String topic_fansnum;
    TitleBar title_bar;
    LinearLayout mMemberContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);

        title_bar = (TitleBar) findViewById(R.id.title_bar);
        title_bar.setLeftClickListener(mOnBackClickListener);

        // The Intent extras are the only data source, so these keys must match what the launching
        // screen puts. An absent string extra comes back as null and is passed on as is to the
        // views and the adapter.
        follows = (ArrayList<FollowItems>) getIntent().getSerializableExtra("follows");
        title = getIntent().getStringExtra("topictitle");
        creater = getIntent().getStringExtra("topic_auter");
        createDate = getIntent().getStringExtra("topic_dateline");
        contenter = getIntent().getStringExtra("topic_contenter");
        ctid = getIntent().getStringExtra("ctid");
        permission= getIntent().getStringExtra("topic_permission");
        uid= getIntent().getStringExtra("topic_uid");
        mine_uid= getIntent().getStringExtra("topic_mine_uid");
        topic_fansnum= getIntent().getStringExtra("topic_fansnum");

        tv_topic = (TextView) findViewById(R.id.tv_topic);
        tv_creator = (TextView) findViewById(R.id.tv_creator);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_introduce = (TextView) findViewById(R.id.tv_introduce);
        tv_member_number = (TextView) findViewById(R.id.tv_member_number);
        topic_people = (RelativeLayout) findViewById(R.id.topic_people);

        tv_topic.setText(title);
        tv_creator.setText(creater);
        tv_date.setText(createDate);
        tv_introduce.setText(contenter);
        // The count is shown as received, wrapped in parentheses: for example "12" becomes "(12)".
        // No number parsing happens, so any text passes through unchanged.
        tv_member_number.setText("(" + topic_fansnum + ")");

        // Opens the full member list with the same ctid and follower list that feed the strip
        // below.
        findViewById(R.id.topic_member_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity, TopicMemberActivity.class);
                intent.putExtra("titleName", "话题成员");
                intent.putExtra("ctid", ctid);
                intent.putExtra("follows", follows);
                startActivity(intent);
            }
        });

        tv_introduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //权限不为null并且不为空
                if (permission!=null && !permission.equals("")){
                    // These values are only logged. mine_uid takes no part in the edit check,
                    // which compares against the global UID instead.
                    DEBUG.i("permission:"+permission);
                    DEBUG.i("uid:"+uid);
                    DEBUG.i("mine_uid:"+mine_uid);
                    //permission=1代表创建者能编辑
                    if (UserGlobal.UID!=null&& "1".equals(permission) && UserGlobal.UID.equals(uid)){
                        Intent in = new Intent();
                        in.setClass(mActivity, PostEditActivity.class);
                        // Passes the current introduction text so the editor starts from it, along
                        // with ctid to identify the topic.
                        in.putExtra("content",contenter);
                        in.putExtra("ctid",ctid);
                        startActivity(in);
                    }
                }

            }
        });

        HorizontalListView memberListView = (HorizontalListView) findViewById(R.id.topic_images_container);
        memberListAdapter = new HorizontalListViewAdapter(this, follows);
        memberListView.setAdapter(memberListAdapter);
        // A tap on any strip item ignores the position and opens the whole member list, the same
        // as a container click.
        memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(mActivity, TopicMemberActivity.class);
                intent.putExtra("titleName", "话题成员");
                intent.putExtra("ctid", ctid);
                intent.putExtra("follows", follows);
                startActivity(intent);
            }

        });
    }

    /**
     * Left empty because all content arrives through the Intent, so there is nothing to load,
     * cancel or save.
     */
    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onLoadCancelled() {

    }

    @Override
    protected void saveTemp() {

    }
}
