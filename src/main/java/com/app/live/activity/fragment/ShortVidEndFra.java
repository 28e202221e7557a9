/*
 * Shows the end screen for a recorded short video: it plays the file in a KewlPlayerVideoHolder
 * and offers retry, download and publish buttons. Retry and publish are not carried out here but
 * sent as messages to the ShortVideoRecorderActivity handler: 7 for retry and 4 with the VidInfo
 * for publish. Message 6 is sent on player start, after 200 ms, and on each buffer update. Under
 * any other host none of these messages are sent. Arguments supply the VidInfo and page type in
 * onCreate, and the holder is created in onViewCreated, driven by onStart and onStop, and reset in
 * onDestroyView.
 */
package com.app.live.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.util.ThreadHandlers;
import app.util.ToastUtils;
import app.live.uplive.PlayerConfigProvider;
import app.live.fragment.listener.ShortVidEndFocusRunnable;
import app.live.fragment.listener.ThumbnailSaver;
import app.media.proxy.MuteControl;
import app.media.proxy.PlayerEventListener;
import app.media.proxy.PlayerInfo;
import app.log2.CommonStrings;

import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.ShortVideoRecorderActivity;
import com.app.shortvideo.presenter.PublishVidInfo;
import com.app.shortvideo.presenter.VidInfo;
import com.app.user.fra.BaseFra;
import com.app.view.PressAlphaImageView;
import com.joyinme.cheezlive.R;

import java.io.File;

public class ShortVidEndFra extends BaseFra implements View.OnClickListener, MuteControl, PlayerEventListener {

    public View contentView = null;
    public FrameLayout playerContainer = null;

    public PressAlphaImageView retryButton = null;
    public PressAlphaImageView downloadButton = null;
    public EditText titleEdit = null;

    public KewlPlayerVideoHolder playerHolder = null;
    /**
     * A static configuration shared by every holder this class creates.
     */
    public static PlayerInfo playerFactory = new PlayerConfigProvider();
    public Handler recorderHandler = null;
    public PressAlphaImageView publishButton = null;

    public VidInfo vidInfo = null;
    public int pageType;

    /**
     * The handler is fetched lazily and cached. It stays null, and the lookup is repeated on every
     * call, while the host is not a ShortVideoRecorderActivity.
     */
    public Handler getRecorderHandler() {
        if (recorderHandler == null) {
            if (activity != null) {
                if (activity instanceof ShortVideoRecorderActivity) {
                    recorderHandler = ((ShortVideoRecorderActivity) activity).getHandler();
                }
            }
        }
        return recorderHandler;
    }

    public void sendRetryMessage() {
        Handler handler = getRecorderHandler();
        if (handler != null) {
            handler.sendEmptyMessage(7);
        }
    }

    @Override
    public void onStart3() {
        Handler handler = getRecorderHandler();
        if (handler != null) {
            // The 200 ms delay applies only to this callback; buffer updates send message 6 at
            // once.
            handler.sendEmptyMessageDelayed(6, 200L);
        }
    }

    @Override
    public void onBufferUpdate(int percent, int lengthUpdated) {
        Handler handler = getRecorderHandler();
        if (handler != null) {
            handler.sendEmptyMessage(6);
        }
    }

    @Override
    public void onStop2() {
        // Playback is started again each time this callback fires.
        playerHolder.start();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.view_retry:
                sendRetryMessage();
                break;
            case R.id.view_publish: {
                // Only a PublishVidInfo carries a title, taken from the edit box just before
                // sending.
                if (vidInfo instanceof PublishVidInfo) {
                    PublishVidInfo publishVidInfo = (PublishVidInfo) vidInfo;
                    publishVidInfo.title = CommonStrings.getText(titleEdit);
                }

                File tmp = new File(vidInfo.coverPath); // 如果文件不存在或者大小为0, 就马上截截图
                if (!tmp.exists() || tmp.length() == 0) {
                    // ThumbnailSaver runs on the IO thread, and this branch sends no publish
                    // message itself.
                    ThreadHandlers.postIo(new ThumbnailSaver(this));
                }
                else {
                    Handler handler = getRecorderHandler();
                    if (handler != null) {
                        // Publish is message 4 with the VidInfo as its object.
                        Message.obtain(handler, 4, vidInfo).sendToTarget();
                    }
                }
                break;
            }
            case R.id.view_download:
                // Download only shows a "saved" toast, and only under the recorder activity.
                if (activity != null) {
                    if (activity instanceof ShortVideoRecorderActivity) {
                        ToastUtils.showToastRes(activity, R.string.vid_saved, Toast.LENGTH_SHORT);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments leave vidInfo null and pageType 0.
            vidInfo = bundle.getParcelable("param_vid_info");
            pageType = bundle.getInt("param_type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fra_shor_vid_end, null);

        playerContainer = contentView.findViewById(R.id.layout_player_container);
        retryButton = (PressAlphaImageView) contentView.findViewById(R.id.view_retry);
        retryButton.setOnClickListener(this);
        downloadButton = (PressAlphaImageView) contentView.findViewById(R.id.view_download);
        downloadButton.setOnClickListener(this);
        publishButton = (PressAlphaImageView) contentView.findViewById(R.id.view_publish);
        publishButton.setOnClickListener(this);

        titleEdit = contentView.findViewById(R.id.edit_title);
        // Page type 2 hides the title field, so the title sent on publish is whatever that hidden
        // field holds.
        if (pageType == 2) {
            titleEdit.setVisibility(View.GONE);
        }

        // The focus runnable runs 500 ms after the view is built, using mainHandler from BaseFra.
        mainHandler.postDelayed(new ShortVidEndFocusRunnable(this), 500);

        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (playerHolder != null) {
            // Playback is normally reset in onDestroyView; this covers a holder still set here.
            playerHolder.resetPlayback();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (playerHolder != null) {
            playerHolder.resetPlayback();
            // Nulling the holder here makes the later onDestroy check skip a second reset.
            playerHolder = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The holder comes from onViewCreated, so onStart and onStop need the view to exist.
        playerHolder.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        playerHolder.pause();
    }

    /**
     * Mute requests are ignored.
     */
    @Override
    public void setMuted(boolean muted) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The video path is set only when non-empty; the container and both callbacks are attached
        // either way.
        playerHolder = new KewlPlayerVideoHolder(activity, playerFactory, false, false);
        if (vidInfo != null && !TextUtils.isEmpty(vidInfo.videoPath))
            playerHolder.setVideoPath(vidInfo.videoPath);
        playerHolder.setParentView(playerContainer);
        playerHolder.setLoadingCallback(this);
        playerHolder.setCallback(this);

    }

    @Override
    public void onTimeUpdate(long current, long total) {

    }

    @Override
    public void onSizeChanged(int width, int height) {

    }

}
