/*
 * Binds one row of the audience list. It finds the row's child views, sends taps on them to the
 * adapter callback together with the bound HeadIcon, and tracks that user's microphone and camera
 * state to pick icons. The constructor makes this holder the click listener for every button,
 * while a tap on the row itself only collapses the utility panel. Clicks and state events both
 * read headIcon, so setHeadIcon must run first. Mute and camera events are matched by uid,
 * ignoring case; they update audioOff or cameraOff and then refresh the tips icon, which also
 * starts or stops its bar animation.
 */
package com.torrovex.video.chat.audiencelist;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.support.FollowManager;
import chat.vcall.cheezbeam.room.CheezVcallRoomControl;

import com.app.livesdk.R;
import com.app.view.LowMemImageView;
import com.app.view.StoryRingLayout;
import com.torrovex.video.chat.recycler.HeadIcon;

public class HeadIconViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CheezVcallRoomControl.VcallUserStateListener {

   public HeadIconAdapter.HeadIconCallback callback;
   public View itemView;
   public HeadIcon headIcon;
   public StoryRingLayout ringLayout;
   public TextView followButton;
   public TextView nicknameView;
   public HoldVcallToolIconIImageView tipsIcon;
   public LinearLayout applyLayout;
   public LowMemImageView applyAgreeButton;
   public LowMemImageView applyDisagreeButton;
   public LowMemImageView hangupButton;
   public LinearLayout utilLayout;
   public LowMemImageView audioButton;
   public LowMemImageView cameraButton;
   public LowMemImageView closeButton;
   public LowMemImageView hangupNewButton;
   /**
    * Set once in the constructor. When it is 0, taps on the avatar or nickname report
    * onApplyClicked; any other value reports onAudienceClicked.
    */
   public int position;
   /**
    * Both flags start false, so until an event arrives the tips icon shows the camera-open image.
    */
   public boolean audioOff = false;
   public boolean cameraOff = false;

   public HeadIconViewHolder(View itemView, int position, HeadIconAdapter.HeadIconCallback callback) {
       super(itemView);
       this.callback = callback;
       this.position = position;
       ringLayout = itemView.findViewById(R.id.chat_icon_head);
       followButton = itemView.findViewById(R.id.chat_live_follow);
       nicknameView = itemView.findViewById(R.id.icon_ninckname);
       tipsIcon = itemView.findViewById(R.id.chat_icon_tips);
       applyLayout = itemView.findViewById(R.id.apply_btn);
       applyAgreeButton = itemView.findViewById(R.id.apply_btn_agree);
       applyDisagreeButton = itemView.findViewById(R.id.apply_btn_disagree);
       hangupButton = itemView.findViewById(R.id.vcall_btn_hangup);
       utilLayout = itemView.findViewById(R.id.myself_vcall_util_layout);
       audioButton = itemView.findViewById(R.id.vcall_btn_audio);
       cameraButton = itemView.findViewById(R.id.vcall_btn_camera);
       closeButton = itemView.findViewById(R.id.vcall_btn_close);
       hangupNewButton = itemView.findViewById(R.id.vcall_btn_hangup_new);

       audioButton.setOnClickListener(this);
       utilLayout.setOnClickListener(this);
       cameraButton.setOnClickListener(this);
       closeButton.setOnClickListener(this);
       ringLayout.setOnClickListener(this);
       nicknameView.setOnClickListener(this);
       hangupButton.setOnClickListener(this);
       applyDisagreeButton.setOnClickListener(this);
       applyAgreeButton.setOnClickListener(this);
       followButton.setOnClickListener(this);
       hangupNewButton.setOnClickListener(this);
       this.itemView = itemView;
       // A tap on the row background only collapses the utility panel. Child views with their own
       // listener are routed to onClick instead.
       this.itemView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               hideUtilLayout();
           }
       });
   }

   public void setHeadIcon(HeadIcon headIcon) {
       this.headIcon = headIcon;
   }

    public void hideUtilLayout() {
       utilLayout.setVisibility(View.GONE);
    }

   /**
    * The camera state wins: with the camera on, the camera-open icon shows whatever the audio
    * state. With the camera off, the audio icon follows audioOff; for example cameraOff=true and
    * audioOff=true gives the audio-close image. The bar animation stops whenever audio is off,
    * regardless of the camera.
    */
   public final void updateTipsIcon() {
       if (cameraOff) {
           if (audioOff) {
               tipsIcon.setImageResource(R.drawable.icon_adapter_audio_close);
           } else {
               tipsIcon.setImageResource(R.drawable.icon_adapter_audio_open);
           }
       } else {
           tipsIcon.setImageResource(R.drawable.icon_adapter_camera_open);
       }
       tipsIcon.setStopAnimation(audioOff);

   }

    @Override
   public void onClick(View v) {
       if (v.getId() == R.id.vcall_btn_audio) {
           if (callback != null) {
               callback.isVcallLocked(headIcon);
           }
       } else if (v.getId() == R.id.vcall_btn_camera) {
           if (callback != null) {
               callback.canInvite(headIcon);
           }
       } else if (v.getId() == R.id.vcall_btn_hangup_new) {
           if (callback != null) {
               callback.onHangupClicked(headIcon);
           }
       } else if (v.getId() == R.id.vcall_btn_close || v.getId() == R.id.myself_vcall_util_layout) {
           hideUtilLayout();
       } else if (v.getId() == R.id.chat_icon_head || v.getId() == R.id.icon_ninckname) {
           if (callback != null) {
               if (position == 0) {
                   callback.onApplyClicked(headIcon);
               } else {
                   callback.onAudienceClicked(headIcon);
               }
           }
           hideUtilLayout();
       } else if (v.getId() == R.id.vcall_btn_hangup) {
           if (callback != null) {
               callback.onHangupClicked(headIcon);
           }
       } else if (v.getId() == R.id.apply_btn_disagree) {
           if (callback != null) {
               callback.onVcallClicked(headIcon);
           }
       } else if (v.getId() == R.id.apply_btn_agree) {
           if (callback != null) {
               callback.onAcceptClicked(headIcon);
           }
       } else if (v.getId() == R.id.chat_live_follow) {
           // This goes straight to FollowManager rather than through callback. The
           // FollowHideCallback holds the tapped follow button, so that button is hidden only
           // after the follow succeeds; on failure it stays visible.
           FollowManager.follow(headIcon.uid, true, new FollowHideCallback(this, v));
       }
   }

    @Override
    public void onUserMuteChanged(String userId, boolean isMuted) {
       // Events for other users are ignored, as are all events before a HeadIcon is bound.
       if (headIcon != null && headIcon.uid.equalsIgnoreCase(userId)) {
           audioOff = isMuted;
           // audioOff is recorded even if the button is missing, so the tips icon still stays in
           // step.
           if (audioButton != null) {
               if (isMuted) {
                   audioButton.setImageResource(R.drawable.audience_list_vcall_util_close_audio);
               } else {
                   audioButton.setImageResource(R.drawable.audience_list_vcall_util_open_audio);
               }
           }
           updateTipsIcon();
       }
    }

    @Override
    public void onUserCameraChanged(String userId, boolean isMuted) {
        if (headIcon != null && headIcon.uid.equalsIgnoreCase(userId)) {
            // Here isMuted means the camera is off, and it drives the same tips-icon refresh as
            // the audio path.
            cameraOff = isMuted;
            if (cameraButton != null) {
                if (isMuted) {
                    cameraButton.setImageResource(R.drawable.audience_list_vcall_util_close_camera);
                } else {
                    cameraButton.setImageResource(R.drawable.audience_list_vcall_util_open_camera);
                }
            }
            updateTipsIcon();
        }
    }
}
