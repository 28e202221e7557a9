package com.app.user.topic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.common.http.HttpManager;
import app.user.topic.callback.TopicSubscribeCallback;
import app.user.topic.model.TopicInfo;
import topic.listener.TopicClickListener;
import topic.request.SubscribeTopicRequest;
import topic.util.TopicUtils;

import com.app.live.activity.BaseActivity;
import com.app.user.topic.dialog.TopicSubscribeSuccessDialog;
import com.app.user.topic.fragment.TopicDetailVideoListFragment;
import com.joyinme.cheezlive.R;

/**
 * The page of one topic: its name, a follow button and the topic's video list
 * (TopicDetailVideoListFragment, page type 1). The list's first load hands back the TopicInfo;
 * the follow button sends a SubscribeTopicRequest whose answer TopicSubscribeCallback applies.
 */
public class TopicDetailActivity extends BaseActivity implements TopicClickListener, View.OnClickListener {

    public static final String EXTRA_TOPIC_ID = "extra_topic_id";
    public static final String EXTRA_TOPIC_NAME = "extra_topic_name";
    public static final String EXTRA_FROM = "extra_from";
    public static final String EXTRA_MODULE_TYPE = "extra_module_type";

    public String topicId;
    public String topicName;
    public byte pageFrom;
    /** The topic as the list's first load returned it; its isFollow is updated on (un)subscribe. */
    public TopicInfo topic;
    public TopicSubscribeSuccessDialog subscribeSuccessDialog;
    public TextView titleView;
    public TextView followView;

    public static void start(Context context, String topicId, String topicName, byte from) {
        start(context, topicId, topicName, from, 0);
    }

    public static void start(Context context, String topicId, String topicName, byte from, int moduleType) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra(EXTRA_TOPIC_ID, topicId);
        intent.putExtra(EXTRA_TOPIC_NAME, topicName);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_MODULE_TYPE, moduleType);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context, String topicId, String topicName, byte from) {
        start(context, topicId, topicName, from);
    }

    public static Handler getHandler(TopicDetailActivity activity) {
        return activity.mainHandler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        topicId = intent.getStringExtra(EXTRA_TOPIC_ID);
        topicName = intent.getStringExtra(EXTRA_TOPIC_NAME);
        pageFrom = intent.getByteExtra(EXTRA_FROM, (byte) 0);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        titleView.setText(TopicUtils.ensureHashPrefix(topicName));
        root.addView(titleView);
        followView = new TextView(this);
        followView.setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
        followView.setGravity(Gravity.CENTER_VERTICAL);
        showFollow();
        followView.setOnClickListener(this);
        root.addView(followView);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);

        getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), TopicDetailVideoListFragment.newInstance(1, topicId, topicName, pageFrom))
                .commitAllowingStateLoss();
    }

    @Override
    public void onTopicSelected(TopicInfo info) {
        if (info == null) {
            return;
        }
        topic = info;
        if (info.topicName != null && info.topicName.length() > 0) {
            titleView.setText(TopicUtils.ensureHashPrefix(info.topicName));
        }
        showFollow();
    }

    /** The follow control reads Following while the topic is followed, Follow otherwise. */
    public void showFollow() {
        followView.setText(topic != null && topic.isFollow == 1 ? R.string.following : R.string.anchor_follow);
    }

    /** Follows the topic when it is not followed, unfollows it otherwise. */
    @Override
    public void onClick(View view) {
        if (view != followView || topic == null) {
            return;
        }
        int status = topic.isFollow == 1 ? 0 : 1;
        showLoadingMessage();
        HttpManager.getInstance().send(new SubscribeTopicRequest(topicId, status,
                new TopicSubscribeCallback(this, status)));
    }

    public void hideLoading() {
        dismissTip();
    }
}
