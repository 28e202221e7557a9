/*
 * Shows a user's task list, and for source 3 a check-in header, inside a recycler view.
 * newInstance stores user_id, source and from as arguments, which onViewCreated reads before
 * finding the views and reporting one entry event. For source 3 it also starts a single auto
 * check-in query. On each resume outside source 2, with no load already running, onResume empties
 * items and sends a TaskListRequest. Its TaskListCallback fills items and builds the adapter. The
 * fields are public because those callbacks read and write them directly.
 */
package com.app.user.task;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.log2.CommonStrings;
import app.core.CountryUtil;
import app.context.AppState;
import app.net.callback.ScreenUtils2;
import app.api.UserSession;
import app.checkin.RewardLayoutBase;
import app.checkin.TaskRefreshCallback;
import app.task.request.TaskListRequest;
import app.checkin.legacy.CheckInCounters;
import app.checkin.legacy.CheckInPair;
import app.analytics2.HiveReport;
import app.analytics2.HiveReport;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.livesdk.R;
import com.app.market.fragment.ActivityFragmentBase;
import com.app.user.checkin.presenter.CheckInPresenter;
import com.app.user.fra.BaseFra;
import com.app.user.task.adapter.TaskAdapter;
import com.torrovex.video.chat.activity.LiveRecyclerView;

import java.util.ArrayList;

public class TaskListFragment extends BaseFra {
    public View rootView;
    public View errorView;
    public Activity activity;
    public LiveRecyclerView recyclerView;
    public TaskAdapter adapter;
    public String userId;
    public boolean loading;
    public ProgressBar progressBar;
    public ArrayList<RewardLayoutBase> items;
    public boolean ready = false;
    public boolean checkInRequested = false;
    public ActivityFragmentBase.ResultListener listener;
    public int listenerPosition;
    public int source;
    public int from;
    /**
     * Read by the callback to add the check-in row and by notifyListener. This class never assigns
     * it, so it stays null until outside code sets it.
     */
    public CheckInPair checkInInfo;
    public SparseArray<String> titleArray;
    public PopupWindow popupWindow;
    public boolean adapterReady = false;

    /** Told by the task list when today's check-in succeeded. */
    public interface CheckInTaskListener extends TaskAdapter.TaskListener {
        void onCheckInSuccess(CheckInCounters counters);
    }

    /**
     * Handed to every TaskAdapter the callback builds.
     */
    public TaskAdapter.TaskListener itemListener = new CheckInTaskListener() {
        @Override
        public void onCheckInSuccess(CheckInCounters counters) {
        }
    };

    /**
     * For any source other than 3 this is always true. For source 3 it depends on the logged-in
     * account's country code.
     */
    public boolean isCheckInAvailable() {
        if (source != 3){
            return true;
        }
        return CountryUtil.isCheckInCountry(UserSession.instance.getAccountInfo().countryCode);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity =  activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is inflated once and reused if the view is created again. The empty click
        // listener makes it clickable, so taps on blank areas are consumed instead of reaching
        // views behind it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fra_task_list, container, false);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

        @Override
    public void onPause() {
        super.onPause();
            // Closes the task popup so it does not stay open over a paused screen.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Source 2 never loads tasks. The loading flag stops a second request while one is still
        // running. progressBar is already set because onViewCreated runs before onResume.
        if (source != 2 && !loading) {
            loading = true;
            progressBar.setVisibility(View.VISIBLE);
            // A new empty list each time means the response's rows never stack on top of an
            // earlier load.
            items = new ArrayList<>();
            HttpMsg msg = new TaskListRequest(userId, new TaskListCallback(this));
            msg.tag = getRequestTag();
            HttpManager.getInstance().send(msg);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Requires arguments set through newInstance, otherwise bundle is null.
        userId = bundle.getString("user_id");
        source = bundle.getInt("source");
        from = bundle.getInt("from");
        //进入任务页面时上报一次数据
        trackTaskDetail(1,from, 0, 0);
        progressBar = rootView.findViewById(R.id.progress_wait);

        errorView = rootView.findViewById(R.id.network_err);
        // Stays hidden until the callback's failure branch shows it.
        errorView.setVisibility(View.INVISIBLE);
        recyclerView = rootView.findViewById(R.id.rlistview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setAutoMeasureEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        if (source == 3){
            recyclerView.setBackgroundColor(Color.TRANSPARENT);
        }else{
            recyclerView.setBackgroundColor(Color.WHITE);
        }
        // From here isUserVisible reports true.
        ready = true;
        // The flag keeps the auto check-in query to one call per fragment instance, even if the
        // view is created again.
        if (!checkInRequested && source == 3){
            checkInRequested = true;
            CheckInPresenter.InstanceHolder.INSTANCE.queryAutoCheckIn(new TaskRefreshCallback(this));
        }

    }

    /**
     * Callbacks post their view work through this handler.
     */
    public Handler getHandler() {
        return mainHandler;
    }

    public static TaskListFragment newInstance(String userId, int source, int from) {
        TaskListFragment fragment = new TaskListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putInt("source", source);
        bundle.putInt("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The stored position is passed back unchanged by notifyListener.
     */
    public void setListener(ActivityFragmentBase.ResultListener listener, int position) {
        this.listener = listener;
        this.listenerPosition = position;
    }

    @Override
    public boolean isUserVisible() {
        return ready;
    }

    @Override
    public boolean shouldCancelHttpOnDestroy() {
        return true;
    }

    /**
     * Sends one analytics event. A missing user id is sent as an empty string, and getexp is
     * always 0. onViewCreated calls it with act 1 and kid set to the from argument.
     */
    public final void trackTaskDetail(int act, int kid, int day, int getcoins){
        HiveReport report = HiveReport.createHiveReport("kewl_task_detail");
        String currentUserId = UserSession.instance.getUserId();
        report.putSanitizedString("userid2", currentUserId == null ? "" : currentUserId);
        report.params.put("day", day);
        report.params.put("kid", kid);
        report.params.put("getcoins", getcoins);
        report.params.put("getexp", 0);
        report.params.put("act", act);
        report.flush();
    }

    /**
     * 显示任务弹窗
     */
    public final void showTaskPopup(View locatedView) {
        // Inflated with the application context and no parent; the popup is 282dp wide and as tall
        // as its content.
        Context context = AppState.context;
        View view = LayoutInflater.from(context).inflate(R.layout.task_pop_layout, null);
        popupWindow = new PopupWindow(view, ScreenUtils2.dpToPx(282), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        CommonStrings.setTransparentBackground(popupWindow);
        if (view == null) {
            return;
        }
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Unspecified specs measure the content at its natural size so its height is known before
        // showing.
        int specWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int specHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(specWidth, specHeight);
        int measuredHeight = view.getMeasuredHeight();
        // A drop-down opens below the anchor, so a y offset of minus (height + 70dp) lifts the
        // popup to sit above it. For example, a 200px tall popup at 3x density gets an offset of
        // -410px, with x moved 130dp to the left.
        popupWindow.showAsDropDown(locatedView, -ScreenUtils2.dpToPx(130), -(measuredHeight + ScreenUtils2.dpToPx(70)));
    }

    /**
     * Does nothing until both a listener and checkInInfo are set. Otherwise it reports whether
     * lowValue is 0, together with the stored position.
     */
    public void notifyListener() {
        if (listener != null && checkInInfo != null) {
                listener.onResult(checkInInfo.lowValue == 0, listenerPosition);
        }
    }


}
