/*
 * Shows an end-of-broadcast reward screen for one live id (vid), which is passed in through the
 * intent extra "extra_vid". start() builds the launch intent, and onCreate reads vid before
 * building the views. It then wires two close buttons and attaches a static pay-list adapter, and
 * finally sends a GrowthDataRequest whose BroadcastRewardCallback holds this activity.
 * getUiHandler exposes the activity's main handler to helper classes that hold a reference to it.
 * reportRewardEvent sends one "kewl_endlive_reward" analytics event, tagged with an action code: 1
 * when data loading starts, 4 when either close button is tapped.
 */
package com.app.user.anchor.level;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.api.UserSession;
import app.growth.BroadcastRewardCallback;
import app.growth.GrowthDataRequest;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;

import com.app.LiveMeCommonFlavor;
import com.app.common.http.HttpManager;
import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;
import com.app.view.LowMemImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class BroadcastRewardListAct extends BaseActivity {
    public TextView timeText; //主播时长
    public TextView watchNumText; //观众数量
    public TextView payNumText; //充值人数
    public TextView kcoinNumText; //收益KCoin
    public PullToRefreshListView rankingListView;
    public AnchorLevelPayListAdapter payListAdapter;
    public View emptyView;
    public LowMemImageView closeButton;
    public LowMemImageView closeButton2;
    public View headerLayout;
    public TextView bottomTipsText;

    public String vid;

    /**
     * Static accessor for the activity's main-thread handler, so package classes holding this
     * activity can post UI work onto it.
     */
    public static Handler getUiHandler(BroadcastRewardListAct act) {
        return act.mainHandler;
    }

    /**
     * Returns without starting anything when context is null, vid is null or empty, or
     * BaseActivity.createIntent returns null.
     */
    public static void start(Context context, String vid) {
        if (null == context || TextUtils.isEmpty(vid))
            return;
        Intent intent = BaseActivity.createIntent(context, BroadcastRewardListAct.class);
        if (null != intent) {
            intent.putExtra("extra_vid", vid);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: readPageFrom must set vid before initViews copies it into the
        // adapter, and before loadData sends it in the request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_broadcast_reward);
        readPageFrom();
        initTitle();
        initViews();
        loadData();
    }

    private void initTitle() {
        headerLayout = findViewById(R.id.live_data_header_layout);
        closeButton = (LowMemImageView) findViewById(R.id.iv_close);
        // Both close buttons behave the same way: they finish with a transition and report action
        // 4, using "0" as the guid and 0 for sn and followState.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithTransition();
                reportRewardEvent(4, vid, "0", 0, 0);
            }
        });

        closeButton2 = findViewById(R.id.iv_close2);
        closeButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithTransition();
                reportRewardEvent(4, vid, "0", 0, 0);
            }
        });

        bottomTipsText = findViewById(R.id.bottom_tips_tv);
        if (UserSession.AccountManagerHolder.getAccount().level >= 30) {
            LiveMeCommonFlavor.isRestricted();
        }
        // The second close button and the bottom tips are shown unconditionally, whatever the
        // account level is.
        closeButton2.setVisibility(View.VISIBLE);
        bottomTipsText.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        timeText = (TextView) findViewById(R.id.tv_time);
        watchNumText = (TextView) findViewById(R.id.txt_live_end_watch_num);
        payNumText = (TextView) findViewById(R.id.tv_pay_num);
        kcoinNumText = (TextView) findViewById(R.id.txt_live_end_kcoin_num);
        emptyView = findViewById(R.id.ll_empty);
        rankingListView = (PullToRefreshListView) findViewById(R.id.ranking_list_data);
        // Pull-to-refresh is disabled, so the list never reloads itself; new data comes only
        // through another loadData call.
        rankingListView.setMode(PullToRefreshBase.Mode.DISABLED);
        payListAdapter = new AnchorLevelPayListAdapter(this);
        // roomId is copied before the adapter is attached, so the adapter already has the live id
        // when the list first asks it for rows.
        payListAdapter.roomId = vid;
        rankingListView.setAdapter(payListAdapter);
    }

    /**
     * Shows the loading tip, then sends the request; the response is delivered to a
     * BroadcastRewardCallback built around this activity.
     */
    protected void loadData() {
        showLoadingMessage();
        GrowthDataRequest growthDataRequest = new GrowthDataRequest(vid, new BroadcastRewardCallback(this));
        HttpManager.getInstance().send(growthDataRequest);
        // Action 1 is reported right when the request is sent, not when its response arrives.
        reportRewardEvent(1, vid, "0", 0, 0);
    }

    @Override
    public boolean readPageFrom() {
        // vid keeps its previous value (null on a fresh instance) when the intent is null, and
        // becomes null when the extra is absent; start() always supplies a non-empty one.
        Intent intent = getIntent();
        if (null != intent) {
            vid = intent.getStringExtra("extra_vid");
        }
        return super.readPageFrom();
    }

    /**
     * Null liveId, guid or user id are sent as empty strings. The account level is read fresh on
     * every call, and flush() runs only after all params are set.
     */
    public static void reportRewardEvent(int action, String liveId, String guid, int sn, int followState) {
        String eventName = "kewl_endlive_reward";
        ReportEvent report = new KewlReport(eventName);
        report.params.put("action", Integer.valueOf(action));
        report.putSanitizedString("liveid2", liveId == null ? "" : liveId);
        report.putSanitizedString("guid", guid == null ? "" : guid);
        report.params.put("sn", Integer.valueOf(sn));
        report.params.put("followstate", Integer.valueOf(followState));
        String userId = UserSession.AccountManagerHolder.getUserId();
        report.putSanitizedString("userid2", userId != null ? userId : "");
        long level = UserSession.AccountManagerHolder.getAccount().level;
        report.params.put("level2", Long.valueOf(level));
        report.flush();
    }
}
