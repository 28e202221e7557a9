/*
 * A share tab in the invite dialog built on DirectShareUIFragment. It supplies the base class with
 * the layout id, share group, sub-type and video info it asks for, and shows a share-times count
 * and a loading layer. A ShareMgr is created in onCreate from getLayoutResId. The base class
 * reports share progress through onShareStateChanged, which toggles the loading layer.
 */
package com.torrovex.video.chat.vcall.sevencontrol.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.context.AppState;

import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.DirectShareUIFragment;
import com.app.live.utils.ShareMgr;
import com.app.livesdk.R;

public class VcallInviteSocialFra extends DirectShareUIFragment {

    public VideoDataInfo videoInfo;
    public View loadingView;
    /**
     * Chooses between layout ids 205 and 201. It is read in onCreate when ShareMgr is built, so it
     * must be set before then.
     */
    public boolean isLiveShare;
    public TextView shareTimesText;
    /**
     * Read only when the view is first built, so a later change is not shown.
     */
    public int shareTimes = 0;
    /** Where the invite dialog holding this tab was opened from, as the dialog passes it on. */
    public int sourceType;

    @Override
    public int getLayoutResId() {
        return isLiveShare ? 205 : 201;
    }

    @Override
    public void onShareChannelSelected(int shareType) {

    }

    @Override
    public int getShareGroup() {
        return 31;
    }

    @Override
    public int getShareSubType() {
        return 8;
    }

    @Override
    public VideoDataInfo getVideoInfo2() {
        return videoInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses getLayoutResId, so the layout id is fixed by isLiveShare as it stands at creation.
        this.shareMgr = new ShareMgr(this, getLayoutResId());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        // rootView comes from the base class and is built once; a recreated view reuses it.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fra_vcall_invite_social, null);
            // An empty click listener makes the root clickable, so taps on blank areas are
            // consumed by this view.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            loadingView = rootView.findViewById(R.id.layout_loading);
            shareTimesText = (TextView) rootView.findViewById(R.id.txt_num);
            shareTimesText.setText(AppState.application.getString(R.string.share_times, shareTimes + ""));
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume clears the loading layer.
        onShareStateChanged(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes the cached root to the base class's binding of the share views.
        bindLimitedShareViews(rootView);
    }

    @Override
    public void onShareStateChanged(boolean loading) {
        // loadingView is null until onCreateView runs, so calls made before then are ignored.
        if (loadingView != null) {
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }
}
