/*
 * Binds one GroupAudioUser to a seat cell in the group audio list. An empty uid marks an open
 * seat, shown with the apply drawable and a 1-based seat number; otherwise the avatar, nickname,
 * host or manager label, ripple and mute state come from the user. Each branch resets visibility
 * and alpha on every view, because a recycled holder keeps whatever the previous binding set.
 */
package com.app.letter.vcall.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.groupaudio.model.GroupAudioUser;

import com.app.chatview.R;
import com.app.common.adapter.BaseRecyclerViewHolder;
import com.app.user.view.MyRippleView;
import com.app.user.view.RoundImageView;
import com.app.view.LowMemImageView;

public class GroupVcallAudioHolder extends BaseRecyclerViewHolder<GroupAudioUser> {

    public RoundImageView avatarView;
    public LowMemImageView muteIcon;
    public MyRippleView rippleView;
    public TextView nameView;
    public TextView roleView;

    public GroupVcallAudioHolder(View itemView, Context context) {
        super(itemView, context);

        this.avatarView = (RoundImageView) itemView.findViewById(R.id.vcall_small_mask_head_icon);
        this.rippleView = (MyRippleView) itemView.findViewById(R.id.anim_view);
        this.nameView = (TextView) itemView.findViewById(R.id.tv_name);
        this.roleView = (TextView) itemView.findViewById(R.id.tv_role_name);
        this.muteIcon= (LowMemImageView) itemView.findViewById(R.id.iv_mute_icon);
    }

    @Override
    public void bindPosition(int position) {
        avatarView.setVisibility(View.VISIBLE);
        rippleView.setVisibility(View.VISIBLE);


        if (TextUtils.isEmpty(this.data.uid)) {
            // Seats are numbered from 1, so position 0 reads "1".
            nameView.setText("" + (position + 1));
            avatarView.setResource(R.drawable.group_audio_apply);
            roleView.setVisibility(View.GONE);
            muteIcon.setVisibility(View.GONE);
            avatarView.setAlpha(1f);
            roleView.setAlpha(1f);
            rippleView.stopRipple();
        } else {

            // roles below 2 get a label: 0 is the host, 1 a manager
            if (this.data.role < 2) {
                roleView.setText(this.data.role == 0 ? R.string.group_beam_role_host  :  R.string.group_beam_role_manager);
                roleView.setVisibility(View.VISIBLE);
            } else {
                roleView.setVisibility(View.GONE);
            }


            avatarView.loadImage(this.data.faceUrl, R.drawable.default_icon);
            nameView.setText(this.data.nickname);

            // The ripple runs only when isMuted is true and voiceOff is false; every other
            // combination stops it.
            if (this.data.isMuted && !this.data.voiceOff) {
                rippleView.startRipple();
            } else {
                rippleView.stopRipple();
            }

            // A voiceOff user shows the mute icon and has the avatar and role dimmed to 0.6;
            // otherwise both return to full opacity.
            if (this.data.voiceOff) {
                muteIcon.setVisibility(View.VISIBLE);
                avatarView.setAlpha(0.6f);
                roleView.setAlpha(0.6f);
            } else {
                muteIcon.setVisibility(View.GONE);
                avatarView.setAlpha(1f);
                roleView.setAlpha(1f);
            }

        }
    }

    /**
     * Stops the ripple when the holder is recycled so its animation does not carry over into the
     * next binding.
     */
    @Override
    public void recycle() {
        if (this.rippleView != null) {
            this.rippleView.stopRipple();
        }
    }
}
