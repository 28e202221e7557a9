package com.app.market.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.activity.reward.ExchangeGiftRequest;
import app.market.callback.AnchorDataCallback;
import app.market.callback.AnchorRewardCallback;
import app.market.callback.AnchorRewardResultTask;
import app.market.home.HttpCallback;
import app.market.home.TaskApi;
import app.market.model.BannerItem;
import app.market.model.RewardItem2;

import com.app.market.view.AnchorRewardAdapter;
import com.app.notification.ActivityAct;
import com.app.view.LowMemImageView;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The host incentive page of the activity center: coupons earned by live time and by diamonds
 * received, each with its progress and a collect button, and a grid of rewards the coupons can be
 * exchanged for.
 */
public class AnchorExcitationFragment extends ActivityFragmentBase implements View.OnClickListener {
    public String activityId = "0";
    public String templateId = "0";

    public List<BannerItem> bannerList;
    public String activeCoupon;
    public String couponName;
    public int liveTimePre;
    public int liveMax;
    public int liveLength;
    public int diamondPre;
    public int diamondSum;
    public int currentCoupon;
    public String introduce;
    public ArrayList<RewardItem2> itemList;

    /** True while a live-time coupon claim (action 1) or a diamond coupon claim (action 2) runs. */
    public boolean exchanging;
    public boolean collecting;

    public View loadingView;
    public View contentView;
    public LowMemImageView bannerView;
    public TextView liveTitleView;
    public TextView liveTipView;
    public ProgressBar liveProgress;
    public TextView liveButton;
    public TextView diamondTitleView;
    public ProgressBar diamondProgress;
    public TextView diamondButton;
    public TextView couponTitleView;
    public LowMemImageView couponView;
    public TextView couponCountView;
    public RecyclerView rewardListView;
    public AnchorRewardAdapter rewardAdapter;

    public static AnchorExcitationFragment newInstance(String activityId, String templateId) {
        AnchorExcitationFragment fragment = new AnchorExcitationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_activity_id", activityId);
        bundle.putString("extra_template_id", templateId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Handler dataHandlerOf(AnchorExcitationFragment fragment) {
        return fragment.mainHandler;
    }

    public static Handler rewardHandlerOf(AnchorExcitationFragment fragment) {
        return fragment.mainHandler;
    }

    public static Handler errorHandlerOf(AnchorExcitationFragment fragment) {
        return fragment.mainHandler;
    }

    public static void finishExchange(AnchorExcitationFragment fragment) {
        fragment.exchanging = false;
    }

    public static void finishCollect(AnchorExcitationFragment fragment) {
        fragment.collecting = false;
    }

    /** Redraws both progress rows from the stored counters. */
    public static void refreshRewardState(AnchorExcitationFragment fragment) {
        fragment.updateLiveProgress();
        fragment.updateDiamondProgress();
    }

    /** Opens the banner's target page. */
    public static class OnAnchorBannerListener implements View.OnClickListener {
        public final AnchorExcitationFragment fragment;
        public final String targetId;

        public OnAnchorBannerListener(AnchorExcitationFragment fragment, String targetId) {
            this.fragment = fragment;
            this.targetId = targetId;
        }

        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(targetId) && fragment.getContext() != null) {
                ActivityAct.openActivity(fragment.getContext(), targetId, false);
            }
        }
    }

    /** A reward exchange in progress; its result is applied on the main handler. */
    public static class ExchangeGiftCallback implements HttpCallback<ExchangeGiftRequest.ExchangeGiftResult> {
        public final AnchorExcitationFragment fragment;

        public ExchangeGiftCallback(AnchorExcitationFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(ExchangeGiftRequest.ExchangeGiftResult data) {
            fragment.mainHandler.post(new AnchorRewardResultTask(this, data));
        }

        @Override
        public void onFailure() {
            fragment.mainHandler.post(new AnchorRewardResultTask(this, null));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_anchor_excitation, null);
        loadingView = view.findViewById(R.id.anchor_loading);
        contentView = view.findViewById(R.id.anchor_content);
        bannerView = (LowMemImageView) view.findViewById(R.id.anchor_banner);
        liveTitleView = (TextView) view.findViewById(R.id.anchor_live_title);
        liveTipView = (TextView) view.findViewById(R.id.anchor_live_tip);
        liveProgress = (ProgressBar) view.findViewById(R.id.anchor_live_progress);
        liveButton = (TextView) view.findViewById(R.id.anchor_live_get);
        diamondTitleView = (TextView) view.findViewById(R.id.anchor_diamond_title);
        diamondProgress = (ProgressBar) view.findViewById(R.id.anchor_diamond_progress);
        diamondButton = (TextView) view.findViewById(R.id.anchor_diamond_get);
        couponTitleView = (TextView) view.findViewById(R.id.anchor_coupon_title);
        couponView = (LowMemImageView) view.findViewById(R.id.anchor_coupon_icon);
        couponCountView = (TextView) view.findViewById(R.id.anchor_coupon_count);
        rewardListView = (RecyclerView) view.findViewById(R.id.anchor_reward_list);
        rewardListView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rewardAdapter = new AnchorRewardAdapter(getContext(), this);
        rewardListView.setAdapter(rewardAdapter);
        liveButton.setOnClickListener(this);
        diamondButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            activityId = bundle.getString("extra_activity_id", "0");
            templateId = bundle.getString("extra_template_id", "0");
        }
        TaskApi.fetchTimeLimit(activityId, templateId, new AnchorDataCallback(this));
    }

    @Override
    public String getTitle() {
        return title;
    }

    /** Live-time row: progress toward the next coupon; collecting is possible once it is full. */
    public void updateLiveProgress() {
        liveProgress.setMax(Math.max(liveTimePre, 1));
        liveProgress.setProgress(Math.min(liveLength, liveTimePre));
        liveButton.setEnabled(liveTimePre > 0 && liveLength >= liveTimePre);
    }

    /** Diamond row: progress toward the next coupon; collecting is possible once it is full. */
    public void updateDiamondProgress() {
        diamondProgress.setMax(Math.max(diamondPre, 1));
        diamondProgress.setProgress(Math.min(diamondSum, diamondPre));
        diamondButton.setEnabled(diamondPre > 0 && diamondSum >= diamondPre);
    }

    @Override
    public void onClick(View v) {
        if (v == liveButton) {
            if (!exchanging) {
                exchanging = true;
                TaskApi.fetchCheckInInfo(activityId, 1, new AnchorRewardCallback(this, 1));
            }
        } else if (v == diamondButton) {
            if (!collecting) {
                collecting = true;
                TaskApi.fetchCheckInInfo(activityId, 2, new AnchorRewardCallback(this, 2));
            }
        } else if (v.getTag() instanceof RewardItem2) {
            // A reward tile: exchange coupons for it.
            RewardItem2 reward = (RewardItem2) v.getTag();
            TaskApi.fetchConfig(activityId, reward.iconUrl, new ExchangeGiftCallback(this));
        }
    }
}
