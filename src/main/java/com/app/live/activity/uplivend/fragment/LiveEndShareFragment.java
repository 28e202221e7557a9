/*
 * Builds the share sheet from the channels ShareMgr exposes and forwards a tapped channel to
 * ShareMgr with a ShareData assembled from the stored video. onCreate fixes requestCode at 200 and
 * creates ShareMgr, so loadShareItems in onViewCreated and the forwarding in onActivityResult both
 * depend on onCreate having run first. The dialog comes from onCreateDialog and its content from
 * onCreateView, and onStart stretches the window to full width at the bottom.
 */
package com.app.live.activity.uplivend.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.alertdialog.ManagedDialog;
import app.live.fragment.listener.ShareDialog2;
import app.share.SharePlatforms;

import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.ShareMgr;
import com.app.livesdk.R;
import com.app.user.share.ShareAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

/**
 * Bottom-aligned share dialog shown when a live session ends. It lists the share channels held by
 * ShareMgr and shows a share count. The caller sets videoInfo and shareCount on the public fields
 * before showing it; both are kept when the system recreates the fragment.
 */
public class LiveEndShareFragment extends DialogFragment {
    /**
     * Created lazily by shareVideo or in onCreate; it supplies the channel list and receives
     * activity results.
     */
    public ShareMgr shareMgr = null;
    /**
     * Copy of the channels handed to the list adapter; refilled each time the view is created.
     */
    public LinkedList<SharePlatforms.ShareChannel> shareItems = new LinkedList<>();
    public VideoDataInfo videoInfo;
    public Context context;
    /**
     * Set to 200 in onCreate, which gives shareFrom 3 for every share started from the list.
     */
    public int requestCode;
    public int shareCount;
    public TextView shareCountView;

    /**
     * The position of the tapped channel arrives as channel and is stored in videoCount, while
     * requestCode doubles as the source type.
     */
    public void shareVideo(VideoDataInfo videoInfo, int channel, int requestCode) {
        if (shareMgr == null) {
            shareMgr = new ShareMgr(this, requestCode);
        }
        ShareDialog2.ShareData shareData = new ShareDialog2.ShareData();
        shareData.videoInfo = videoInfo;
        shareData.sourceType = requestCode;
        shareData.videoCount = channel;
        // Example: requestCode 200 gives shareFrom 3; any other value gives 4.
        shareData.shareFrom = requestCode == 200 ? 3 : 4;
        // A null video gives 0; otherwise type two gives 2, type eight gives 8 and anything else
        // 1, with type two checked first.
        shareData.vidType = videoInfo==null?0:(videoInfo.isVideoTypeTwo() ? 2 : (videoInfo.isVideoTypeEight()? 8:1));
        if (shareMgr == null) {
            shareMgr = new ShareMgr(this, shareData.sourceType);
        }
        shareMgr.shareVideo(shareData);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to ShareMgr, which is non-null here once onCreate has run.
        shareMgr.onActivityResult(requestCode, resultCode, data);
    }

    public LiveEndShareFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated fragment gets back the video and share count its caller set.
        if (savedInstanceState != null) {
            this.videoInfo = savedInstanceState.getParcelable("video_info");
            this.shareCount = savedInstanceState.getInt("share_count");
        }
        // Assigned after state is restored, so it is 200 whether or not the fragment was
        // recreated.
        this.requestCode = 200;
        if (this.shareMgr == null) {
            this.shareMgr = new ShareMgr(this, requestCode);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Built from the fragment's own context, which a recreated fragment has too.
        Dialog dialog = new ManagedDialog(requireContext(), R.style.live_end_style);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        return dialog;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("video_info", videoInfo);
        outState.putInt("share_count", shareCount);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_new_uplive_end_share, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Applied here, after the dialog has been created, making it a full-width sheet
                // whose height follows its content, pinned to the bottom.
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.BOTTOM;
                window.setAttributes(lp);
            }
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadShareItems();
        ShareAdapter adapter = new ShareAdapter(getActivity());
        adapter.setData(shareItems);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        // Taps do nothing while videoInfo is null, so a caller that never set it gets a list with
        // no effect.
        adapter.setListener((position) -> {
            if (videoInfo != null) {
                shareVideo(videoInfo, position, requestCode);
            }
        });

        shareCountView = view.findViewById(R.id.new_uplive_end_share_count);
        // Locale.US keeps the count in ASCII digits whatever the device language.
        shareCountView.setText(String.format(Locale.US, "%d", shareCount));
    }

    /**
     * 加载分享图标
     */
    public void loadShareItems() {
        // Cleared first so that creating the view again does not duplicate channels.
        this.shareItems.clear();
        ArrayList<SharePlatforms.ShareChannel> channels = this.shareMgr.shareChannels;
        this.shareItems.addAll(channels);
    }
}
