/*
 * Draws one seat of the seven-seat call. bindPosition picks between a live-user look and a
 * numbered empty-seat placeholder, based on the bound SevenVcallData and its 1-based seat number.
 * The adapter supplies mode, and mode 3 with an unmuted user runs the ripple animation. recycle
 * stops the ripple when the view is reused.
 */
package com.torrovex.video.chat.vcall.sevencontrol.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import chat.vcall.cheezbeam.room.SevenVcallData;

import com.app.common.adapter.BaseRecyclerViewHolder;
import com.app.livesdk.R;
import com.app.user.view.MyRippleView;
import com.app.user.view.RoundImageView;
import com.torrovex.video.chat.vcall.host.VCallUser;

public class VcallPushTalkHolder extends BaseRecyclerViewHolder<SevenVcallData> {

    public RoundImageView headIcon;
    public MyRippleView rippleView;
    public TextView redDotText;
    public View maskView;
    public int mode;

    public VcallPushTalkHolder(View view, Context context) {
        super(view, context);
        headIcon = (RoundImageView) view.findViewById(R.id.vcall_small_mask_head_icon);
        rippleView = (MyRippleView) view.findViewById(R.id.anim_view);
        redDotText = (TextView) view.findViewById(R.id.tv_red_dot);
        maskView = view.findViewById(R.id.iv_mask);
    }

    @Override
    public void bindPosition(int position) {
        // The seat number comes from the adapter position, not the position argument: position 0
        // is seat 1.
        final int pos = getAdapterPosition();
        VCallUser hostCom = getData().vCallUser;
        int posShow = pos + 1;
        // A user alone is not enough; vcallIng must also be true, otherwise the seat is drawn as
        // empty.
        if (hostCom != null && getData().vcallIng) {
            // The ripple runs and the mask is hidden only in mode 3 with the user unmuted. Every
            // other case shows the mask and stops the ripple.
            if (mode == 3 && !hostCom.mute) {
                rippleView.start();
                maskView.setVisibility(View.GONE);
            } else {
                maskView.setVisibility(View.VISIBLE);
                rippleView.stop();
            }
            headIcon.loadImageSized(hostCom.faceUrl, R.drawable.default_icon);
            redDotText.setVisibility(View.VISIBLE);
            // The red dot shows the seat number, for example "3" at adapter position 2.
            redDotText.setText(String.valueOf(posShow));
        } else {
            // An empty seat stops the ripple, hides the dot and shows the placeholder image for
            // its seat number, 1 through 8.
            rippleView.stop();
            redDotText.setVisibility(View.GONE);
            if (posShow == 1) {
                headIcon.setImageResource(R.drawable.bg_layer_sevenvcall_one);
            } else if (posShow == 2) {
                headIcon.setImageResource(R.drawable.bg_layer_sevenvcall_two);
            } else if (posShow == 3) {
                headIcon.setImageResource(R.drawable.bg_layer_sevenvcall_three);
            } else if (posShow == 4) {
                headIcon.setImageResource(R.drawable.bg_layer_sevenvcall_four);
            } else if (posShow == 5) {
                headIcon.setImageResource(R.drawable.bg_layer_sevenvcall_five);
            } else if (posShow == 6) {
                headIcon.setImageResource(R.drawable.bg_layer_sevenvcall_six);
            } else if (posShow == 7) {
                headIcon.setImageResource(R.drawable.bg_layer_sevenvcall_seven);
            } else if(posShow == 8) {
                headIcon.setImageResource(R.drawable.bg_layer_sevenvcall_eight);
            }
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void recycle() {
        // Stops the ripple so a reused view does not keep animating for another seat.
        if (rippleView != null) {
            rippleView.stop();
        }
    }
}
