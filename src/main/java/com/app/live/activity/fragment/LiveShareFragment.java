/*
 * Shows the share panel for a live video: a four-column grid of share channels that can grow to
 * the full list, plus a loading overlay while a share is in progress. onCreate registers the
 * fragment with the hosting UpLiveEventBaseActivity and the user session and creates the ShareMgr,
 * and onDestroy tears these down. Activity results and state changes are forwarded to shareMgr.
 * onResume records a finished share unless shareTo is one of three excluded channels.
 */
package com.app.live.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.context.AppState;
import app.live.fragment.listener.ShareChannelListener;
import app.api.UserSession;
import app.login.loading.LoadingView;
import app.net.callback.ScreenUtils2;

import com.app.live.activity.UpLiveEventBaseActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.ShareMgr;
import com.app.livesdk.R;
import com.app.notification.NotiShowConfig;
import com.app.user.share.ShareAdapter;

public class LiveShareFragment extends DirectShareUIFragment implements UpLiveEventBaseActivity.LiveEventListener,
        UserSession.AccountListener {
    public VideoDataInfo videoInfo2;

    public int shareType2;

    public LoadingView loadingDialog2;

    public RecyclerView recyclerView;

    public ShareAdapter shareAdapter;

    public TextView titleView;

    public View moreIcon;

    public static View rootViewOf(LiveShareFragment fragment) {
        return fragment.rootView;
    }

    @Override
    public int getLayoutResId() {
        // A shareType2 of 0 falls back to 205; any other value is returned unchanged.
        return shareType2 == 0 ? 205 : shareType2;
    }

    @Override
    public VideoDataInfo getVideoInfo2() {
        return videoInfo2;
    }

    @Override
    public int getShareGroup() {
        return getShareType();
    }

    @Override
    public int getShareSubType() {
        return getShareCount();
    }


    @Override
    public void onShareChannelSelected(int channelId) {
        if (videoInfo2 == null) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareMgr != null) {
            shareMgr.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onStateChanged(int state) {
        if (shareMgr != null) {
            // Invokes the ShareMgr method named by this string rather than calling it directly.
            shareMgr.callMethod("onDestory");
        }
    }

    @Override
    public void onChanged(int state) {
        // Acts only on state 2, and only while the activity is alive and video info has arrived.
        // It then writes the current account uid into the capture field and reloads the info.
        if (isActivityAlive() && videoInfo2 != null) {
            if (state == 2) {
                videoInfo2.proxy.access_videocapture(UserSession.AccountManagerHolder.getAccountInfo().uid, 2);
                videoInfo2.reload();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((UpLiveEventBaseActivity) getActivity()).addListener(this);
        UserSession.instance.addListener(this);
        // Resolves to the same value as getLayoutResId(): 0 becomes 205, and anything else stays
        // as it is.
        int shareType = shareType2 == 0 ? getLayoutResId() : shareType2;
        shareMgr = new ShareMgr(this, shareType);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_watch_share, null);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // ShareMgr is paused and backed out before the listeners are removed. The activity
        // listener is removed only after super.onDestroy.
        if (shareMgr != null) {
            shareMgr.onHostPause();
            shareMgr.onBackPressed();
        }
        UserSession.instance.removeListener(this);
        super.onDestroy();
        ((UpLiveEventBaseActivity) getActivity()).removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        onShareStateChanged(false);
        // shareStarted is used once per resume. The share is recorded unless shareTo is 100, 101
        // or 113, and the flag is then reset so a later resume does not record the same share
        // again.
        if (shareTo != 100 && shareTo != 101 &&
                shareTo != 113) {
            recordWeatherShared(shareStarted);
        }
        shareStarted = false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = (TextView) rootView.findViewById(R.id.tv_watch_share_title);
        TextView shareNumView = (TextView) rootView.findViewById(R.id.tv_share_num);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        moreIcon = rootView.findViewById(R.id.more_icon);

        shareAdapter = new ShareAdapter(getActivity());
        // The four columns here match the four-per-row calculation in MoreClickListener.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(shareAdapter);
        shareAdapter.setListener(new ShareChannelListener(this));

        moreIcon.setOnClickListener(new MoreClickListener(this));

        // A blank configured title falls back to the share_dialog_content string.
        String title = NotiShowConfig.getShareText(1);
        titleView.setText(TextUtils.isEmpty(title) ? AppState.application
                .getString(R.string.share_dialog_content) : title);
    }

    @Override
    public void onShareStateChanged(boolean isShare) {
        // The LoadingView is created on first use, so hiding it before any share has started still
        // works.
        if (loadingDialog2 == null) {
            loadingDialog2 = new LoadingView(getActivity());
        }
        if (isShare) {
            if (loadingDialog2 != null && !loadingDialog2.shown) {
                loadingDialog2.setState(1, R.string.photostrim_tag_str_loading);
            }
        } else {
            loadingDialog2.hide();
        }
    }

    @Override
    public void onVideoInfo(VideoDataInfo videoInfo2) {
        // Read later by getVideoInfo2 and onChanged.
        this.videoInfo2 = videoInfo2;
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onStopped() {

    }

    public static class MoreClickListener implements View.OnClickListener {
        public final LiveShareFragment owner;

        public MoreClickListener(LiveShareFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            owner.moreIcon.setVisibility(View.GONE);

            LiveShareFragment liveShareFragment = owner;

            // Replaces the adapter's data with the full shareItems list. The button has just been
            // hidden, so the expansion happens once.
            liveShareFragment.shareAdapter.setData(liveShareFragment.shareItems);
            int size = liveShareFragment.shareAdapter.getData().size();
            // Rows of four items, rounded up.
            int row = size / 4 + (size % 4 == 0 ? 0 : 1);
            if (liveShareFragment.recyclerView != null) {
                // With 10 items the grid needs 10/4 + 1 = 3 rows, so the list is given a height of
                // 3 * 76 dp, converted to pixels.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ScreenUtils2.dpToPx(76.0F) * row);
                liveShareFragment.recyclerView.setLayoutParams(params);
            }
        }
    }
}
