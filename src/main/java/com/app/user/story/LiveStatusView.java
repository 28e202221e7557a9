/*
 * Shows a tappable live-status badge for a user and opens that user's video when tapped. Its state
 * is uid, videoId, an optional videoInfo that this class never assigns itself, and the allowShow
 * flag. updateStatus, called directly or through setAccountInfo after requestAccountInfo has
 * fetched the account, picks the video id and recomputes visibility with shouldShow. When the
 * badge is visible, it asks AppHelper.sendPlatformMsg for status with a LiveStatusCallback bound
 * to this view. The view stays hidden until a non-empty video id arrives for a user other than the
 * signed-in one while allowShow is true.
 */
package com.app.user.story;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.UserSession;
import app.hostcheck.AppHelper;
import app.net.callback.ResultCallback;
import app.story.binding.LiveStatusCallback;

import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.joyinme.cheezlive.R;

public class LiveStatusView extends FrameLayout {

    public String uid;
    public String videoId;
    public VideoDataInfo videoInfo;
    public boolean allowShow = true;

    public LiveStatusView(@NonNull Context context) {
        super(context);
        init();
    }

    public LiveStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * A tap prefers the full videoInfo. Otherwise it opens the player activity for replay by
     * videoId, and with no id it does nothing. The view starts hidden until updateStatus or
     * setAllowShow decides otherwise.
     */
    public final void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_live_status, this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(videoInfo != null) {
                    LiveVideoPlayerFragment.startWithCardIndex(getContext(), videoInfo, null, null, 2, -1, (byte) 8, (byte) 8);

                } else {
                    if (!TextUtils.isEmpty(videoId)) {
                        Intent intent = new Intent();
                        LiveVideoPlayerFragment.attachReplayExtras(intent, videoId, 2, true);
                        intent.setClass(getContext(), LiveVideoPlayerActivity.class);
                        getContext().startActivity(intent);
                    }
                }
            }
        });
        setVisibility(GONE);
    }

    /**
     * True only when videoId is non-empty, uid differs from the signed-in uid and allowShow is
     * set. A user's own badge therefore stays hidden; the local show is never changed from false.
     */
    public boolean shouldShow() {
        boolean show = false;
        if (!TextUtils.isEmpty(videoId)) {
            if (!TextUtils.equals(uid, UserSession.AccountManagerHolder.getUid()) && allowShow) {
                return true;
            }
        }
        return show;
    }

    /**
     * The same own-uid and allowShow checks skip the network request. Only a callback reporting
     * code 1 with an AccountInfo is used, and post queues the update on the view's message queue
     * so the visibility change runs on the UI thread.
     */
    public void requestAccountInfo() {
        if (!TextUtils.equals(uid, UserSession.AccountManagerHolder.getUid()) && allowShow) {
            NotiShowConfig.requestByIdNumber(uid, 2, new ResultCallback() {

                @Override
                public void onResult(int i, Object result) {
                    if (i == 1 && result instanceof AccountInfo) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                setAccountInfo((AccountInfo) result);
                            }
                        });
                    }
                }
            });
        }
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        if(accountInfo == null) {
            // A null account leaves the current state and visibility unchanged.
            return;
        }
        updateStatus(accountInfo.uid, accountInfo.getVideoId(), accountInfo.getHostVid());
    }

    public void setAllowShow(boolean show) {
        // Unchanged values return early; otherwise visibility is recomputed at once from the
        // current videoId and uid.
        if(allowShow == show) {
            return;
        }
        allowShow = show;
        setVisibility(shouldShow() ? VISIBLE : GONE);
    }

    public void updateStatus(String newUid, String newNormalIcon, String hostVid) {
        // The update is skipped only when uid matches and both new ids equal the current videoId.
        // The id is taken from newNormalIcon first, then from hostVid, else it is empty. For
        // example, newNormalIcon "" with hostVid "v1" gives videoId "v1", and both empty hides the
        // view and sends no request.
        if (!(TextUtils.equals(uid, newUid) && TextUtils.equals(videoId, newNormalIcon) && TextUtils.equals(videoId, hostVid))) {
            uid = newUid;
            if (!TextUtils.isEmpty(newNormalIcon)) {
                videoId = newNormalIcon;
            } else if(!TextUtils.isEmpty(hostVid)) {
                videoId = hostVid;
            } else {
                videoId = "";
            }
            setVisibility(shouldShow() ? VISIBLE : GONE);
            if(shouldShow()) {
                AppHelper.sendPlatformMsg(videoId, 0, new LiveStatusCallback(this), null);
            }
        }
    }
}
