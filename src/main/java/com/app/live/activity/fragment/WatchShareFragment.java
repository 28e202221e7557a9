/*
 * Shows the share channels for a watched video in a grid panel and passes share events on to the
 * host's chat fragment. showShareData stores the video and creates a ShareMgr once, with the type
 * code from getLayoutResId. It then reads shareItems and shows at most eight of them behind a more
 * icon, which expands the grid to the full list when tapped. updateGridLayout sets the
 * RecyclerView's height to whole rows of 76 dp. A tapped item stores its platform in shareTo and
 * runs onClick on the root view, and onResume later records the share and clears shareStarted.
 */
package com.app.live.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserSession;
import app.chat.listener.ChatShareCallback;
import app.cms.share.ShareStatusListener;
import app.config.AlgDataReporter;
import app.config.ScheduleBroadcastTask;
import app.context.AppState;
import app.login.loading.LoadingView;
import app.net.callback.ScreenUtils2;
import app.share.SharePlatforms;
import app.util.ThreadHandlers;

import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.ShareMgr;
import com.app.livesdk.R;
import com.app.notification.NotiShowConfig;
import com.app.user.share.ShareAdapter;

import java.util.LinkedList;

/**
 * Share panel on the watch screen. Every callback to the host casts listener to ChatShareCallback,
 * so any listener passed to setListener must be one. A share that fails, progresses or starts or
 * ends closes the chat fragment's share panel when it is open.
 */
public class WatchShareFragment extends DirectShareUIFragment {
    /**
     * Null until setListener is called; each callback checks it for null before use.
     */
    public ShareCallback listener;
    public RecyclerView recyclerView;
    public TextView titleView;
    public LoadingView loadingDialog;
    public ShareAdapter adapter;
    public VideoDataInfo videoInfo;
    public View moreIcon;
    /**
     * When true the grid uses 8 columns instead of 4; showShareData resets it to false.
     */
    public boolean wideLayout;
    /**
     * A nonzero value overrides the code getLayoutResId would compute and is returned as it is.
     */
    public int customShareType;
    /**
     * 所有的分享布局入口
     */
    public View rootView;

    public interface ShareCallback {
    }

    @Override
    public boolean isUserVisible() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    @Override
    public int getLayoutResId() {
        // Order of precedence: a custom type, then isFlagA, then isStatusZero, then whether the
        // viewer owns the video; videoInfo must be non-null unless customShareType is set.
        if (customShareType != 0) {
            return customShareType;
        }
        if (videoInfo.isFlagA()) {
            return 213;
        }
        if (videoInfo.isStatusZero()) {
            return 201;
        }
        // The viewer owns the video when the user ids match; TextUtils.equals treats two null ids
        // as equal.
        if (TextUtils.equals(videoInfo.getUserId(), UserSession.AccountManagerHolder.getUid())) {
            return 202;
        }
        return 206;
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
    public VideoDataInfo getVideoInfo2() {
        return videoInfo;
    }

    @Override
    public void onShareCanceled() {
        if (listener != null) {
            ((ChatShareCallback) listener).chatFragment.handleShareBack();
        }
    }

    public final void updateGridLayout() {
        // Columns per row: 4 normally, 8 in the wide layout.
        int spanCount = 4;
        if (wideLayout) {
            spanCount = 8;
        }
        int count = adapter.getData().size();
        // Row count is the ceiling of items over columns, e.g. 9 items in 4 columns gives 2 + 1 =
        // 3 rows; 0 items gives 0 rows and a list of zero height.
        int page = count / spanCount + (count % spanCount == 0 ? 0 : 1);
        if (recyclerView == null || adapter == null) {
            return;
        }
        // A new layout manager is set on each call, so a change in column count takes effect.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The height is 76 dp per row, so the list is exactly as tall as its rows, e.g. 3 rows
        // give 228 dp converted to pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils2.dpToPx(76.0f) * page);
        recyclerView.setLayoutParams(layoutParams);
    }

    public void showShareData(VideoDataInfo info, int shareMode) {
        this.videoInfo = info;
        // ShareMgr is created once and kept, so its type code is fixed by the first call; later
        // calls only change shareMode.
        if (shareMgr == null) {
            shareMgr = new ShareMgr(this, customShareType == 0 ? getLayoutResId() : customShareType);
        }
        shareMgr.shareMode = shareMode;
        loadShareItems();
        // Once the activity is gone, the items are still loaded but the views are left untouched.
        if (!isActivityAlive()) {
            return;
        }
        wideLayout = false;
        // With more than eight channels, the first eight are shown together with the more icon,
        // with null entries skipped, so fewer may appear; e.g. with 11 channels, 8 show and the
        // other 3 appear after the more icon is tapped.
        if (shareItems.size() > 8) {
            moreIcon.setVisibility(View.VISIBLE);
            LinkedList<SharePlatforms.ShareChannel> list = new LinkedList<>();
            for (int i = 0; i < 8; i++) {
                SharePlatforms.ShareChannel node = shareItems.get(i);
                if (node != null) {
                    list.add(node);
                }

            }
            if (adapter != null) {
                adapter.setData(list);
            }
        } else {
            moreIcon.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.setData(shareItems);
            }
        }
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        // Relayout after the data change, so the height matches the new row count.
        updateGridLayout();
    }

    public void initViews() {
        titleView = (TextView) rootView.findViewById(R.id.tv_watch_share_title);
        TextView shareNum = (TextView) rootView.findViewById(R.id.tv_share_num);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        moreIcon = rootView.findViewById(R.id.more_icon);
        adapter = new ShareAdapter(getActivity());
        // A tapped platform is stored in shareTo, and the share then runs through the common
        // onClick path with the root view.
        adapter.setListener(new ShareStatusListener() {
            @Override
            public void onStatusChanged(int platform) {
                shareTo = platform;
                onClick(rootView);
            }
        });
        moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expands to every channel and hides the icon, since the full list is now shown.
                moreIcon.setVisibility(View.GONE);
                adapter.setData(shareItems);
                updateGridLayout();
            }
        });

        // The title comes from the config text for key 1 and falls back to the built-in string
        // when that is empty or null.
        String title = NotiShowConfig.getShareText(1);
        if (TextUtils.isEmpty(title)) {
            title = AppState.context.getString(R.string.share_dialog_content);
        }
        titleView.setText(title);
    }

    public void setShortVideoTitle() {
        if (titleView != null) {
            titleView.setText(getString(R.string.short_video_share));
        }
    }

    @Override
    public void onShareChannelSelected(int position) {
        // Without a video nothing is reported and the chat fragment is not flagged.
        if (videoInfo == null) return;
        int channel = ShareMgr.mapShareTarget(position);
        AlgDataReporter logger = new AlgDataReporter();
        String ctx = videoInfo.getCData();
        // The report runs on the I/O thread, with the channel mapped from the grid position and
        // the video's context string.
        ThreadHandlers.postIo(new ScheduleBroadcastTask(logger, ctx, channel));
        // Tells the chat fragment that a channel was picked.
        if (listener != null) {
            ((ChatShareCallback) listener).chatFragment.shareChannelSelected = true;
        }
    }

    @Override
    public void onShareProgress(int shareSource) {
        if (listener != null) {
            ((ChatShareCallback) listener).chatFragment.handleShareBack();
        }
    }

    @Override
    public void setShareInProgress(boolean inProgress) {
        if (listener != null) {
            ((ChatShareCallback) listener).chatFragment.handleShareBack();
        }
    }

    @Override
    public void onShareStateChanged(boolean sharing) {
        // The loading view is created lazily on the first state change.
        if (loadingDialog == null) {
            loadingDialog = new LoadingView(getActivity());
        }
        if (sharing) {
            // The loading state is set only when the view is not already shown, so repeated true
            // calls do not reset it.
            if (!loadingDialog.shown) {
                loadingDialog.setState(1, R.string.photostrim_tag_str_loading);
            }
        } else {
            loadingDialog.hide();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ShareMgr exists only after showShareData has run, so results before that are not
        // forwarded.
        if (shareMgr != null) {
            shareMgr.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and reused when the view is created again.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_watch_share, null);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // ShareMgr gets the pause call and then the back-press call before the fragment is
        // destroyed.
        if (shareMgr != null) {
            shareMgr.onHostPause();
            shareMgr.onBackPressed();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On return, any loading view left showing is hidden.
        onShareStateChanged(false);

        // Platforms 100, 101 and 113, and videos with isFlagA set, are left out of the record;
        // every other case records whether a share was started.
        if (shareTo != 100 && shareTo != 101 && shareTo != 113) {
            if (videoInfo != null && !videoInfo.isFlagA()) {
                recordWeatherShared(shareStarted);
            }
        }

        // Cleared on each resume, so a started share counts for one record only.
        shareStarted = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so a reused rootView gets a new adapter and new listeners
        // each time.
        initViews();
    }

    public void setPanelVisible(Boolean showGift) {
        // When showing, the root becomes visible before the animation so the animation can play;
        // when hiding, it stays visible until the hide animation ends.
        if (showGift) {
            rootView.setVisibility(View.VISIBLE);
            rootView.requestFocus();
        }

        Animation animation;
        if (showGift) {
            animation = AnimationUtils.loadAnimation(AppState.context, R.anim.chat_giftbar_show);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rootView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            animation = AnimationUtils.loadAnimation(AppState.context, R.anim.chat_giftbar_hide);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rootView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        rootView.startAnimation(animation);
    }

    public void setListener(ShareCallback listener) {
        this.listener = listener;
    }
}
