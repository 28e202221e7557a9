/*
 * Row holder for the voice-user lists: it finds its views once, then on each bind fills avatar,
 * nickname and mute state from a VCallUser and routes avatar taps to the adapter's click listener
 * with that user's uid.
 */
package com.torrovex.video.chat.vcall.cheezbeam.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.torrovex.video.chat.vcall.host.VCallUser;

public class CheezAudioBaseViewHolder extends RecyclerView.ViewHolder {
    public RoundImageView avatarView;
    public TextView nicknameText;
    public RoundImageView muteIcon;
    public RoundImageView avatarCircle;
    public CheezBeamAudioBaseAdapter.ItemClickListener listener;

    /**
     * Nickname visibility is decided once per holder at creation; later binds only change the
     * text.
     */
    public CheezAudioBaseViewHolder(@NonNull View itemView, boolean showNickname) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.riv_avatar);
        nicknameText = itemView.findViewById(R.id.tv_live_home_nickname_item);
        muteIcon = itemView.findViewById(R.id.riv_icon_mute);
        avatarCircle = itemView.findViewById(R.id.riv_avatar_circle_out);
        if (showNickname) {
            nicknameText.setVisibility(View.VISIBLE);
        } else {
            nicknameText.setVisibility(View.GONE);
        }

    }

    /**
     * Mute takes precedence: a muted user never shows the outer circle, even if pending; an
     * unmuted user shows it only while isPending is true.
     */
    public void bind(VCallUser user, CheezBeamAudioBaseAdapter.ItemClickListener listener) {
        this.listener = listener;
        avatarView.loadImage(user.faceUrl, R.drawable.default_icon);
        nicknameText.setText(user.nickname);
        if (user.mute) {
            muteIcon.setImageResource(R.mipmap.icon_voice_mute);
            avatarCircle.setVisibility(View.GONE);
        } else {
            muteIcon.setImageResource(R.mipmap.icon_voice_mute_not);
            if (user.isPending) {
                avatarCircle.setVisibility(View.VISIBLE);
            } else {
                avatarCircle.setVisibility(View.GONE);
            }
        }
        // A new click listener is set on every bind, so a recycled holder reports the uid of the
        // user it was last bound to.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read at click time rather than captured, so the listener from the
                // latest bind is the one called; a null listener makes the tap do nothing.
                CheezBeamAudioBaseAdapter.ItemClickListener current = CheezAudioBaseViewHolder.this.listener;
                if (current != null) {
                    current.onItemClick(user.uid);
                }
            }
        });
    }
}
