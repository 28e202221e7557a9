/*
 * Shows a leaderboard countdown strip that a tap on its bottom row expands into a popup list of
 * contributors and a second tap collapses. The toggle runs through onClick and collapse, which
 * share expandState, popupWindow and info: expanding builds and styles the popup from info, and
 * collapsing dismisses it and restores the collapsed title styling. Each transition calls
 * ParamEncoder.encodeParams with the rank type and vid and broadcaster uid, passing 21 on expand
 * and 22 on collapse. setCountDownVisible controls whether the strip is shown, and
 * onDetachedFromWindow stops the countdown timer.
 */
package com.torrovex.video.chat.leaderboard;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.CountdownTimer;
import app.net.callback.ScreenUtils2;
import app.recharge2.ParamEncoder;
import app.live.leaderboard.ContributionDismissListener;
import app.live.leaderboard.ContributionShowRunnable;
import app.context.AppState;
import app.log2.CommonStrings;

import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.view.RTLPopupWindow;

public class LeaderBoardContributionView extends FrameLayout implements View.OnClickListener {
    /**
     * The two values of expandState; onClick expands from COLLAPSE and calls collapse from
     * EXPANDED.
     */
    private static final int EXPAND_STATE_COLLAPSE = 0;
    private static final int EXPAND_STATE_EXPANDED = 1;
    /**
     * Popup width in dp, converted to pixels with ScreenUtils2.dpToPx both for the window and for
     * the content's layout params.
     */
    private static final int POPUPWINDOW_WIDTH = 70;
    /**
     * Values of info.rankType that pick the popular or rising-star drawables; any other rank type
     * leaves the layout's default backgrounds and icons untouched.
     */
    private static final int LIVE_TYPE_POPULAR = 1;
    private static final int LIVE_TYPE_RISING_STAR = 2;
    public Context context;
    public View countDownLayout;
    public TextView countDownTimeText;
    public ImageView countDownArrow;
    public View bottomLayout;
    public int expandState = EXPAND_STATE_COLLAPSE;
    public PopupWindow popupWindow;
    /**
     * Read on every expand and collapse; while it is null, no rank-specific styling is applied and
     * encodeParams is not called.
     */
    public LeaderBoardInfo info;
    /**
     * Cleared only on detach, where its listener is nulled before cancelling.
     */
    public CountdownTimer countDownHelper;
    /**
     * Time of the last accepted click, checked through CommonsSDK.isRecentClick to drop rapid
     * repeat taps.
     */
    public long lastClickTime;
    public long lastRowClickTime;
    public ImageView bottomRightIcon;
    /**
     * When false, setCountDownVisible forces the strip to GONE whatever it is asked.
     */
    public boolean switchEnabled = true;
    public String vid;
    public String broadcasterUid;

    public LeaderBoardContributionView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LeaderBoardContributionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LeaderBoardContributionView(@NonNull Context context,
                                       @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Static forwarders to collapse and isContextValid for code that holds only a reference to the
     * view.
     */
    public static void collapseView(LeaderBoardContributionView view) {
        view.collapse();
    }

    public static boolean isViewContextValid(LeaderBoardContributionView view) {
        return view.isContextValid();
    }

    /**
     * Shared by all three constructors: inflates the layout into this view, caches the children
     * that later calls restyle, routes clicks from both the countdown layout and the bottom layout
     * to onClick, and starts hidden.
     */
    public final void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_leader_board_contribution, this);

        countDownLayout = findViewById(R.id.layout_count_down);
        countDownTimeText = (TextView) findViewById(R.id.count_down_time_tv);
        countDownArrow = (ImageView) findViewById(R.id.count_down_arrow);

        ImageView topLeftIcon = (ImageView) findViewById(R.id.top_left_icon);
        bottomRightIcon = (ImageView) findViewById(R.id.bottom_right_icon);

        ImageView dividerLine1 = (ImageView) findViewById(R.id.divider_line_1);
        ImageView dividerLine2 = (ImageView) findViewById(R.id.divider_line_2);

        bottomLayout = findViewById(R.id.bottom_layout);

        countDownLayout.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);

        // Hides the strip and, through collapse, sets the down arrow and collapsed state; info is
        // still null here, so no styling and no encodeParams call happen.
        setCountDownVisible(false);
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setBroadcasterUid(String broadcasterUid) {
        this.broadcasterUid = broadcasterUid;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownHelper != null) {
            // The listener is cleared first so the timer stops calling back into this detached
            // view, then cancelled and dropped.
            countDownHelper.listener = null;
            countDownHelper.cancel();
            countDownHelper = null;
        }

    }

    /**
     * Example: with switchEnabled false, passing true still yields GONE; with it true, passing
     * false hides the strip and also collapses it so no popup is left open.
     */
    public void setCountDownVisible(boolean visible) {
        if (switchEnabled) {
            setVisibility(visible ? View.VISIBLE : View.GONE);
            if (!visible) {
                collapse();
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    public void setSwitch(boolean enabled) {
        this.switchEnabled = enabled;
    }

    /**
     * Ignores negative times and does nothing until info is set; the long is cast to int seconds
     * before CountdownTimer.formatSeconds formats it.
     */
    private void setCountDownText(long time) {
        if (countDownTimeText != null && info != null && time >= 0) {
            String timeStr = CountdownTimer.formatSeconds((int) time);
            countDownTimeText.setText(timeStr);
        }
    }

    /**
     * Both the countdown layout and the bottom layout call this. Only the bottom layout toggles,
     * but a tap on the countdown layout still updates lastClickTime, so it can swallow a quick
     * following tap on the row.
     */
    @Override
    public void onClick(View v) {
        if (CommonsSDK.isRecentClick(lastClickTime)) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        if (v.getId() == R.id.bottom_layout) {
            long currentTime = System.currentTimeMillis();

            if (currentTime - lastRowClickTime < 500) { // 处理双击造成的重复展开
                return;
            }

            // Expand path. The popup is built only when the context is usable, info has
            // contributors and no popup is showing, but the expanded title styling and arrow below
            // are applied even when the popup is skipped.
            if (expandState == EXPAND_STATE_COLLAPSE) {
                if (isContextValid()) {
                    if (info != null && !info.contributionList.isEmpty()) {
                        if (popupWindow == null || !popupWindow.isShowing()) {
                            LayoutInflater layoutInflater =
                                    LayoutInflater.from(AppState.application);
                            View view = layoutInflater.inflate(R.layout.view_contribution_pop_window
                                    , null);

                            if (view != null) {
                                ImageView bottomRightIcon =
                                        view.findViewById(R.id.pop_bottom_right_icon);
                                // Background and bottom-right icon of the popup follow the rank
                                // type; other types keep the popup layout's defaults.
                                switch (info.rankType) {
                                    case LIVE_TYPE_POPULAR:
                                        view.setBackgroundResource(
                                                R.drawable.bg_leader_board_contribution_content_popular);
                                        bottomRightIcon.setImageResource(
                                                R.drawable.leader_board_contribution_super_star_bottom_right_icon);
                                        break;
                                    case LIVE_TYPE_RISING_STAR:
                                        view.setBackgroundResource(
                                                R.drawable.bg_leader_board_contribution_content_rising);
                                        bottomRightIcon.setImageResource(
                                                R.drawable.leader_board_contribution_rising_star_bottom_right_icon);
                                        break;
                                }

                                popupWindow = new RTLPopupWindow(view,
                                        ScreenUtils2.dpToPx(POPUPWINDOW_WIDTH),
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                popupWindow.setTouchable(true);
                                // Not focusable, so the popup does not take focus from the window
                                // beneath it.
                                popupWindow.setFocusable(false);
                                popupWindow.setOutsideTouchable(true);
                                CommonStrings.configurePopup(popupWindow);

                                popupWindow.setOnDismissListener(new ContributionDismissListener(this));
                                view.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils2.dpToPx(POPUPWINDOW_WIDTH),
                                        ViewGroup.LayoutParams.WRAP_CONTENT));
                                // Measured with an unspecified size so the content has a measured
                                // size before it is shown.
                                view.measure(View.MeasureSpec.UNSPECIFIED,
                                        View.MeasureSpec.UNSPECIFIED);

                                RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

                                LinearLayoutManager layoutManager =
                                        new LinearLayoutManager(context,
                                                LinearLayoutManager.VERTICAL, false);
                                recyclerView.setLayoutManager(layoutManager);
                                LeaderBoardContributionAdapter adapter =
                                        new LeaderBoardContributionAdapter(context);
                                recyclerView.setAdapter(adapter);
                                // The adapter receives the same list object that info holds.
                                adapter.setData(info.contributionList);
                                adapter.setOnItemClickListener(null);

                                if (countDownLayout != null) {
                                    // The popup is shown later through a runnable posted to the
                                    // countdown layout's queue, after this click has been handled.
                                    countDownLayout.post(new ContributionShowRunnable(this));
                                }
                            }
                        }
                    }
                }

                if (info != null) {
                    switch (info.rankType) {
                        case LIVE_TYPE_POPULAR:
                            countDownLayout.setBackgroundResource(
                                    R.drawable.bg_leader_board_contribution_title_popular_expand);
                            // The strip's own bottom-right icon is hidden while expanded, and its
                            // image is switched to match the rank type.
                            bottomRightIcon.setVisibility(GONE);
                            bottomRightIcon.setImageResource(
                                    R.drawable.leader_board_contribution_super_star_bottom_right_icon);
                            break;
                        case LIVE_TYPE_RISING_STAR:
                            countDownLayout.setBackgroundResource(R.drawable.bg_leader_board_contribution_title_rising_expand);
                            bottomRightIcon.setVisibility(GONE);
                            bottomRightIcon.setImageResource(R.drawable.leader_board_contribution_rising_star_bottom_right_icon);
                            break;
                    }
                }
                countDownArrow.setImageResource(R.drawable.leader_board_arrow_up_icon);
                expandState = EXPAND_STATE_EXPANDED;

                // Both vid and broadcasterUid must be non-empty for the call to happen.
                if (info != null && !TextUtils.isEmpty(vid) && !TextUtils.isEmpty(broadcasterUid)) {
                    ParamEncoder.encodeParams(info.rankType, 21, vid, broadcasterUid, "");
                }
            } else {
                collapse();
            }


        }
    }

    /**
     * Example: attached with an Activity that is finishing or destroyed gives false; attached with
     * a non-Activity context gives true; detached always gives false.
     */
    public final boolean isContextValid() {
        if (context != null && isAttachedToWindow()) {
            return !(context instanceof Activity) || (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed());
        }
        return false;
    }

    /**
     * Safe to call repeatedly: the popup is dismissed once and dropped, so the next expand builds
     * a new one. With info null, only the arrow and expandState are reset.
     */
    public final void collapse() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        if (info != null) {
            switch (info.rankType) {
                case LIVE_TYPE_POPULAR:
                    countDownLayout.setBackgroundResource(R.drawable.bg_leader_board_contribution_title_popular_collapse);
                    bottomRightIcon.setVisibility(VISIBLE);
                    break;
                case LIVE_TYPE_RISING_STAR:
                    countDownLayout.setBackgroundResource(R.drawable.bg_leader_board_contribution_title_rising_collapse);
                    bottomRightIcon.setVisibility(VISIBLE);
                    break;
            }
        }
        countDownArrow.setImageResource(R.drawable.leader_board_arrow_down_icon);
        expandState = EXPAND_STATE_COLLAPSE;

        if (info != null && !TextUtils.isEmpty(vid) && !TextUtils.isEmpty(broadcasterUid)) {
            ParamEncoder.encodeParams(info.rankType, 22, vid, broadcasterUid, "");
        }
    }


    /**
     * The listener is ignored; the popup's adapter is always given null.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {

    }

    public interface OnItemClickListener {
    }
}
