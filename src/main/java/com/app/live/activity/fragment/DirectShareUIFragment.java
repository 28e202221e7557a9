/*
 * Provides an abstract fragment base that shows available share channels as clickable slots and
 * sends a copy of the current video to the chosen channel. loadShareItems fills shareItems from
 * shareMgr.shareChannels, and a bind method ties item i to slot i of the three id arrays. A click
 * builds shareParams, works out shareTo from the clicked slot, saves it in preferences and hands
 * shareParams to shareMgr. For channel 106, some subclasses instead go through a storage
 * permission check and a ShareVideoTask, and its callback finishes the share. onCreate must run
 * first because it creates shareItems and captures activity2, and shareMgr must be set before
 * loading items or handling a click.
 */
package com.app.live.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import app.api.UserSession;
import app.shortvideo.ShareVideoTask;
import app.config.AppUtils;
import app.live.fragment.listener.ShareDialog2;
import app.share.LiveUtils;
import app.share.SharePlatforms;
import app.context.AppState;
import app.util.ToastUtils;
import app.prefs2.PrefsCache;
import app.task2.TaskManager;
import app.task2.TaskRequester;

import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.ShareMgr;
import com.app.livesdk.R;
import com.app.user.snsUtils.SnsBaseFragment;
import com.app.util.PermissionUtil;
import com.ralviria.recordlib.service.util.BaseMediaHelper;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.HashMap;
import java.util.LinkedList;

public abstract class DirectShareUIFragment extends SnsBaseFragment implements ShareDialog2.ResultCallback, View.OnClickListener {

    /**
     * Built once, when the class loads, by appending a file name to AppUtils.getCloudResBase().
     */
    public static final String DEFAULT_SHARE_IMAGE = AppUtils.getCloudResBase() + "share_default.webp";

    /**
     * Holds the clone of getVideoInfo2() made on each click; shareToInstagram reads its source and
     * user name.
     */
    public VideoDataInfo videoInfo;
    public ShareMgr shareMgr = null;
    /**
     * Set true on every accepted click; nothing in this class sets it back.
     */
    public boolean shareStarted = false;
    /**
     * Rebuilt on each click; the task callback reads this field later, so a new click before the
     * task ends changes what the callback shares.
     */
    public ShareDialog2.ShareData shareParams;
    public int shareType;
    /**
     * Channel id of the last clicked slot; it keeps its old value (0 at first) when the click does
     * not set it.
     */
    public int shareTo = 0;
    public int shareCount;
    /**
     * Created in onCreate and refilled by loadShareItems; element i backs slot i of the id arrays.
     */
    public LinkedList<SharePlatforms.ShareChannel> shareItems;
    public String shareText;
    public Activity activity2;

    /**
     * Receives ShareVideoTask results. On success it sets the task's output path as the video's
     * tag label, switches videoCount to shareTo and shares. Success and error both clear the
     * in-progress state.
     */
    public ShareVideoTask.Callback2 callback = new ShareVideoTask.Callback2() {

        @Override
        public void onSuccess(Object result) {
            // The cast assumes the task always reports an EditVideoInfo; any other type throws
            // ClassCastException.
            BaseMediaHelper.EditVideoInfo editVideoInfo = (BaseMediaHelper.EditVideoInfo) result;
            shareParams.videoInfo.setTagLabel(editVideoInfo.mOutputPath);
            shareParams.videoCount = shareTo;
            shareMgr.shareVideo(shareParams);
            DirectShareUIFragment.this.onShareChannelSelected(shareTo);
            DirectShareUIFragment.this.setShareInProgress(false);
        }

        @Override
        public void onError() {
            DirectShareUIFragment.this.onShareCanceled();
            DirectShareUIFragment.this.setShareInProgress(false);
        }

        @Override
        public void onProgress(int progress) {
            DirectShareUIFragment.this.onShareProgress(progress);
        }
    };

    /**
     * Progress hook forwarded from the task callback; it does nothing unless a subclass overrides
     * it.
     */
    public void onShareProgress(int progress) {

    }

    /**
     * Called from callback.onError, including when Instagram is missing; it does nothing by
     * default.
     */
    public void onShareCanceled() {

    }

    /**
     * Multiplies by the screen density and adds 0.5 before truncating, which rounds to the nearest
     * pixel; for example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dipToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Called with true when the Instagram task starts and with false when it ends or cannot start;
     * it does nothing here.
     */
    public void setShareInProgress(boolean is) {

    }

    /**
     * Copied into shareParams.shareFrom on each click.
     */
    public abstract int getShareGroup();

    /**
     * Copied into shareParams.vidType on each click.
     */
    public abstract int getShareSubType();

    /**
     * A null return makes onClick show a toast and stop.
     */
    public abstract VideoDataInfo getVideoInfo2();

    public abstract void onShareStateChanged(boolean successed);

    /**
     * Called with the channel id after shareMgr has been handed the share.
     */
    public abstract void onShareChannelSelected(int cid);

    /**
     * Replaced with a new task on every shareToInstagram call.
     */
    public ShareVideoTask shareTask;

    public LinkedList<SharePlatforms.ShareChannel> getShareItems() {
        return shareItems;
    }

    public String getShareText() {
        return shareText;
    }

    public int getShareType() {
        return shareType;
    }

    public int getShareCount() {
        return shareCount;
    }

    /**
     * Keeps the channels from shareMgr whose id has an entry in SharePlatforms.platforms, in
     * shareMgr's order, and adds that map's instance. Unknown ids are dropped, which moves later
     * items to lower slots. Duplicate ids produce duplicate items.
     */
    public void loadShareItems() {
        shareItems.clear();
        HashMap<Integer, SharePlatforms.ShareChannel> maps = SharePlatforms.platforms;
        for (SharePlatforms.ShareChannel sc : shareMgr.shareChannels) {
            SharePlatforms.ShareChannel temp = maps.get(sc.id);
            if (temp != null) {
                shareItems.add(temp);
            }
        }
    }

    /**
     * Stops if the activity is gone. If Instagram is not installed, it shows a toast and reports
     * through callback.onError. Otherwise it marks the share in progress and starts the task with
     * the video's source URL and user name; the result comes back through callback. It relies on
     * onClick having set videoInfo.
     */
    public final void shareToInstagram() {
        if (!isActivityAlive()) {
            return;
        }
        shareTask = new ShareVideoTask(activity2, mainHandler, callback);
        if (!LiveUtils.isAppInstalled("com.instagram.android")) {
            ToastUtils.showToast(activity2, activity2.getResources().getString(R.string.share_error_instagram_not_install), Toast.LENGTH_SHORT);
            callback.onError();
            setShareInProgress(false);
            return;
        }
        setShareInProgress(true);
        ShareVideoTask.VideoInfo2 videoInfo2 = new ShareVideoTask.VideoInfo2();
        videoInfo.reload();
        videoInfo2.url = videoInfo.getVideoSource();
        videoInfo2.text = videoInfo.getUserName();
        shareTask.start(videoInfo2);
    }

    /**
     * Only the success flag is used; the code is ignored.
     */
    @Override
    public void onResult(boolean successed, int code) {
        recordWeatherShared(successed);
    }

    /**
     * Sized to shareItems at bind time; entries are filled per slot by the bind methods.
     */
    public View[] shareViews;
    public ImageView[] shareIcons;
    public TextView[] shareTitles;

    /**
     * Slot i uses element i of each id array, so more than 14 items throws
     * ArrayIndexOutOfBoundsException. A layout missing one of those ids gives a null view and a
     * NullPointerException. Slots beyond the item count keep the visibility set in the layout.
     */
    public void bindShareViews(View shareLayout) {
        loadShareItems();
        int shareCounts = shareItems.size();
        shareViews = new View[shareCounts];
        shareIcons = new ImageView[shareCounts];
        shareTitles = new TextView[shareCounts];
        SharePlatforms.ShareChannel sc;
        for (int i = 0; i < shareCounts; i++) {
            sc = shareItems.get(i);
            shareViews[i] = shareLayout.findViewById(shareViewIds[i]);
            shareViews[i].setOnClickListener(this);
            shareViews[i].setVisibility(View.VISIBLE);
            shareIcons[i] = (ImageView) shareLayout.findViewById(shareIconIds[i]);
            shareIcons[i].setImageResource(sc.iconRes);
            shareTitles[i] = (TextView) shareLayout.findViewById(shareTitleIds[i]);
            shareTitles[i].setText(sc.nameRes);
        }
    }

    /**
     * Same as bindShareViews but stops after 14 slots. The arrays are still sized to the full item
     * count, so entries past 14 stay null.
     */
    public void bindLimitedShareViews(View shareLayout) {
        loadShareItems();
        int shareCounts = shareItems.size();
        shareViews = new View[shareCounts];
        shareIcons = new ImageView[shareCounts];
        shareTitles = new TextView[shareCounts];
        SharePlatforms.ShareChannel sc;
        for (int i = 0; i < shareCounts && i < shareViewIds.length; i++) {
            sc = shareItems.get(i);
            shareViews[i] = shareLayout.findViewById(shareViewIds[i]);
            shareViews[i].setOnClickListener(this);
            shareViews[i].setVisibility(View.VISIBLE);
            shareIcons[i] = (ImageView) shareLayout.findViewById(shareIconIds[i]);
            shareIcons[i].setImageResource(sc.iconRes);
            shareTitles[i] = (TextView) shareLayout.findViewById(shareTitleIds[i]);
            shareTitles[i].setText(sc.nameRes);
        }
    }

    /**
     * Sets only icons; shareTitles is not reassigned and keeps any earlier value.
     */
    public void bindShareViewsWithoutTitles(View shareLayout) {
        loadShareItems();
        int shareCounts = shareItems.size();
        shareViews = new View[shareCounts];
        shareIcons = new ImageView[shareCounts];
        SharePlatforms.ShareChannel sc;
        for (int i = 0; i < shareCounts; i++) {
            sc = shareItems.get(i);
            shareViews[i] = shareLayout.findViewById(shareViewIds[i]);
            shareViews[i].setOnClickListener(this);
            shareViews[i].setVisibility(View.VISIBLE);
            shareIcons[i] = (ImageView) shareLayout.findViewById(shareIconIds[i]);
            shareIcons[i].setImageResource(sc.iconRes);
        }
    }

    /**
     * Slot container ids, index-aligned with shareIconIds, shareTitleIds and shareItems. onClick
     * maps the same ids to indices 0 to 13 in its own if-chain, so the order must match in both
     * places.
     */
    public final int[] shareViewIds = new int[]{
            R.id.dlg_uplive_share_first,
            R.id.dlg_uplive_share_second,
            R.id.dlg_uplive_share_third,
            R.id.dlg_uplive_share_fourth,
            R.id.dlg_uplive_share_fifth,
            R.id.dlg_uplive_share_sixth,
            R.id.dlg_uplive_share_seventh,
            R.id.dlg_uplive_share_eighth,
            R.id.dlg_uplive_share_ninth,
            R.id.dlg_uplive_share_tenth,
            R.id.dlg_uplive_share_eleventh,
            R.id.dlg_uplive_share_twelfth,
            R.id.dlg_uplive_share_thirteenth,
            R.id.dlg_uplive_share_fourteenth
    };

    public final int[] shareIconIds = new int[]{
            R.id.dlg_uplive_share_first_icon,
            R.id.dlg_uplive_share_second_icon,
            R.id.dlg_uplive_share_third_icon,
            R.id.dlg_uplive_share_fourth_icon,
            R.id.dlg_uplive_share_fifth_icon,
            R.id.dlg_uplive_share_sixth_icon,
            R.id.dlg_uplive_share_seventh_icon,
            R.id.dlg_uplive_share_eighth_icon,
            R.id.dlg_uplive_share_ninth_icon,
            R.id.dlg_uplive_share_tenth_icon,
            R.id.dlg_uplive_share_eleventh_icon,
            R.id.dlg_uplive_share_twelfth_icon,
            R.id.dlg_uplive_share_thirteenth_icon,
            R.id.dlg_uplive_share_fourteenth_icon
    };

    public final int[] shareTitleIds = new int[]{
            R.id.dlg_uplive_share_first_title,
            R.id.dlg_uplive_share_second_title,
            R.id.dlg_uplive_share_third_title,
            R.id.dlg_uplive_share_fourth_title,
            R.id.dlg_uplive_share_fifth_title,
            R.id.dlg_uplive_share_sixth_title,
            R.id.dlg_uplive_share_seventh_title,
            R.id.dlg_uplive_share_eighth_title,
            R.id.dlg_uplive_share_ninth_title,
            R.id.dlg_uplive_share_tenth_title,
            R.id.dlg_uplive_share_eleventh_title,
            R.id.dlg_uplive_share_twelfth_title,
            R.id.dlg_uplive_share_thirteenth_title,
            R.id.dlg_uplive_share_fourteenth_title
    };

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    /**
     * Does nothing but show a toast and log when getVideoInfo2() is null; otherwise each click
     * works on a fresh clone.
     */
    @Override
    public void onClick(View view) {
        if (getVideoInfo2() == null) {
            ToastUtils.showToastRes(activity2, R.string.data_null_tip, Toast.LENGTH_SHORT);
            LogHelper.d("share", "onClick getVideoInfo() == null");
            return;
        }
        videoInfo = getVideoInfo2().clone();
        shareStarted = true;
        shareParams = new ShareDialog2.ShareData();
        shareParams.videoInfo = videoInfo;
        shareParams.sourceType = getLayoutResId();
        // Takes the first channel's id as a starting value, which throws if shareChannels is
        // empty. Each path that shares replaces it with shareTo first.
        shareParams.videoCount = shareMgr.shareChannels.get(0).id;
        shareParams.setAutoPost(false);
        shareParams.vidType = getShareSubType();
        shareParams.shareFrom = getShareGroup();
        shareParams.desc = shareParams.getShareText();
        // For these subclasses, the clicked view does not set shareTo, so its current value is
        // used.
        boolean needShareTo = this instanceof WatchShareFragment || this instanceof LiveShareFragment || this instanceof OtherShareFragment;
        if (!needShareTo) {
            int id = view.getId();
            // The slot position picks the item at the same index; for example, clicking the third
            // slot sets shareTo to shareItems.get(2).id. A view that is not a slot leaves shareTo
            // unchanged.
            if (id == R.id.dlg_uplive_share_first) {
                shareTo = shareItems.get(0).id;
            } else if (id == R.id.dlg_uplive_share_second) {
                shareTo = shareItems.get(1).id;
            } else if (id == R.id.dlg_uplive_share_third) {
                shareTo = shareItems.get(2).id;
            } else if (id == R.id.dlg_uplive_share_fourth) {
                shareTo = shareItems.get(3).id;
            } else if (id == R.id.dlg_uplive_share_fifth) {
                shareTo = shareItems.get(4).id;
            } else if (id == R.id.dlg_uplive_share_sixth) {
                shareTo = shareItems.get(5).id;
            } else if (id == R.id.dlg_uplive_share_seventh) {
                shareTo = shareItems.get(6).id;
            } else if (id == R.id.dlg_uplive_share_eighth) {
                shareTo = shareItems.get(7).id;
            } else if (id == R.id.dlg_uplive_share_ninth) {
                shareTo = shareItems.get(8).id;
            } else if (id == R.id.dlg_uplive_share_tenth) {
                shareTo = shareItems.get(9).id;
            } else if (id == R.id.dlg_uplive_share_eleventh) {
                shareTo = shareItems.get(10).id;
            } else if (id == R.id.dlg_uplive_share_twelfth) {
                shareTo = shareItems.get(11).id;
            } else if (id == R.id.dlg_uplive_share_thirteenth) {
                shareTo = shareItems.get(12).id;
            } else if (id == R.id.dlg_uplive_share_fourteenth) {
                shareTo = shareItems.get(13).id;
            }
        }
        // Saved before any branching, so attempts that later fail or wait for permission are
        // recorded too.
        PrefsCache.getInstance(AppState.application).put("last_share_channel", shareTo);
        LogHelper.d("share", "onClick mShareTo = " + shareTo + " class = " + getClass().getSimpleName());
        // For channel 106 from these two subclasses, source type 213 goes through the Instagram
        // task after the storage permission check; other source types share directly. Request code
        // 2 must match onRequestPermissionsResult. The return skips the common path below.
        if (shareTo == 106 && (this instanceof WatchShareFragment || this instanceof LiveShareFragment)) {
            if (getLayoutResId() == 213) {
                if (PermissionUtil.isAnyPermissionDenied(PermissionUtil.storagePermissions)) {
                    ActivityCompat.requestPermissions(activity2, PermissionUtil.storagePermissions, 2);
                } else {
                    shareToInstagram();
                }
            } else {
                int shareMode = shareMgr.shareMode;
                shareParams.videoCount = shareTo;
                shareMgr.shareMode = shareMode;
                shareMgr.shareVideo(shareParams);
                onShareChannelSelected(shareTo);
            }
            return;
        } else if (shareTo == 114 && this instanceof LiveShareFragment) {
            videoInfo.proxy.access_status(3, 2);
            videoInfo.reload();
        }
        shareParams.videoCount = shareTo;
        shareMgr.shareVideo(shareParams);
        onShareChannelSelected(shareTo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured here so later calls can use the host without calling getActivity() again.
        activity2 = getActivity();
        shareItems = new LinkedList<>();
    }

    @Override
    public void onDestroy() {
        // The check covers the case where shareMgr was never assigned.
        if (shareMgr != null) {
            shareMgr.onHostPause();
            shareMgr.onBackPressed();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 is the request made in onClick. If permission was granted it starts the Instagram
        // share; otherwise it shows the denial dialog for the requested permissions.
        if (requestCode == 2) {
            if (!PermissionUtil.isAnyPermissionDenied(PermissionUtil.storagePermissions)) {
                shareToInstagram();
                return;
            }
            PermissionUtil.showPermissionDeniedDialog(activity2, permissions, false, 291);
        }
    }

    /**
     * On success it stores a preference flag. If the task manager enables 6, it consumes task "6"
     * for the current user, keyed by the activity's hash. A failure records nothing.
     */
    public void recordWeatherShared(boolean successed) {
        if (successed) {
            PrefsCache.getInstance(activity2).put("weather_shared", true);
        }
        if (successed && TaskManager.getInstance().isGiftBroadcastEnabled(6)) {
            TaskRequester.Holder.instance.consumeTask(UserSession.AccountManagerHolder.getUid(), "6", getActivity().hashCode(), null);
        }
    }
}
