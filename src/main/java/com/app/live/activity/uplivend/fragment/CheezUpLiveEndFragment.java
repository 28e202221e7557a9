/*
 * Shows a closing page for a video: an error text or a close button, a horizontal list of accounts
 * loaded for the video, and a horizontal recommendation list. newInstance packs every input into
 * arguments, and onCreate unpacks them and registers with EventBus. onViewCreated builds the
 * views, asks UpliveEndViewModel to load accounts by video id, and then applies the error code.
 * FollowItem events update the view model's account list, whose observer refreshes the meet
 * adapter. Time on the page is carried through saved state and reported on destroy.
 */
package com.app.live.activity.uplivend.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.user.dialog.FollowItem;
import app.api.UserSession;
import app.analytics2.HiveReport;
import app.config.AlgDataReporter;
import app.config.AppNavigator;
import app.context.AppState;
import app.live.uplive.ui.MeetListObserver;
import app.config.AppNavigator;
import app.navigation.ServiceLocator;
import app.hostcheck.AppHelper;
import app.log2.CommonStrings;

import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.LiveEndRecommendAdapter;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.activity.fragment.ShareBaseFragment;
import com.app.live.activity.uplivend.UpliveEndMeetMoreActivity;
import com.app.live.activity.uplivend.vm.UpliveEndViewModel;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.account.UserForbidBO;
import com.app.user.login.view.ui.ForbidUserDialog;
import com.app.view.CommonEmptyLayout;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class CheezUpLiveEndFragment extends ShareBaseFragment implements View.OnClickListener {
    public View closeView;
    public CommonEmptyLayout errorLayout;
    public Group meetGroup;
    public RecyclerView meetRecycler;
    public RecyclerView recommendRecycler;
    public Activity hostActivity;
    public UpliveEndMeetAdapter meetAdapter;

    /**
     * A nonzero value makes the account list observer skip filling the meet list.
     */
    public int errorCode;
    public String errorMsg;
    public UserForbidBO forbidInfo;
    public int liveTime;
    public View meetMoreView;

    public int sdkType;

    public Group recommendGroup;
    public LiveEndRecommendAdapter recommendAdapter;
    /**
     * Set only in onStart while still 0, so returning to the page does not restart the count.
     */
    public long startTime;
    /**
     * Time carried over from saved state and added to the current run when the total is saved or
     * reported.
     */
    public long stayTime;

    public View feedbackView;

    public int videoType = 8;

    public VideoDataInfo videoInfo;
    public int serverCode;
    public UpliveEndViewModel viewModel;


    /**
     * The parameter error is stored as the server code, and tips is stored as the error message.
     * The forbid info and the video info may be null, and later code checks both.
     */
    public static CheezUpLiveEndFragment newInstance(int videoType, int errorCode,
                                                          int sdkType,
                                                          int error,
                                                          int time,
                                                          String tips,
                                                          UserForbidBO forbidInfo,
                                                          VideoDataInfo info) {
        CheezUpLiveEndFragment result = new CheezUpLiveEndFragment();
        Bundle data = new Bundle();
        data.putInt("args_vtype", videoType);
        data.putInt("args_error", errorCode);
        data.putInt("args_sdk_type", sdkType);
        data.putInt("args_server_code", error);
        data.putInt("args_live_time", time);
        data.putString("args_error_msg", tips);
        data.putParcelable("args_forbid_msg", forbidInfo);
        data.putParcelable("args_video_info", info);
        result.setArguments(data);
        return result;
    }

    @Override
    public boolean isUserVisible() {
        return isVisible();
    }

    /**
     * Must run before showErrorView, which uses errorLayout and closeView.
     */
    public void initView(View rootView) {
        this.errorLayout = rootView.findViewById(R.id.error_layout);
        this.closeView = rootView.findViewById(R.id.new_uplive_end_close);
        this.closeView.setOnClickListener(v -> {
            if (this.hostActivity != null) {
                this.hostActivity.finish();
            }
        });

        this.meetGroup = rootView.findViewById(R.id.group_meet);
        this.meetRecycler = rootView.findViewById(R.id.recycler_meet);
        this.meetRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // The adapter reports when its work starts and ends: true shows the loading view and false
        // cancels it.
        this.meetAdapter = new UpliveEndMeetAdapter(new MeetCallback() {
            @Override
            public void onLoadingChanged(boolean loading) {
                if (loading) {
                    showLoading2();
                    return;
                }
                cancelLoading();
            }
        });
        this.meetRecycler.setAdapter(this.meetAdapter);

        this.recommendGroup = rootView.findViewById(R.id.group_recommend);
        this.recommendRecycler = rootView.findViewById(R.id.recycler_recommend);
        this.recommendRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        this.recommendAdapter = new LiveEndRecommendAdapter(new LiveEndRecommendAdapter.OnRecommendClickListener() {
            @Override
            public void onRecommendClick(AccountInfo accountInfo) {
                // Clicks that arrive after the activity is gone are ignored.
                if (!isActivityAlive()) {
                    return;
                }
                String targetUid = accountInfo.uid;
                String replayVid = accountInfo.getVideoId();
                // Without a replay id, this opens the user's page. Otherwise it opens the
                // replay player and finishes the host.
                if (TextUtils.isEmpty(replayVid)) {
                    AppNavigator navigator = (AppNavigator) ServiceLocator.getInstance().navigator;
                    navigator.openProfile(getActivityForFeedback(CheezUpLiveEndFragment.this), targetUid, 102);
                } else {
                    Intent intent = new Intent();
                    LiveVideoPlayerFragment.attachReplayExtras(intent, replayVid,
                            120, true);
                    intent.setClass(getActivityForPlayer(CheezUpLiveEndFragment.this),
                            LiveVideoPlayerActivity.class);
                    startActivity(intent);
                    if (hostActivity != null) {
                        hostActivity.finish();
                    }
                }
            }
        });
        this.recommendRecycler.setAdapter(this.recommendAdapter);

        this.feedbackView = rootView.findViewById(R.id.txt_feedback);
        this.feedbackView.setOnClickListener(this);
        this.meetMoreView = rootView.findViewById(R.id.txt_meet_more);
        this.meetMoreView.setOnClickListener(this);
    }

    /**
     * Reports the code and the video id (empty without videoInfo) for every code, 0 included, and
     * only then chooses the view.
     */
    public void showErrorView(int code) {
        String vid = this.videoInfo != null ? this.videoInfo.getVid() : "";
        AppHelper.reportNotifyEvent(code, vid);
        AppHelper.sendLetterByType(vid, this.liveTime, this.videoType, this.sdkType, code,
                this.serverCode, this.errorMsg, 0, 4);

        // Codes 6, 2, 16 and 15 share the network text, while 7, 13 and 8 each get their own text.
        // All of these show the error layout and hide the close button.
        if (code == 6 || code == 2 || code == 16 || code == 15) {
            this.errorLayout.setText(R.string.live_end_desc_error_net_error);
            setErrorVisible(false);
        } else if (code == 7) {
            this.errorLayout.setText(R.string.live_end_desc_error_camera_error);
            setErrorVisible(false);
        } else if (code == 13) {
            this.errorLayout.setText(R.string.live_end_desc_error_device_low);
            setErrorVisible(false);
        } else if (code == 3) {
            // Code 3 shows the error layout with whatever text it already holds. It opens
            // ForbidUserDialog only when the activity is alive and forbidInfo exists.
            setErrorVisible(false);
            if (isActivityAlive() && forbidInfo != null) {
                String forbidMsg = this.errorMsg;
                if (TextUtils.isEmpty(forbidMsg)) {
                    forbidMsg = AppState.application.getString(R.string.uplive_end_desc_error_deleted);
                }
                // The error message, or the fallback text when the message is empty, is stored on
                // forbidInfo through setUid.
                forbidInfo.setUid(forbidMsg);
                int days = 3; // 默认3天
                // Only a positive day count replaces the fallback, so 0 keeps 3 while 7 gives 7.
                if (forbidInfo.getForbidDays() > 0) {
                    days = forbidInfo.getForbidDays();
                }
                ForbidUserDialog dialog = new ForbidUserDialog(activity, forbidInfo, days);
                dialog.show();
            }
        } else if (code == 8) {
            this.errorLayout.setText(R.string.live_end_desc_error_audio_error);
            setErrorVisible(false);
        } else {
            // Any other code, 0 included, hides the error layout and shows the close button.
            setErrorVisible(true);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the same key as onViewStateRestored, so whichever runs last sets stayTime from the
        // saved total.
        if (savedInstanceState != null) {
            this.stayTime = savedInstanceState.getLong("stay_time");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == this.feedbackView) {
            AppNavigator navigator = (AppNavigator) ServiceLocator.getInstance().navigator;
            navigator.openDynamicSection(activity, 0);
            AlgDataReporter.postLmFunction(1518);
        } else if (v == this.meetMoreView) {
            // Without videoInfo there is no id for the more page, so the click does nothing.
            if (this.videoInfo != null) {
                UpliveEndMeetMoreActivity.start(activity, this.videoInfo.getVid());
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.hostActivity = getActivity();
        Bundle args = getArguments();
        if (args != null) {
            this.videoType = args.getInt("args_vtype", 8);
            this.errorCode = args.getInt("args_error", 0);
            this.errorMsg = args.getString("args_error_msg", "");
            this.sdkType = args.getInt("args_sdk_type", 0);
            this.serverCode = args.getInt("args_server_code", 0);
            this.liveTime = args.getInt("args_live_time", 0);
            this.forbidInfo = args.getParcelable("args_forbid_msg");
            this.videoInfo = args.getParcelable("args_video_info");
        }
        // The check avoids a second registration of the same fragment. onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_new_up_live_end_record, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Adds the carried-over time to this run. For example, startTime 1000, stayTime 5000 and
        // destroy at 4000 report 8000 ms, cast to int.
        long length = (System.currentTimeMillis() - this.startTime) + this.stayTime;
        HiveReport report = new HiveReport("kewl_pagestay_length");
        report.setRemoteFlag(false);
        report.setLocalFlag(true);
        String uid = UserSession.instance.getUid();
        report.putString("uid", uid == null ? "" : uid);
        report.params.put("page", (byte) 115);
        report.params.put("length", (int) length);
        CommonStrings.putIntAndReport(4, report.params, "act", report);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * EventBus calls this on the main thread for each posted FollowItem. It finds the first
     * account with the same uid whose follow status differs, sets it to 1 when selected or 0
     * otherwise, and reposts the list so the observer refreshes the adapter. A matching account
     * already in that state is passed over.
     */
    public void onEventMainThread(FollowItem item) {
        if (item == null || this.viewModel == null) {
            return;
        }

        ArrayList<AccountInfo> accounts = this.viewModel.accountList.getValue();
        for (AccountInfo info : accounts) {
            boolean targeted = info != null && TextUtils.equals(item.uid, info.uid);
            if (targeted) {
                boolean followed = item.selected;
                boolean oldFollowed = info.getFollowStatusNew() == 1;
                if (followed != oldFollowed) {
                    // update
                    info.setFollowStatusNew(item.selected ? 1 : 0);
                    this.viewModel.accountList.setValue(accounts);
                    break;
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the total so far. For example, start 1000, stayTime 0 and a save at 6000 store
        // 5000, which a recreated fragment then continues from.
        outState.putLong("stay_time", System.currentTimeMillis() - this.startTime + this.stayTime);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.startTime <= 0) {
            this.startTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);

        // NewInstanceFactory builds a fresh view model on every onViewCreated rather than one kept
        // by a ViewModelStore.
        this.viewModel = new ViewModelProvider.NewInstanceFactory().create(UpliveEndViewModel.class);
        this.viewModel.pageResult.observe(getViewLifecycleOwner(),
                new MeetListObserver(this));
        this.viewModel.accountList.observe(getViewLifecycleOwner(), accountInfos -> {
            // An error code keeps the meet list hidden. A null or empty list leaves the group as
            // the layout set it.
            if (errorCode != 0) {
                return;
            }

            if (accountInfos != null && accountInfos.size() > 0) {
                this.meetGroup.setVisibility(View.VISIBLE);
                this.meetAdapter.setAccounts(accountInfos);
            }
        });

        // load meet users.
        if (this.videoInfo != null) {
            this.viewModel.loadAccounts(this.videoInfo.getVid());
        }

        // Runs after initView, so the error views already exist.
        showErrorView(this.errorCode);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            this.stayTime = savedInstanceState.getLong("stay_time");
        }
    }

    /**
     * True hides the error layout and shows the close button, and false does the reverse.
     */
    public final void setErrorVisible(boolean showClose) {
        if (showClose) {
            this.errorLayout.setVisibility(android.view.View.GONE);
            this.closeView.setVisibility(android.view.View.VISIBLE);
        } else {
            this.errorLayout.setVisibility(android.view.View.VISIBLE);
            this.closeView.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * Each of these four helpers returns the same activity field of the given fragment.
     */
    public static Activity getActivityForFeedback(CheezUpLiveEndFragment fragment) {
        return fragment.activity;
    }

    public static Activity getActivityForMeet(CheezUpLiveEndFragment fragment) {
        return fragment.activity;
    }

    public static Activity getActivityForEnd(CheezUpLiveEndFragment fragment) {
        return fragment.activity;
    }

    public static Activity getActivityForPlayer(CheezUpLiveEndFragment fragment) {
        return fragment.activity;
    }

    /** The meet list's callback: this fragment, which shows loading while a follow runs. */
    public abstract class MeetCallback implements UpliveEndMeetAdapter.HostCallback {
        /**
         * Gives the adapter's callback a reference to the enclosing fragment.
         */
        public final CheezUpLiveEndFragment fragment = CheezUpLiveEndFragment.this;
    }
}
