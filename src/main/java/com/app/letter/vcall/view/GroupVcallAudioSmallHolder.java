/*
 * Binds a GroupAudioUser to a compact seat cell that shows only the avatar, the ripple and the
 * mute icon, with no name or role. An empty uid shows the apply drawable; otherwise the avatar
 * loads from faceUrl and the same ripple and voiceOff rules as the larger seat cell apply. Each
 * branch resets visibility and alpha so a reused holder shows nothing left over from its last
 * user.
 */
package com.app.letter.vcall.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.groupaudio.model.GroupAudioUser;

import com.app.chatview.R;
import com.app.common.adapter.BaseRecyclerViewHolder;
import com.app.user.view.MyRippleView;
import com.app.user.view.RoundImageView;
import com.app.view.LowMemImageView;

public class GroupVcallAudioSmallHolder extends BaseRecyclerViewHolder<GroupAudioUser> {

    public RoundImageView avatarView;
    public LowMemImageView muteIcon;
    public MyRippleView rippleView;


    public GroupVcallAudioSmallHolder(View itemView, Context context) {
        super(itemView, context);

        this.avatarView = (RoundImageView) itemView.findViewById(R.id.vcall_small_mask_head_icon);
        this.rippleView = (MyRippleView) itemView.findViewById(R.id.anim_view);
        this.muteIcon= (LowMemImageView) itemView.findViewById(R.id.iv_mute_icon);
    }

    @Override
    public void bindPosition(int position) {
        avatarView.setVisibility(View.VISIBLE);
        rippleView.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(this.data.uid)) {
            avatarView.setResource(R.drawable.group_audio_apply);
            muteIcon.setVisibility(View.GONE);
            avatarView.setAlpha(1f);
            rippleView.stopRipple();
        } else {


            avatarView.loadImage(this.data.faceUrl, R.drawable.default_icon);


            // The ripple runs only when isMuted is true and voiceOff is false.
            if (this.data.isMuted && !this.data.voiceOff) {
                rippleView.startRipple();
            } else {
                rippleView.stopRipple();
            }

            // voiceOff shows the mute icon and dims the avatar to 0.6; otherwise full opacity is
            // restored.
            if (this.data.voiceOff) {
                muteIcon.setVisibility(View.VISIBLE);
                avatarView.setAlpha(0.6f);
            } else {
                muteIcon.setVisibility(View.GONE);
                avatarView.setAlpha(1f);
            }

        }
    }

    /**
     * Stops the ripple on recycle so the animation does not continue into the next binding.
     */
    @Override
    public void recycle() {
        if (this.rippleView != null) {
            this.rippleView.stopRipple();
        }
    }
}
