/*
 * Wraps the coin and praise counters shown inside a ViewFlipper. It inflates the layout and caches
 * its children, then offers getters and setters for their text, visibility and click listeners.
 * Setting either count also makes the flipper visible, and on detach the flipper stops and the
 * handler is cleared. setData, setVid and setBroadcasterUid keep none of their input.
 */
package com.torrovex.video.chat.leaderboard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;

public class LeaderBoardRankView extends FrameLayout {
    /**
     * Bound to the main looper; handleMessage only passes to the default handling, and all pending
     * work is removed on detach.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    public ViewFlipper flipper;
    public View kcoinContainer;
    public ImageView kcoinDiamond;
    public TextView kcoinCountView;
    public TextView praiseViewCount;

    public View kcoinAndPraiseContainer;

    public LeaderBoardRankView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LeaderBoardRankView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LeaderBoardRankView(@NonNull Context context,
                               @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors. Apart from the flipper, the cached children may be null,
     * and the setters check each one before use.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_leader_board_rank, this);

        flipper = (ViewFlipper) findViewById(R.id.view_flipper_first);
        kcoinAndPraiseContainer = findViewById(R.id.kcoin_and_praise_container);
        kcoinContainer = findViewById(R.id.kcoin_container);
        praiseViewCount = (TextView) findViewById(R.id.chat_praise_top_count);
        kcoinCountView = (TextView) findViewById(R.id.kcoin_num);
        kcoinDiamond = (ImageView) findViewById(R.id.kcoin_diamond);
        if (flipper != null) {
            flipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }


    }

    public View getKCoinAndPraiseContainer() {
        return kcoinAndPraiseContainer;
    }

    public void setVid(String vid) {

    }

    public void setBroadcasterUid(String uid) {
    }

    /**
     * A null argument returns early; otherwise nothing is kept or shown.
     */
    public void setData(LeaderBoardInfo leaderBoardInfo) {
        if (leaderBoardInfo == null) {
            return;
        }

        if (!isAttachedToWindow()) {
        }
    }

    public View getKCoinContainer() {
        return kcoinContainer;
    }

    public TextView getKCoinCountView() {
        return kcoinCountView;
    }

    public TextView getPraiseViewCount() {
        return praiseViewCount;
    }

    public ImageView getmKCoinDiamond() {
        return this.kcoinDiamond;
    }
    /**
     * Stops the flipper and clears the handler so neither runs after the view leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (flipper != null) {
            flipper.stopFlipping();
        }
        handler.removeCallbacksAndMessages(null);
    }

    public void setCoinViewClickListener(OnClickListener listener) {
        if (kcoinContainer != null) {
            kcoinContainer.setOnClickListener(listener);
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setCoinViewVisible(int visible) {
        if (kcoinContainer != null) {
            kcoinContainer.setVisibility(visible);
        }
    }



    /**
     * CommonsSDK.shouldHidePraise overrides the caller: passing VISIBLE while it returns true
     * still yields GONE.
     */
    public void setPraiseViewVisible(int visible) {
        if (praiseViewCount != null) {
            if (CommonsSDK.shouldHidePraise()) {
                visible = GONE;
            }
            praiseViewCount.setVisibility(visible);
        }
    }

    /**
     * Empty text is ignored and leaves the flipper as it is; otherwise the praise text is set and
     * the flipper is shown.
     */
    public void setPraiseCount(String num) {
        if (TextUtils.isEmpty(num)) {
            return;
        }
        if (praiseViewCount != null) {
            praiseViewCount.setText(num);
        }
        flipper.setVisibility(VISIBLE);
    }

    /**
     * Same rules as setPraiseCount, applied to the coin count.
     */
    public void setCoinCount(String num) {
        if (TextUtils.isEmpty(num)) {
            return;
        }

        if (kcoinCountView != null) {
            kcoinCountView.setText(num);
        }
        flipper.setVisibility(VISIBLE);
    }

    public void setCoinAndPraiseViewClickListener(OnClickListener listener) {
        if (kcoinAndPraiseContainer != null) {
            kcoinAndPraiseContainer.setOnClickListener(listener);
        }
    }

    /**
     * Changes the flipper's visibility, not kcoinAndPraiseContainer's.
     */
    public void setCoinAndPraiseViewVisible(int visible) {
        if (flipper != null) {
            flipper.setVisibility(visible);
        }
    }
}
