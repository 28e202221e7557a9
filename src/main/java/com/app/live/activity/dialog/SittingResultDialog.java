/*
 * Shows the rewards from a SittingRewardMsgContent in a grid, or an empty-state image when there
 * are none. onCreate only sizes the window and looks up the views; the content is filled in
 * onShow, so rewardMsg must be set before show() is called. Rewards of type -100 show a coin icon
 * and a count, while other rewards show a loaded image and a day count derived from their
 * countdown. The create() factory enables closing on an outside touch and removes the title bar
 * before the content is set.
 */
package com.app.live.activity.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.alertdialog.ManagedDialog;
import app.live.dialog.helper.NonScrollingGridLayoutManager;
import app.net.callback.ScreenUtils2;
import app.log2.CommonStrings;
import app.context.AppState;

import com.app.livesdk.R;
import com.app.view.LowMemImageView;
import com.torrovex.video.chat.msgcontent.SittingRewardMsgContent;

import java.util.List;

public class SittingResultDialog extends ManagedDialog implements View.OnClickListener, DialogInterface.OnShowListener {

    /**
     * Holds the image and text views of one grid cell inflated from item_reward_result.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {

        public LowMemImageView image;
        public TextView text;

        public ItemHolder(View itemView) {
            super(itemView);
            image = (LowMemImageView) itemView.findViewById(R.id.item_img);
            text = (TextView) itemView.findViewById(R.id.item_text);
        }
    }

    public class RewardAdapter extends RecyclerView.Adapter {

        public List<SittingRewardMsgContent.RewardBean> rewards;

        /**
         * The layout manager argument is not stored; onShow passes null.
         */
        public RewardAdapter(NonScrollingGridLayoutManager layoutManager) {
        }

        @Override
        public int getItemCount() {
            return rewards != null ? rewards.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Skips a null holder, a missing list or a null entry at this position.
            if (holder == null || rewards == null || rewards.get(position) == null) {
                return;
            }
            SittingRewardMsgContent.RewardBean reward = rewards.get(position);
            if (reward == null) {
                return;
            }
            if (holder instanceof ItemHolder) {
                ItemHolder itemHolder = (ItemHolder) holder;
                // Type -100 shows the local coin drawable and the formatted count; every other
                // type loads dialogImg, falling back to the gift drawable, and shows its countdown
                // in days.
                if (reward.type == -100) {
                    itemHolder.image.setResource(R.drawable.coin);
                    CommonStrings.setCountText(new StringBuilder(), reward.count, "", itemHolder.text);
                } else {
                    itemHolder.image.loadImage(reward.dialogImg, R.drawable.gift);
                    itemHolder.text.setText(formatDays(reward.countDownTime));
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the application context and no parent.
            return new ItemHolder(View.inflate(AppState.application, R.layout.item_reward_result, null));
        }
    }

    public RecyclerView resultRv;
    public TextView titleTv;
    public ImageView noValueImage;
    public SittingRewardMsgContent rewardMsg;
    public Context context;

    /**
     * Static access to formatDays for code that holds a dialog instance.
     */
    public static String formatRechargeDay(SittingResultDialog dialog, long countDownTime) {
        return dialog.formatDays(countDownTime);
    }

    /**
     * requestWindowFeature has to run before setContentView, which happens in onCreate, so it is
     * called here before the dialog is shown.
     */
    public static SittingResultDialog create(Context context) {
        SittingResultDialog dialog = new SittingResultDialog(context);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public SittingResultDialog(Context context) {
        super(context, R.style.christmasResultDialog);
        // The dialog is its own show listener, and that is where the reward list is bound.
        setOnShowListener(this);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The close button and the check button both simply dismiss.
        if (viewId == R.id.close_btn || viewId == R.id
                .tv_check) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sitting_result_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        int width = 268;
        params.width = ScreenUtils2.dpToPx(width);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.anchor_dialog_anim);
        window.setAttributes(params);
        findViewById(R.id.close_btn).setOnClickListener(this);
        findViewById(R.id.tv_check).setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.tv_title);
        noValueImage = (ImageView) findViewById(R.id.result_novalue_image);
        resultRv = (RecyclerView) findViewById(R.id.result_rv);
    }

    @Override
    public void onShow(DialogInterface dialog) {

        // A null message, a null list or an empty list hides the grid and title and shows the
        // empty-state image.
        if (rewardMsg == null || rewardMsg.getRewardBeanList() == null || rewardMsg.getRewardBeanList().isEmpty()) {
            updateEmptyView(true);
            return;
        }
        updateEmptyView(false);
        // Reward type 3 selects the luck title; any other value uses the normal title.
        titleTv.setText(rewardMsg.getRewardType() == 3
                ? R.string.sitting_title_luck
                : R.string.sitting_title_normal);

        RewardAdapter adapter = new RewardAdapter(null);

        adapter.rewards = rewardMsg.getRewardBeanList();
        // A single reward uses one column, and two or more use three; for example, 4 rewards fill
        // one row of 3 and a second row of 1.
        NonScrollingGridLayoutManager manager = new
                NonScrollingGridLayoutManager(this,
                getContext(),
                rewardMsg.getRewardBeanList().size() == 1 ? 1 : 3);

        resultRv.setAdapter(adapter);
        resultRv.setLayoutManager(manager);
    }

    /**
     * Checks each view for null so it can run even if a view is missing; the title's visibility
     * follows the grid's.
     */
    public final void updateEmptyView(boolean empty) {
        if (resultRv != null) {
            resultRv.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
        if (noValueImage != null) {
            noValueImage.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
        if (titleTv != null) {
            titleTv.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * countDownTime is divided by 86400, so it is treated as seconds: 200000 gives 2 days.
     * Anything under one day, zero or negative gives 0 and is shown as 1, so the text never reads
     * 0 days.
     */
    public final String formatDays(long countDownTime) {
        int days = (int) (countDownTime / (24 * 60 * 60));
        if (days <= 0) {
            return context.getResources().getString(R.string.first_recharge_day, 1);
        } else {
            return context.getResources().getString(R.string.first_recharge_day, days);
        }
    }
}
