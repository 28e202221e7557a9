package com.app.market.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.activity.reward.DailyMissionDrawRequest;
import app.market.callback.DailyConsumerCallback;
import app.market.callback.ReceiveGiftTask;
import app.market.home.HttpCallback;
import app.market.home.TaskApi;
import app.market.model.DailyGift;

import com.app.market.view.DailyConsumerTaskView;
import com.app.market.view.TimeBaseView;
import com.app.market.view.TimeCountDownView;
import com.app.view.LowMemImageView;
import com.joyinme.cheezlive.R;

/**
 * The daily consumption activity page: how much the user spent today (castValue), a gift for each
 * spending threshold in a chain of task views, a banner and a countdown to the day's end. A gift
 * whose threshold is reached can be claimed; the page tells its host whether any gift is still
 * waiting to be claimed.
 */
public class DailyConsumerFragment extends ActivityFragmentBase implements DailyConsumerTaskView.OnReceiveClickListener {
    public String activityId = "0";
    public long castValue = 0;
    public String introduce;

    public LowMemImageView bannerView;
    public TimeCountDownView countdownView;
    public TimeBaseView headerView;
    public TextView castValueView;
    public LinearLayout taskContainer;
    public ProgressDialog progressDialog;

    /** A claim in progress: on success the gift is marked received and its view refreshed. */
    public static class ReceiveGiftCallback implements HttpCallback<DailyMissionDrawRequest.DailyMissionDrawResult> {
        public final DailyConsumerFragment fragment;
        public final DailyConsumerTaskView view;
        public final DailyGift item;

        public ReceiveGiftCallback(DailyConsumerFragment fragment, DailyConsumerTaskView view, DailyGift item) {
            this.fragment = fragment;
            this.view = view;
            this.item = item;
        }

        @Override
        public void onSuccess(DailyMissionDrawRequest.DailyMissionDrawResult data) {
            handlerOf(fragment).post(new ReceiveGiftTask(this));
        }

        @Override
        public void onFailure() {
            handlerOf(fragment).post(new Runnable() {
                @Override
                public void run() {
                    if (fragment.progressDialog != null) {
                        fragment.progressDialog.dismiss();
                    }
                }
            });
        }
    }

    public static Handler handlerOf(DailyConsumerFragment fragment) {
        return fragment.mainHandler;
    }

    /** Tells the host whether a gift whose threshold is reached is still unclaimed. */
    public static void updateReceiveState(DailyConsumerFragment fragment) {
        boolean claimable = false;
        for (int i = 0; i < fragment.taskContainer.getChildCount(); i++) {
            View child = fragment.taskContainer.getChildAt(i);
            if (child instanceof DailyConsumerTaskView) {
                DailyGift gift = ((DailyConsumerTaskView) child).dailyGift;
                if (gift != null && !gift.isReceived() && fragment.castValue >= gift.day) {
                    claimable = true;
                }
            }
        }
        if (fragment.resultListener != null) {
            fragment.resultListener.onResult(claimable, fragment.requestCode);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daily_consumer, null);
        bannerView = (LowMemImageView) view.findViewById(R.id.daily_consumer_banner);
        countdownView = (TimeCountDownView) view.findViewById(R.id.daily_consumer_timer);
        headerView = (TimeBaseView) view.findViewById(R.id.daily_consumer_header);
        castValueView = (TextView) view.findViewById(R.id.daily_consumer_cast_value);
        taskContainer = (LinearLayout) view.findViewById(R.id.daily_consumer_task_container);
        progressDialog = new ProgressDialog(getContext());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            activityId = bundle.getString("extra_activity_id");
        }
        TaskApi.fetchBanner(activityId, new DailyConsumerCallback(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countdownView != null) {
            countdownView.cancelCountDown();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void onReceive(DailyConsumerTaskView itemView, DailyGift data) {
        if (data == null) {
            return;
        }
        progressDialog.show();
        TaskApi.fetchTaskDetail(activityId, String.valueOf(data.day), new ReceiveGiftCallback(this, itemView, data));
    }
}
