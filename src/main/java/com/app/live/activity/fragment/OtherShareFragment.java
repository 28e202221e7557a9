/*
 * Share board for an arbitrary link. The URL and capture image come from the "share_url" and
 * "share_capture" arguments and are wrapped in a VideoDataInfo, which getVideoInfo2 hands to the
 * base share flow. onViewCreated builds the ShareMgr and loads the channel list into a four-column
 * grid, with a load-more button when there are more than eight channels. Each channel tap stores
 * the channel in shareTo and triggers the base click handling on the root view.
 */
package com.app.live.activity.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.context.AppState;
import app.share.SharePlatforms;
import app.cms.share.ShareStatusListener;
import app.login.loading.LoadingView;

import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.OtherShareAdapter;
import com.app.live.utils.ShareMgr;
import com.app.livesdk.R;
import com.app.notification.NotiShowConfig;

import java.util.LinkedList;

public class OtherShareFragment extends DirectShareUIFragment {

    public VideoDataInfo videoInfo3;

    public LoadingView loadingDialog3;

    public RecyclerView shareList;

    public ImageView loadMoreButton;

    public OtherShareAdapter adapter;

    public TextView titleView;

    /**
     * Set once by the load-more button and never reset, so the grid stays expanded.
     */
    public boolean expanded = false;

    public static View rootViewOf(OtherShareFragment fragment) {
        return fragment.rootView;
    }

    @Override
    public int getShareSubType() {
        return getShareCount();
    }

    @Override
    public VideoDataInfo getVideoInfo2() {
        return videoInfo3;
    }

    @Override
    public int getShareGroup() {
        return 30;
    }

    @Override
    public int getLayoutResId() {
        return 226;
    }

    @Override
    public void onShareChannelSelected(int channelId) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // shareMgr is created in onViewCreated, so results that arrive before then are dropped by
        // this null check.
        if (shareMgr != null) {
            shareMgr.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.dialog_share_other, null);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (shareMgr != null) {
            shareMgr.onHostPause();
            shareMgr.onBackPressed();
        }
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Clears the loading overlay whenever the board returns to the foreground.
        onShareStateChanged(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = (TextView) view.findViewById(R.id.share_title_tv);
        shareList = (RecyclerView) view.findViewById(R.id.share_other_list);
        loadMoreButton = (ImageView) view.findViewById(R.id.share_other_load);

        shareList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!expanded) {
                    expanded = true;
                    adapter.setExpanded(true);
                    loadMoreButton.setVisibility(View.GONE);
                }
            }
        });

        // Uses the same 226 that getLayoutResId returns.
        shareMgr = new ShareMgr(this, 226);
        shareMgr.shareMode = 0;
        Bundle bundle = getArguments();
        String url = bundle.getString("share_url");
        String capture = bundle.getString("share_capture");
        // Starts from an empty id and fills in only the share URL and capture before reloading.
        videoInfo3 = new VideoDataInfo("");
        videoInfo3.proxy.access_shareurl(url, 2);
        videoInfo3.proxy.access_videocapture(capture, 2);
        videoInfo3.reload();

        // The channels must be loaded before getShareItems returns them.
        loadShareItems();
        LinkedList<SharePlatforms.ShareChannel> shareItems = getShareItems();
        // The load-more button is made visible only when there are more than eight channels.
        if (shareItems != null && shareItems.size() > 8) {
            loadMoreButton.setVisibility(View.VISIBLE);
        }
        adapter = new OtherShareAdapter(shareItems);
        // rootView is reused across view creations, so the decoration is added only once; adding
        // it each time would stack the spacing.
        if (shareList.getItemDecorationCount() == 0) {
            shareList.addItemDecoration(new GridSpacingDecoration(20, 4));
        }
        shareList.setNestedScrollingEnabled(false);
        shareList.setAdapter(adapter);

        adapter.setListener(new ShareStatusListener() {

            @Override
            public void onStatusChanged(int status) {
                // The status is the chosen channel, and onClick on the root view passes it to the
                // base click handling.
                shareTo = status;
                onClick(rootViewOf(OtherShareFragment.this));
            }
        });

        String title = NotiShowConfig.getShareText(4);
        titleView.setText(TextUtils.isEmpty(title) ? AppState.application.getString(R.string.other_shareboard_title)
                : title);
    }

    @Override
    public void onShareStateChanged(boolean isShare) {
        // Created on first use, then shown or hidden according to isShare.
        if (loadingDialog3 == null) {
            loadingDialog3 = new LoadingView(getActivity());
        }
        if (isShare) {
            if (!loadingDialog3.shown) {
                loadingDialog3.setState(1, R.string.photostrim_tag_str_loading);
            }
        } else {
            loadingDialog3.hide();
        }
    }

    /**
     * Adds vertical gaps between grid rows and none above the first row.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        public int spacing;
        public int spanCount;

        public GridSpacingDecoration(int spacing, int spanCount) {
            this.spacing = spacing;
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);
            int itemCount = parent.getChildCount();
            // With 4 columns, positions 0 to 3 get no top offset and position 4 onward get 20 dp
            // converted to pixels. The left, right and bottom offsets stay 0.
            boolean isTopEdge = position < spanCount;
            if (isTopEdge) {
                outRect.top = 0;
            } else {
                outRect.top = dipToPx(getContext(), spacing);
            }
        }
    }

}
