package com.app.live.superinvite;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.live.superinvite.GetSuperOneRequest.SuperOneInfo;
import app.live.superinvite.SuperInvitePopup;

import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;

/**
 * The super-invite popup's action button: closes the popup and opens the invited live (the
 * info's super_one).
 */
public class SuperInviteOpenLiveClickListener implements View.OnClickListener {
    public final SuperInvitePopup popup;
    public final SuperOneInfo info;

    public SuperInviteOpenLiveClickListener(SuperInvitePopup popup, SuperOneInfo info) {
        this.popup = popup;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        if (!TextUtils.isEmpty(info.superOne)) {
            VideoDataInfo videoInfo = new VideoDataInfo("");
            videoInfo.proxy.access_vid(info.superOne, 2);
            LiveVideoPlayerFragment.launchPlayer(popup.activity, new Intent(), videoInfo, null, null, 0, "0");
        }
    }
}
