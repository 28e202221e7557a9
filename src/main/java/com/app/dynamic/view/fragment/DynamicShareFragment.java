/*
 * Shows every channel from the share manager in a horizontal list, with clicks handled by a
 * ShareChannelListener that wraps this fragment. prepareShare only stores the item's share text
 * and builds the video info that getVideoInfo2 returns. Unlike the publish variant, the end of a
 * share just hides the loading state and leaves the activity open.
 */
package com.app.dynamic.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.share.SharePlatforms;
import app.dynamic.comment.ShareChannelListener;

import com.app.dynamic.view.adapter.DynamicShareAdapter;
import com.app.follow.bean.DynamicBean;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.DirectShareUIFragment;
import com.app.live.utils.ShareMgr;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;

public class DynamicShareFragment extends DirectShareUIFragment {

    public RecyclerView recyclerView;
    public DynamicShareAdapter adapter;
    public ArrayList<SharePlatforms.ShareChannel> shareItems3 = new ArrayList<>();
    public VideoDataInfo videoData;
    public String shareText2;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built once; later calls reuse rootView and its channel list.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_dynamic_share, container, false);
            recyclerView = rootView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            adapter = new DynamicShareAdapter(new ShareChannelListener(this));
            recyclerView.setAdapter(adapter);
            shareMgr = new ShareMgr(this, getLayoutResId());
            ArrayList<SharePlatforms.ShareChannel> channels = shareMgr.shareChannels;
            // Every channel is copied as it is, with no install check or limit, and null entries
            // are kept.
            for (int i = 0; i < channels.size(); i++) {
                SharePlatforms.ShareChannel channel = channels.get(i);
                shareItems3.add(channel);
            }
            adapter.setItems(shareItems3);
        }
        return rootView;
    }

    @Override
    public int getLayoutResId() {
        // Also serves as the value reported by getLayoutResId to the ShareMgr created below.
        return 230;
    }

    @Override
    public int getShareGroup() {
        return 0;
    }

    @Override
    public int getShareSubType() {
        return 0;
    }

    @Override
    public void onShareChannelSelected(int channelId) {
    }

    @Override
    public VideoDataInfo getVideoInfo2() {
        return videoData;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume ends any loading state shown while a share was in progress.
        onShareStateChanged(false);
    }

    @Override
    public void onShareStateChanged(boolean isStart) {
        if (isStart) {
            showLoading2();
        } else {
            cancelLoading();
        }
    }

    /**
     * Must run before a share so that getVideoInfo2 returns non-null; the image here is the item's
     * share image, not the account's head image.
     */
    public void prepareShare(DynamicBean item) {
        shareText2 = item.share_text;
        videoData = new VideoDataInfo("");
        videoData.proxy.access_shareurl(item.share_url, 2);
        videoData.proxy.access_vid(item.feed_id, 2);
        videoData.proxy.access_videocapture(item.share_img, 2);
        videoData.reload();
    }
}
