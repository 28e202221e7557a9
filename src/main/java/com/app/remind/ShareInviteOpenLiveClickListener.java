package com.app.remind;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.popup.SharePopupWindow;

import com.app.live.activity.BaseActivity;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.torrovex.video.chat.msgcontent.ShareInviteRemindMsgContent;

/**
 * The share-invite reminder's action button: closes the popup and opens the live room the
 * reminder is about.
 */
public class ShareInviteOpenLiveClickListener implements View.OnClickListener {
    public final SharePopupWindow popup;
    public final ShareInviteRemindMsgContent content;

    public ShareInviteOpenLiveClickListener(SharePopupWindow popup, ShareInviteRemindMsgContent content) {
        this.popup = popup;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        // Closing the popup drops its activity, so the room opens from the one it showed over.
        BaseActivity activity = popup.activity;
        popup.dismiss();
        if (!TextUtils.isEmpty(content.getVid())) {
            VideoDataInfo info = new VideoDataInfo("");
            info.proxy.access_vid(content.getVid(), 2);
            LiveVideoPlayerFragment.launchPlayer(activity, new Intent(), info, null, null, 0, "0");
        }
    }
}
