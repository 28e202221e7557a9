/*
 * Renders a row of daily check-in cards from a list of GiftInfo. Each card's state depends on its
 * position relative to currentDay: earlier cards are shaded and ticked, the current card is
 * highlighted with a spinning light, and later cards are plain. updateData swaps the list and day,
 * then redraws. Tapping the current or a later card that has rewards opens a CheckInPopup above
 * that card, aligned by position, and reports the tap. One rotateAnimator and one popupHelper are
 * shared by all holders, so at most one light spins and one reward popup stays open.
 */
package com.app.user.task.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.log2.CommonStrings;
import app.context.AppState;
import app.net.callback.ScreenUtils2;
import app.checkin.CheckInPopup;
import app.checkin.info.GiftInfo;

import com.app.live.activity.BaseActivity;
import com.app.notification.NotiShowConfig;
import com.app.user.checkin.presenter.info.RewardItem;
import com.app.view.LowMemImageView;
import com.app.view.ServerImageView;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class CheckInListAdapter extends RecyclerView.Adapter {
    /**
     * Zero-based index of today's card. Only values 0 to 6 apply the shaded, highlighted and title
     * states; outside that range cards keep only the reset state.
     */
    public int currentDay = 1;
    public Context context;
    public List<GiftInfo> items = new ArrayList<>();
    public ObjectAnimator rotateAnimator;
    public CheckInPopup popupHelper;
    public CheckInListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((CheckInViewHolder) holder, position);
    }

    /**
     * Rebinding starts from a full reset because RecyclerView reuses holders. Without the reset, a
     * card that was highlighted or ticked would carry that look to another position.
     */
    public void onBindViewHolder(final CheckInViewHolder holder, final int position) {
        final GiftInfo info = items.get(position);
        // The last card is 131dp wide and all others are 61dp, set fresh on every bind.
        if (position == getItemCount() - 1){
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtils2.dpToPx(131), ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.rootLayout.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtils2.dpToPx(61), ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.rootLayout.setLayoutParams(params);
        }
        holder.lightView.setVisibility(View.GONE);
        holder.checkView.setVisibility(View.GONE);
        holder.rootLayout.setSelected(false);
        holder.titleView.setBackground(null);
        holder.titleView.setEnabled(false);
        holder.descView.setEnabled(false);
        holder.shadowView.setVisibility(View.GONE);

        if (currentDay >= 0 && currentDay < 7) {
            //之前已签到显示对号
            if (position <= currentDay -1) {
                // For example, with currentDay 2, positions 0 and 1 are shaded and ticked,
                // position 2 is highlighted, and positions 3 to 6 stay plain.
                holder.shadowView.setVisibility(View.VISIBLE);
                holder.checkView.setVisibility(View.VISIBLE);
            } else {
                holder.shadowView.setVisibility(View.GONE);
            }
            //currentDay选中状态
            if (position == currentDay){
                holder.lightView.setVisibility(View.VISIBLE);
                holder.titleView.setBackgroundResource(R.drawable.bg_check_in_title);
                holder.rootLayout.setSelected(true);
                holder.titleView.setEnabled(true);
                holder.descView.setEnabled(true);

                //旋转动画
                if (rotateAnimator != null){
                    // The animator is shared, so the previous spin is stopped before a new one
                    // starts on this holder's light.
                    rotateAnimator.cancel();
                    rotateAnimator = null;
                }
                // Turns 0 to 359 degrees at a steady rate every 16 seconds and repeats without
                // end.
                rotateAnimator = ObjectAnimator.ofFloat(holder.lightView, "rotation", 0, 359);
                rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                rotateAnimator.setDuration(16000);
                rotateAnimator.setInterpolator(new LinearInterpolator());
                rotateAnimator.start();
            }

            // Titles are looked up by resource name using a one-based day, so position 0 reads the
            // string named check_in_day_1.
            int day = position + 1;
            String titleKey = CommonStrings.newBuilder("check_in_day_").append(day).toString();
            int stringId = AppState.context.getResources().getIdentifier(titleKey, "string",
                    AppState.context.getPackageName());
            holder.titleView.setText(stringId);

        }
        holder.imageView.loadImage(info.image, 0);
        holder.descView.setText(info.message);
        // Any open reward popup is closed whenever a card binds, so it does not outlive a redraw
        // of the list.
        if (popupHelper != null) {
            if (popupHelper.pop != null) {
                popupHelper.pop.dismiss();
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup needs a live activity window, so taps are ignored unless the context
                // is a BaseActivity that is neither finishing nor destroyed.
                boolean isActive = context != null && context instanceof BaseActivity && !((BaseActivity) context).isFinishing() && !((BaseActivity) context).isDestroyed();
                if (!isActive) {
                    return;
                }

                if (currentDay >= 0 && currentDay < 7) {
                    // Only the current and later days react to taps; earlier days do nothing.
                    if (position >= currentDay) {
                        int[] location = new int[2];
                        int height = holder.itemView.getHeight();

                        holder.itemView.getLocationOnScreen(location);
                        ArrayList<RewardItem> rewards = info.rewards;
                        // Cards without rewards open nothing and send no report.
                        if (rewards != null && !rewards.isEmpty()) {
                            if (popupHelper != null) {
                                if (popupHelper.pop != null) {
                                    popupHelper.pop.dismiss();
                                }
                            }
                            // The old popup is closed before a new helper replaces it, so only one
                            // reward popup is open at a time.
                            popupHelper = new CheckInPopup(context);
                            popupHelper.showRewards(info);
                            CheckInPopup helper = popupHelper;
                            View anchor = holder.itemView;
                            PopupWindow window = helper.pop;
                            if (window != null) {
                                //按弹窗尺寸测量内容后根据位置决定对齐方式
                                View contentView = helper.view;
                                // The content is measured with the popup's own size. WRAP_CONTENT
                                // becomes an unspecified spec; any other width, such as 600px,
                                // becomes EXACTLY 600px.
                                int width = window.getWidth();
                                int widthMode = width == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;
                                int widthSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(width), widthMode);
                                int popupHeight = helper.pop.getHeight();
                                int heightMode = popupHeight == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;
                                contentView.measure(widthSpec,
                                        View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(popupHeight), heightMode));
                                int measuredHeight = helper.view.getMeasuredHeight();
                                // This is the content's measured width minus the card's x on
                                // screen. For example, 500px wide content over a card at x 300
                                // gives 200px, which position 3 then moves left by 10dp.
                                int offsetX = helper.view.getMeasuredWidth() - location[0];
                                // Positions 0 and 4 open left-aligned with no x shift. Positions 3
                                // and 6 are end-aligned, and all others are centred and shifted
                                // 56dp left. In every case the y offset of minus (popup height +
                                // card height) lifts the popup from below the card to just above
                                // it.
                                if (position != 0 && position != 4) {
                                    if (position == 3) {
                                        helper.rootLayout.setGravity(Gravity.END);
                                        helper.pop.showAsDropDown(anchor, offsetX - ScreenUtils2.dpToPx(10), -(measuredHeight + height));
                                    } else if (position == 6) {
                                        helper.rootLayout.setGravity(Gravity.END);
                                        helper.pop.showAsDropDown(anchor, -ScreenUtils2.dpToPx(44), -(measuredHeight + height));
                                    } else {
                                        helper.rootLayout.setGravity(Gravity.CENTER);
                                        helper.pop.showAsDropDown(anchor, -ScreenUtils2.dpToPx(56), -(measuredHeight + height));
                                    }
                                } else {
                                    helper.rootLayout.setGravity(Gravity.START);
                                    helper.pop.showAsDropDown(anchor, 0, -(measuredHeight + height));
                                }
                            }
                            // Reports the current and tapped days as one-based numbers.
                            NotiShowConfig.reportTaskDetail(currentDay + 1, 4, 4, position+1);
                        }
                    }
                }
            }
        });
    }

    public ObjectAnimator getRotateAnimator(){
        return rotateAnimator;
    }
    public CheckInViewHolder createItemHolder() {
        // Inflated without a parent.
        View view = View.inflate(context, R.layout.item_check_in_list, null);
        return new CheckInViewHolder(view);
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter.
     */
    public class CheckInViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout rootLayout;
        public TextView titleView;
        public LowMemImageView imageView;
        public TextView descView;
        public ImageView shadowView;
        public ServerImageView lightView;
        public ServerImageView checkView;
        public CheckInViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.check_in_list_root);
            titleView = itemView.findViewById(R.id.check_in_list_title);
            imageView = itemView.findViewById(R.id.check_in_list_img);
            descView = itemView.findViewById(R.id.check_in_list_desc);
            shadowView = itemView.findViewById(R.id.check_in_list_shadow);
            lightView = itemView.findViewById(R.id.check_in_light);
            checkView = itemView.findViewById(R.id.check_in_list_check);
        }
    }

    /**
     * Keeps the caller's list itself rather than a copy, then rebinds every card with the new day.
     */
    public void updateData(List<GiftInfo> data, int day) {
        items = data;
        currentDay = day;
        notifyDataSetChanged();
    }
}
