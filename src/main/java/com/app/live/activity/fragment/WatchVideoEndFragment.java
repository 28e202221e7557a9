/*
 * Shows the end screen of a live or replay: a reason text, the anchor's profile with a follow
 * button, and recommended anchors. onCreateView inflates the view once, then initData calls
 * setEndState with the values stored by setPageData, requests anchor info, and, unless endType is
 * 1, sends an audience-end request whose result goes to WatchVideoEndObserver. Anchor info arrives
 * in a network callback, is applied on mainHandler, and refreshViews then redraws. onStart records
 * when the page was first shown, and the close button turns that into a stay-length report.
 */
package com.app.live.activity.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics2.HiveReport;
import app.api.UserSession;
import app.config.AlgDataReporter;
import app.config.AppNavigator;
import app.dialog.support.FollowManager;
import app.hostcheck.AppHelper;
import app.live.fragment.listener.WatchVideoEndCallback;
import app.live.fragment.listener.WatchVideoEndObserver;
import app.live.uplive.AudienceEndRequest;
import app.log2.CommonStrings;
import app.navigation.ServiceLocator;
import app.net.callback.ResultCallback;

import com.app.common.http.HttpManager;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.LiveEndRecommendAdapter;
import com.app.livesdk.R;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.app.user.view.RoundImageView;

import java.util.List;

public class WatchVideoEndFragment extends ShareBaseFragment implements View.OnClickListener {

    /**
     * Set by setReportValues and read by the reports in setEndState.
     */
    public int reportState;
    public int reportIndex;

    /**
     * Host activity, assigned from getActivity() in setEndState; null until then.
     */
    public LiveVideoPlayerActivity playerActivity;

    public View rootView;
    public TextView descView;
    public TextView descView2;
    public RoundImageView avatarView;
    public TextView nameView;
    public View followView;
    public Group followGroup;
    public View closeView;
    /**
     * Set by setPageData and replaced by the profile fetched in requestAnchorInfo.
     */
    public AccountInfo anchorInfo;

    public RecyclerView recommendView;
    public LiveEndRecommendAdapter recommendAdapter;
    public Group recommendGroup;
    /**
     * refreshViews shows the recommend group only when this list is non-null and non-empty.
     */
    public List<AccountInfo> recommendList;

    // Is the anchor account followed
    public boolean followed = true;
    /**
     * Set on a follow tap so that later follow taps return early until it is cleared.
     */
    public volatile boolean followInProgress = false;
    public int sourceType = 0;
    /**
     * -1 means no start time; onStart sets it only while it is -1, and the close button resets it
     * after measuring, so the stay runs from the first start to the close.
     */
    public long pageStartTime = -1;
    public long pageStayLength;

    public VideoDataInfo videoInfo = null;//Video or Replay data info
    /**
     * Stored by setPageData and passed to setEndState, which takes the video from the host's
     * current player fragment instead.
     */
    public VideoDataInfo pendingVideoInfo = null;
    /**
     * In state 1, the state whose text is the connection error, requestAnchorInfo and initData
     * send no requests.
     */
    public int endType;
    public boolean isLive = false;
    /**
     * Holds the isURLPlayer value from setPageData and is passed on to setEndState.
     */
    public int extraFlag = 0;

    @Override
    public boolean isUserVisible() {
        return (rootView != null && rootView.getVisibility() == View.VISIBLE);
    }

    @LayoutRes
    public int getLayoutResId() {
        return R.layout.layout_watch_video_end;
    }

    public void requestAnchorInfo() {
        // No profile request is made in state 1, without a video, without a live host activity, or
        // when the viewer is the anchor.
        if (endType == 1) {
            return;
        }
        if (videoInfo == null) {
            return;
        }
        if (playerActivity == null || playerActivity.isActivityDestroyed()) {
            return;
        }
        if (UserSession.AccountManagerHolder.getUid().equals(videoInfo.getUserId())) {
            return;
        }
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(final int return_code, final Object messageObj) {
                // Only a result code of 1 with an AccountInfo is applied; any other result leaves
                // the views as they are.
                if (return_code == 1 && messageObj instanceof AccountInfo) {
                    // Fields and views are updated on the main thread through mainHandler.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            WatchVideoEndFragment.this.anchorInfo = (AccountInfo) messageObj;
                            // followed comes from the anchor's followType through isBannedCodeA;
                            // when true, refreshViews hides the follow group.
                            followed = AccountInfo.isBannedCodeA(anchorInfo.followType);

                            refreshViews();
                        }
                    });
                }
            }
        };
        NotiShowConfig.requestByTwoKeys(videoInfo.getUserId(), videoInfo.getVid(), 0, callback);
    }

    public void initViews() {
        descView = (TextView) findViewById(R.id.txt_end_watch_desc);
        descView2 = (TextView) findViewById(R.id.txt_end_watch_desc2);

        avatarView = (RoundImageView) findViewById(R.id.live_end_user_image);
        avatarView.setOnClickListener(this);
        avatarView.setImageResource(R.drawable.video_shot_default);

        nameView = (TextView) findViewById(R.id.live_end_user_name_tv);

        followView = findViewById(R.id.txt_watch_end_follow);
        followView.setOnClickListener(this);
        followGroup = (Group) findViewById(R.id.group_follow);

        closeView = findViewById(R.id.img_close);
        closeView.setOnClickListener(this);

        recommendGroup = (Group) findViewById(R.id.group_recommend);
        recommendView = (RecyclerView) findViewById(R.id.recycler_recommend);
        // Recommended anchors appear in a single horizontal row.
        recommendView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recommendAdapter = new LiveEndRecommendAdapter(new LiveEndRecommendAdapter.OnRecommendClickListener() {
            @Override
            public void onRecommendClick(AccountInfo info) {
                // Clicks after the activity is gone do nothing.
                if (!isActivityAlive()) {
                    return;
                }
                String recommendAnchorId = info.uid;
                String videoId = info.getVideoId();

                // Without a video id, the recommended anchor's profile opens; with one, its replay
                // opens in a new player activity and the current player is finished.
                if (TextUtils.isEmpty(videoId)) {
                    ((AppNavigator) ServiceLocator.getInstance().navigator)
                            .openProfile(activity, recommendAnchorId, 103);
                } else {

                    Intent intent = new Intent();
                    LiveVideoPlayerFragment.attachReplayExtras(intent, videoId, 113, true);
                    intent.setClass(activity, LiveVideoPlayerActivity.class);
                    startActivity(intent);
                    if (null != playerActivity) {
                        playerActivity.finish();
                    }
                }
            }
        });
        recommendView.setAdapter(recommendAdapter);

        // The root also takes clicks; onClick matches none of its branches, so taps on the
        // background do nothing.
        rootView.setOnClickListener(this);
    }

    public final void refreshViews() {
        // The anchor views update only once anchor info is known, and the follow group shows only
        // when the anchor is not followed.
        if (anchorInfo != null) {
            avatarView.loadImageSized(anchorInfo.face, R.drawable.default_icon);
            nameView.setText(anchorInfo.nickname);
            followGroup.setVisibility(followed ? View.GONE : View.VISIBLE);
        }

        // The recommend group is made visible here and is never hidden by this method.
        if (recommendList != null && !recommendList.isEmpty()) {
            recommendGroup.setVisibility(View.VISIBLE);
            recommendAdapter.setItems(recommendList);
        }
    }

    public void initData() {
        // The end text and reports come first, using the values stored by setPageData.
        setEndState(sourceType, extraFlag, pendingVideoInfo);
        requestAnchorInfo();

        if (endType == 1) {
            return;
        }
        if (playerActivity == null || playerActivity.isActivityDestroyed()) {
            return;
        }
        // An empty vid is sent when no video is known.
        String vid = videoInfo != null ? videoInfo.getVid() : "";
        AudienceEndRequest request = new AudienceEndRequest(vid);
        // The response goes through observeNetwork to a WatchVideoEndObserver bound to this
        // fragment.
        request.liveData = observeNetwork(new WatchVideoEndObserver(this));
        HttpManager.getInstance().send(request);
    }

    /**
     * Valid only after rootView has been set in onCreateView.
     */
    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onClick(View view) {
        if (view == followView) {
            // The follow tap is reported before the in-progress check, so each repeated tap is
            // reported.
            NotiShowConfig.reportFollowAll(2, 10, videoInfo.getUserId(), UserSession.AccountManagerHolder.getUid(), -1);
            if (followInProgress) {
                return;
            }
            followInProgress = true;
            // Toggles the state: follows when not followed and unfollows otherwise; anchorInfo
            // must be set.
            boolean doFollow = !followed;
            FollowManager.followWithType(anchorInfo.uid, doFollow, 10, new WatchVideoEndCallback(this));
        } else if (view == closeView) {
            AlgDataReporter.postLmFunction(1731);
            if (null != playerActivity) {
                playerActivity.finish();
            }
            // The stay length is reported once per start, e.g. a start at 10000 ms and a close at
            // 25000 ms report 15000.
            if (pageStartTime != -1) {
                pageStayLength = System.currentTimeMillis() - pageStartTime;
                pageStartTime = -1;

                //report
                HiveReport report = new HiveReport("kewl_pagestay_length");
                // The report is flagged as local, not remote.
                report.setRemoteFlag(false);
                report.setLocalFlag(true);
                String uid = UserSession.AccountManagerHolder.getUid();
                report.putSanitizedString("uid", uid == null ? "" : uid);
                report.values.put("page", Byte.valueOf((byte) 113));
                report.values.put("length", Long.valueOf(pageStayLength));
                CommonStrings.putIntAndFlush(4, report.values, "act", report);

            }
        } else if (view == avatarView) {
            // The avatar opens the profile of the current video's anchor.
            if (null == videoInfo) {
                return;
            }
            ((AppNavigator) ServiceLocator.getInstance().navigator)
                    .openProfile(activity, videoInfo.getUserId(), 103);

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its listeners are built once; data is reloaded and the views refreshed on
        // every onCreateView.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutResId(), container, false);
            initViews();
        }
        initData();
        refreshViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Keeps the earliest start, so stops and restarts before the close do not reset the timer.
        if (pageStartTime == -1) {
            pageStartTime = System.currentTimeMillis();
        }
    }

    public void setViewVisible(boolean visible) {
        if (rootView != null) {
            // Visibility is skipped before the view exists, but the anchor request still runs when
            // visible is true.
            rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (visible) {
            // 获取主播在该直播下的信息
            requestAnchorInfo();
        }
    }

    /**
     * @param info Video or Replay data info
     */
    public void setEndState(int status, int isURLPlayer, VideoDataInfo info) {
        // The host must be a LiveVideoPlayerActivity; the video is read from its current fragment
        // and replaces any earlier value.
        FragmentActivity hostActivity = getActivity();
        this.endType = status;
        if (hostActivity != null) {
            playerActivity = (LiveVideoPlayerActivity) hostActivity;
            this.videoInfo = playerActivity.getCurrentFragment().getVideoInfo();
        }

        // Texts are set only when a video is known; a status outside 0 to 4 leaves both texts
        // unchanged, and status 2 leaves the second text as it was.
        if (videoInfo != null) {
            isLive = videoInfo.isStatusZero();
            if (status == 0) {
                descView.setText(isLive ? R.string.live_end_desc : R.string.replay_end_desc);
                descView2.setText(R.string.live_end_desc2);
            } else if (status == 1) {
                descView.setText(R.string.tips_connection_error);
                descView2.setText(R.string.live_end_error_network_desc);
            } else if (status == 2) {
                descView.setText(R.string.watch_end_desc_error_deleted);
            } else if (status == 3) {
                descView.setText(R.string.watch_end_desc_error_crowded);
                descView2.setText(R.string.live_end_crowed_desc);
            } else if (status == 4) {
                descView.setText(R.string.live_end_desc);
                descView2.setText(R.string.video_end_block_desp_cheez);
            }
            // reportState is kept as set; it is reported as 2 for 4, anything else 1.
            int reportMapped = reportState == 4 ? 2 : 1;
            final int REPORT_AA = 2;
            // The first report uses sourceType + 1 and the second uses plain sourceType; all other
            // values are the same.
            AppHelper.reportLiveButtonAction(REPORT_AA, videoInfo.getVid(), "1", "0", UserSession.AccountManagerHolder.getUid(), sourceType + 1, videoInfo.getAnchorLevel(), "", reportMapped, reportIndex);

            int index = reportIndex;
            if (videoInfo != null) {
                AppHelper.reportLiveButtonAction(REPORT_AA, videoInfo.getVid(), "1", "0", UserSession.AccountManagerHolder.getUid(), sourceType, videoInfo.getAnchorLevel(), "", reportMapped, index);
            }
        }
    }

    /**
     * Must be called before onCreateView for the values to reach the reports in setEndState.
     */
    public void setReportValues(int state, int index) {
        this.reportState = state;
        this.reportIndex = index;
    }

    /**
     * Only stores values for initData and touches no views, so it can be called before
     * onCreateView.
     */
    public void setPageData(int sourceType, int isURLPlayer, VideoDataInfo info, AccountInfo anchorInfo) {
        this.sourceType = sourceType;
        this.extraFlag = isURLPlayer;
        this.pendingVideoInfo = info;
        this.anchorInfo = anchorInfo;
    }
}
