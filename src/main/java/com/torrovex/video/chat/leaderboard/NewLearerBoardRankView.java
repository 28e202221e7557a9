/*
 * Shows a rotating strip of up to four leaderboard items: rank, top-rank countdown, PK
 * contribution and fans. Each is inflated once in initViews, then added to or removed from a
 * ViewFlipper as data and switches change. setData stores the LeaderBoardInfo fields, updates each
 * item in turn and ends with refreshFlipping, which rotates every 7 s only when more than one item
 * is present. setSwitch controls the rank item and setTopSwitch the countdown item. A
 * CountdownTimer given a RankViewCountdownListener for this view drives the countdown, and
 * detaching stops flipping and cancels the timer.
 */
package com.torrovex.video.chat.leaderboard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log2.CommonStrings;
import app.context.AppState;
import app.config.AlgDataReporter;
import app.config.CountdownTimer;
import app.live.leaderboard.FgInfo;
import app.live.leaderboard.RankViewCountdownListener;

import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;

public class NewLearerBoardRankView extends FrameLayout{
    public ViewFlipper flipper;

    public View rankItem;
    public ImageView rankIcon;
    public TextView rankText;
    public String nickName = "";
    public String rankName = "";
    public int rankType = -1;
    public String pkUserName = "";
    public String pkUserId = "";

    public View rankItemLayout;
    public View topItem;
    public View topItemLayout;
    public View pkItem;
    public View pkItemLayout;
    public View fansItem;
    public View fansItemLayout;
    public TextView topText;
    public TextView pkText;
    public boolean visible = false;
    public int countdownSeconds;
    public boolean topVisible = false;

    public CountdownTimer countdownTimer;
    public FgInfo boardStatus;
    public OnRankClickListener rankClickListener;

    public static void updateCountDown(NewLearerBoardRankView viewLearerBoardRank, long millisUntilFinished) {
        viewLearerBoardRank.setCountDownText(millisUntilFinished);
    }

    private void setCountDownText(long seconds){
        // Negative values and a missing text view are ignored; the value is cast to int before
        // formatting.
        if(topText != null && seconds >= 0){
            topText.setText(AppState.application.getString(R.string.rank_top_countdonwn_time, CountdownTimer.formatSeconds((int)(seconds))));
        }
    }
    private void setRankText(String pkText) {
        // Empty text leaves the previous rank text in place.
        if (TextUtils.isEmpty(pkText)) {
            return;
        }

        if (rankText != null) {
            rankText.setText(pkText);
        }
    }

    public NewLearerBoardRankView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public NewLearerBoardRankView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public NewLearerBoardRankView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void setVid(String vid) {
    }

    @Override
    public void addView(View child) {
        // Only the one-argument addView is redirected, so items go into the flipper rather than
        // beside it. With no flipper the child is dropped.
        if (flipper != null) {
            flipper.addView(child);
        }
    }

    public final void refreshFlipping() {
        // With one item or none, flipping stops so a single view stays shown; two or more start
        // the 7 s rotation.
        if (flipper == null) {
            return;
        }

        if (flipper.getChildCount() <= 1) {
            stopFlipping();
        } else {
            startFlipping();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Flipping is not restarted on reattach. Only refreshFlipping, reached through setData,
        // setSwitch or setTopSwitch, starts it again.
        super.onDetachedFromWindow();
        stopFlipping();
        cancelCountDown();
    }

    public void setBroadcasterUid(String uid) {

    }

    @Override
    public void removeView(View child) {
        if (flipper != null) {
            flipper.removeView(child);
        }
    }

    public void setData(LeaderBoardInfo configData) {
        if (configData == null) {
            return;
        }

        // Data that arrives while detached is dropped, not kept for later, so the view must be
        // attached before setData has any effect.
        if (!isAttachedToWindow()) {
            return;
        }
        boardStatus = configData.fgInfo;
        rankType = configData.rankType;
        nickName = configData.linkUrl;
        rankName = configData.rank;
        boolean newCountdown = false;
        // countdownSeconds changes only when the data carries a non-empty contribution list.
        // Otherwise the previous value is kept and newCountdown stays false.
        if (configData.contributionList != null && !configData.contributionList.isEmpty()) {
            countdownSeconds = configData.rankLeftTime;
            newCountdown = true;
        }
        // With no pkInfo the previous PK name and id are kept, so the PK item keeps showing.
        if (configData.pkInfo != null) {
            pkUserName = configData.pkInfo.getName();
            pkUserId = configData.pkInfo.getUserId();
        }

        updateRankItem();
        // The labelled block lets break topRank leave the top-item logic early and go on to the PK
        // and fans items. The item is shown only when topVisible is on, time remains, and rankType
        // is 1 or 2, which also picks its background.
        topRank:
        if(topVisible && countdownSeconds > 0){
            if (topItem != null) {
                switch (rankType){
                    case 1:
                        topItem.setBackgroundResource(R.drawable.bg_leader_board_rank_popular);
                        break;
                    case 2:
                        topItem.setBackgroundResource(R.drawable.bg_leader_board_rank_rising);
                        break;
                    default:
                        // Other rank types have no top item, so the timer is cancelled and the
                        // item taken out.
                        cancelCountDown();
                        if(isChildAdded(topItemLayout)){
                            removeView(topItem);
                        }
                        break topRank;
                }
                // With no new time, a running countdown goes on and a finished one stays removed.
                if (!newCountdown && countdownTimer != null) {
                    break topRank;
                }
                if (!isChildAdded(topItemLayout)){
                    addView(topItem);
                }
                // Any old timer is cancelled and the text set straight away, so the item shows the
                // new count before the first tick.
                cancelCountDown();
                setCountDownText(countdownSeconds);
                if (countdownSeconds >= 0) {
                    cancelCountDown();
                    // Example: countdownSeconds 90 builds a 90000 ms timer that ticks every 1000
                    // ms. The long multiply keeps large second counts from overflowing int.
                    countdownTimer = new CountdownTimer(countdownSeconds * 1000L, 1000);
                    countdownTimer.listener = new RankViewCountdownListener(this);
                    countdownTimer.start();
                }
            }
        }else{
            // With the top switch off or no time left, the timer stops and the item is dropped.
            cancelCountDown();
            removeView(topItem);
        }

        if(pkItem != null){
            if (!TextUtils.isEmpty(pkUserName)) {
                // The built name fills the PK tip string. The item is added once, and after that
                // only its text is refreshed.
                String name = CommonStrings.concatThree(new StringBuilder(), pkUserName, "");

                if (!isChildAdded(pkItemLayout)){
                    addView(pkItem);
                }
                String pkText = AppState.application.getString(R.string.rank_pk_contribution_tip, name);
                this.pkText.setText(pkText);
            } else {
                // remove from board
                removeView(pkItem);
            }
        }

        // The fans item is added once board status is known; nothing in this class removes it
        // again.
        if(fansItem != null && boardStatus != null && !isChildAdded(fansItemLayout)){
            addView(fansItem);
        }

        refreshFlipping();
    }

    public void setSwitch(boolean visible) {
        // The same value returns early, so repeated calls do not re-run the rank update or touch
        // flipping.
        if (visible == this.visible) {
            return;
        }

        this.visible = visible;
        updateRankItem();
        refreshFlipping();
    }

    public void setOnRankClickListener(OnRankClickListener rankClickListener) {
    }

    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.new_view_leader_board_rank, this);
        flipper = findViewById(R.id.view_flipper_first);

        // Each item is inflated without a parent and stays outside the flipper until setData or
        // updateRankItem adds it.
        rankItem = View.inflate(getContext(), R.layout.rank_layout_item, null);
        rankItemLayout = rankItem.findViewById(R.id.new_layout_rank_item);
        rankIcon = (ImageView)rankItem.findViewById(R.id.rank_type_icon);
        rankText = (TextView)rankItem.findViewById(R.id.tv_rank);
        rankItem.setOnClickListener(v -> {
            // Rapid repeat taps are ignored. Each rank type from 1 to 3 reports its own function
            // code, and other types report nothing.
            if (CommonsSDK.isRapidClick()) {
                return;
            }
            switch (rankType) {
                case 1:
                    AlgDataReporter.postLmFunction(50302);
                    break;
                case 2:
                    AlgDataReporter.postLmFunction(50301);
                    break;
                case 3:
                    AlgDataReporter.postLmFunction(50300);
                    break;
            }
        });

        topItem = View.inflate(getContext(), R.layout.top_rank_layout_item, null);
        topItemLayout = topItem.findViewById(R.id.layout_rank_top_item);
        topText = (TextView)topItem.findViewById(R.id.tv_top_rank);
        topItem.setOnClickListener(v -> {
            if (CommonsSDK.isRapidClick()) {
                return;
            }
            AlgDataReporter.postLmFunction(50304);
        });

        pkItem = View.inflate(getContext(), R.layout.pk_rank_layout_item, null);
        pkItemLayout = pkItem.findViewById(R.id.layout_rank_pk_item);
        pkText = (TextView)pkItem.findViewById(R.id.tv_pk_rank);
        pkItem.setOnClickListener(v -> {
            if (CommonsSDK.isRapidClick()) {
                return;
            }
            AlgDataReporter.postLmFunction(50303);
        });

        fansItem = View.inflate(getContext(), R.layout.welvilio_layout_item, null);
        fansItemLayout = fansItem.findViewById(R.id.new_layout_welvilio_item);
        fansItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (boardStatus == null)
                    return;

                if(rankClickListener != null){
                }
            }
        });
    }

    public final void updateRankItem() {
        // The rank item's content follows rankType: 1, 2 and 3 each pick a tip string, an icon and
        // a background.
        if (visible) {

            String rankTips = null;
            switch (rankType) {
                case 1:
                    rankTips = AppState.application.getString(R.string.rank_type_popular_tip, rankName);
                    rankIcon.setImageResource(R.drawable.leader_board_popular_icon);
                    rankItem.setBackgroundResource(R.drawable.bg_leader_board_rank_popular);
                    break;
                case 2:
                    rankTips = AppState.application.getString(R.string.rank_type_rising_tip, rankName);
                    rankIcon.setImageResource(R.drawable.leader_board_rising_icon);
                    rankItem.setBackgroundResource(R.drawable.bg_leader_board_rank_rising);
                    break;
                case 3:
                    rankTips = AppState.application.getString(R.string.rank_type_new_star_tip, rankName);
                    rankIcon.setImageResource(R.drawable.leader_board_new_star_icon);
                    rankItem.setBackgroundResource(R.drawable.bg_leader_board_rank_new_star);
                    break;
                default:
                    // An unknown type returns before adding or removing, so an item already shown
                    // keeps its old content.
                    return;
            }

            if (!isChildAdded(rankItemLayout)){
                addView(rankItem);
            }

            if (!TextUtils.isEmpty(rankTips)) {
                setRankText(rankTips);
            }
        } else {
            removeView(rankItem);
        }
    }

    public void stopFlipping() {
        if (flipper != null && flipper.isFlipping()) {
            flipper.stopFlipping();
        }
    }

    public void startFlipping() {
        // Skipped while detached or already running, so repeated calls do not restart the
        // interval.
        if (flipper == null || flipper.isFlipping() || !isAttachedToWindow()) {
            return;
        }

        // showNext moves on at once instead of waiting a full 7000 ms interval for the first
        // change.
        flipper.showNext();
        flipper.setAutoStart(true);
        flipper.setFlipInterval(7000);
        flipper.startFlipping();
    }

    public void setTopSwitch(boolean switchValue){
        topVisible = switchValue;
        refreshFlipping();
    }

    public final void cancelCountDown() {
        // Clearing the listener unhooks this view from the timer. setData tests the nulled field
        // to tell whether a countdown is running.
        if (countdownTimer != null) {
            countdownTimer.listener = null;
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    public final boolean isChildAdded(View child){
        // Matches by view ID rather than identity: it returns true when any flipper child has the
        // same ID as the given view, which must not be null. Callers pass each item's layout,
        // found by ID inside that item.
        if (flipper == null){
            return false;
        }

        final int childCount = flipper.getChildCount();

        for (int i = 0; i < childCount; i++){
            if (flipper.getChildAt(i).getId() == child.getId())
                return true;
        }
        return false;
    }

    public interface OnRankClickListener {
    }
}
