/*
 * Row for one DailyGift in a spending task. It holds a TimeBaseView node labelled with the gift's
 * threshold, a receive button and a list of gift rows. setData compares castValue with
 * dailyGift.day to choose one of three states: received, claimable or in progress. Because of
 * that, setCastValue, setActivityId and setBottomLineSelected should be called before setData.
 * Each state that is shown is reported through DailyConsumerReport. Tapping the enabled button
 * calls OnReceiveClickListener and reports the click.
 */
package com.app.market.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.market.model.DailyGift;
import app.market.model.TaskItem;
import app.activity.report.DailyConsumerReport;

import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;
import com.app.view.ServerFrescoImage;
import com.joyinme.cheezlive.R;

public class DailyConsumerTaskView extends RelativeLayout implements
        View.OnClickListener {
    public TimeBaseView timeBaseView;
    public TextView receiveButton;
    public LinearLayout giftsContainer;
    /**
     * Set only at the end of the constructor, after the child views are looked up; setData does no
     * view work while this is false.
     */
    public boolean initialized;
    /**
     * True when the gift is received or its threshold is reached; setLimitOver uses it to select
     * both timeline lines.
     */
    public boolean limitOver;
    /**
     * Spending amount compared with dailyGift.day, both for the node label's selection and to
     * choose the button state.
     */
    public long castValue;
    /**
     * Remembered so setLimitOver can apply it again after it resets the bottom line.
     */
    public boolean bottomLineSelected;
    public LayoutInflater inflater;
    public DailyGift dailyGift;
    public String activityId;
    public OnReceiveClickListener listener;

    public DailyConsumerTaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DailyConsumerTaskView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);

        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_daily_consumer_task, this);

        timeBaseView = (TimeBaseView) findViewById(R.id.time_base);
        receiveButton = (TextView) findViewById(R.id.daily_consumer_task_receive_btn);
        giftsContainer = (LinearLayout) findViewById(R.id.daily_consumer_task_gifs_container);

        initialized = true;
    }

    public boolean isLimitOver() {
        return limitOver;
    }


    public DailyGift getData() {
        return dailyGift;
    }


    @Override
    public void onClick(View v) {
        // Only the receive button reaches here; this view registers itself as its listener only in
        // setReceiveButtonEnabled(true).
        if (v.getId() == R.id.daily_consumer_task_receive_btn) {
            if (dailyGift == null) {
                return;
            }
            if (listener != null) {
                listener.onReceive(this, dailyGift);
            }

            // Any exception from reporting is dropped, so it cannot escape onClick after the
            // listener has already run.
            try {
                DailyConsumerReport.reportTaskClick(this.castValue,
                        this.dailyGift.day, this.activityId,
                        this.dailyGift.name, 1);
            } catch (Exception ex) {

            }
        }
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setBottomLineSelected(boolean selected) {
        bottomLineSelected = selected;
        timeBaseView.setBottomLineSelected(bottomLineSelected);
    }

    public void setCastValue(long castValue) {
        this.castValue = castValue;
    }

    public void setData(DailyGift gift) {
        this.dailyGift = gift;
        if (initialized && this.dailyGift != null) {
            // Clears any earlier listener; only the claimable branch registers one again, through
            // setReceiveButtonEnabled(true).
            receiveButton.setOnClickListener(null);
            // The label is day / 1000 in integer division followed by "K". For example, 5000 gives
            // "5K", 1500 gives "1K", 500 gives "0K", and 0 gives "0". The node is selected when
            // castValue reaches day.
            timeBaseView
                    .setTextAndSelected(
                            this.dailyGift.day == 0 ? "0" : String.valueOf(this.dailyGift.day / 1000)
                                    + "K", castValue >= this.dailyGift.day);

            // Received takes priority over the threshold test. The report codes are 2 for
            // received, 1 for claimable and 3 for in progress.
            if (this.dailyGift.isReceived()) {
                receiveButton.setText(R.string.time_limit_activity_button_received);
                setReceiveButtonEnabled(false);
                // setLimitOver sets the node's selection again, so a received gift shows selected
                // even when castValue is below day.
                setLimitOver(true);
                try {
                    DailyConsumerReport.reportButtonShow(
                            2, this.castValue,
                            this.dailyGift.day, this.activityId,
                            this.dailyGift.name);
                } catch (Exception ex) {

                }
            } else if (castValue >= this.dailyGift.day) {
                // 已经完成，没有领取
                receiveButton.setText(R.string.time_limit_activity_button_receive);
                setReceiveButtonEnabled(true);
                setLimitOver(true);
                try {
                    DailyConsumerReport.reportButtonShow(
                            1, this.castValue,
                            this.dailyGift.day, this.activityId,
                            this.dailyGift.name);
                } catch (Exception ex) {

                }

            } else {
                // 进行中
                receiveButton.setText(R.string.time_limit_activity_button_receive);
                setReceiveButtonEnabled(false);
                setLimitOver(false);
                try {
                    DailyConsumerReport.reportButtonShow(
                            3, this.castValue,
                            this.dailyGift.day, this.activityId,
                            this.dailyGift.name);
                } catch (Exception ex) {

                }
            }

            // The gift rows are rebuilt from scratch on every setData call.
            giftsContainer.removeAllViews();

            if (this.dailyGift.getTasks() != null) {
                for (TaskItem task : this.dailyGift.getTasks()) {

                    View view = inflater.inflate(R.layout.layout_activity_gif_item, null);


                    FrescoImageWarpper giftIconView = (ServerFrescoImage) view
                            .findViewById(R.id.gift_icon_imageview);
                    TextView giftCountView = (TextView) view
                            .findViewById(R.id.gift_count_tv);
                    TextView giftDescView = (TextView) view
                            .findViewById(R.id.gift_desc_tv);
                    // The task's title is loaded as the icon URI, and state is shown as the count,
                    // so 3 gives "x3".
                    giftIconView.loadUri(Uri.parse(task.title), null);
                    giftCountView.setText("x" + String.valueOf(task.state));
                    LowMemImageView giftDescIcon = (LowMemImageView) view.findViewById(R.id.gift_desc_iv);
                    // Targets 0 and 5 show a coin icon and the reward amount in gold. Any other
                    // target hides the icon and shows the description in grey.
                    if (task.getTarget() == 0 || task.getTarget() == 5) {
                        giftDescIcon.setVisibility(View.VISIBLE);
                        giftDescIcon.setBackgroundResource(com.ralviria.recordlib.R.drawable.com_coin);

                        giftDescView.setTextColor(0xFFFFC714);
                        giftDescView.setText(String.valueOf(task.reward));
                    } else {
                        giftDescIcon.setVisibility(View.GONE);
                        giftDescView.setTextColor(0xFF999999);
                        giftDescView.setText(task.description);
                    }


                    giftsContainer.addView(view);
                }
            }
        }
    }

    public void setIsEnd(boolean isEnd) {
        if (isEnd) {
            // Hiding the bottom line is how the last row in a sequence ends its timeline.
            timeBaseView.setBottomLineVisibility(View.GONE);
        } else {
            timeBaseView.setBottomLineVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the top line, bottom line and node selection to limitOver, then applies the stored
     * bottomLineSelected again, so that value wins for the bottom line. For example, with
     * limitOver true and bottomLineSelected false, the bottom line ends unselected.
     */
    public void setLimitOver(boolean limitOver) {
        this.limitOver = limitOver;
        if (this.limitOver) {
            timeBaseView.setTopLineSelected(true);
            timeBaseView.setBottomLineSelected(true);
            timeBaseView.setTextAndSelected(null, true);
        } else {
            timeBaseView.setTopLineSelected(false);
            timeBaseView.setBottomLineSelected(false);
            timeBaseView.setTextAndSelected(null, false);
        }
        setBottomLineSelected(bottomLineSelected);
    }

    public void setOnReceiveClickListerner(OnReceiveClickListener listener) {
        this.listener = listener;
    }

    /**
     * The enabled state gets white text, a pink background and this view as click listener. The
     * disabled state gets grey text and turns clickability off. It does not remove a listener,
     * which is why setData clears it first.
     */
    public void setReceiveButtonEnabled(boolean enable) {
        if (enable) {
            receiveButton.setTextColor(getContext().getResources().getColor(
                    R.color.white));
            receiveButton.setBackgroundResource(R.drawable.pink_button_bg_radius_33);
            receiveButton.setClickable(true);
            receiveButton.setOnClickListener(this);
        } else {
            receiveButton.setTextColor(getContext().getResources().getColor(
                    R.color.text_gray));
            receiveButton.setBackgroundResource(R.drawable.gray_button_bg_radius_33);
            receiveButton.setClickable(false);
        }
    }

    /**
     * Called with the row and its gift when an enabled receive button is tapped.
     */
    public static interface OnReceiveClickListener {
        public void onReceive(DailyConsumerTaskView itemView, DailyGift data);
    }
}
