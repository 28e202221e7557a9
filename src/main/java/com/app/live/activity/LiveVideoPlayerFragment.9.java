package com.app.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import app.api.UserSession;
import app.feed.VideoListLoader;
import app.media.proxy.MuteControl;
import app.media.proxy.PlayerCallback;
import app.media.proxy.PlayerEventListener;
import app.media.proxy.PlayerInfo;
import app.config.AppNavigator;
import app.config.LiveStreamFactoryHolder;
import app.config.SharedValues;
import app.config.SlotDispatcher;
import app.live.uplive.PlayerConfigProvider;
import app.live.uplive.SelectionState;
import app.live.fragment.listener.QosStatsCollector;
import app.share.QualityReporter;
import app.navigation.ServiceLocator;
import app.network.dns.DnsPrefetcher;
import app.net.callback.BaseUtils;
import app.context.AppState;
import app.prefs2.PrefsCache;
import app.chat.listener.GroupCallListener;
import app.image.AppUtils;
import app.util.ToastUtils;
import vcall.report.BeamCallback;
import vcall.report.VcallPlayListener;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.fragment.DirectionalViewPager;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.checkin.presenter.info.CheckInResult;
import com.app.user.fra.BaseFra;
import com.app.user.view.ShortLoadingView;
import com.app.util.VideoUtil;
import com.app.vcall.VCall;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.app.view.LowMemImageView;
import com.ralviria.recordlib.service.core.BeamClient;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.activity.IMStateMachine;

public class LiveVideoPlayerFragment extends BaseFra implements PlayerEventListener, MuteControl,
        GroupCallListener, ChatFraSdk.ChatControlListener, VcallPlayListener, ChatFraSdk.ChatEventListener,
        ChatFraSdk.JoinChatroomListener, VideoUtil.OnCommandListener, ChatFraSdk.ChatRoomInfoProvider, PlayerCallback {
    public static Intent sPreviousIntent;
    public static PlayerInfo sPlayerConfig = new PlayerConfigProvider();
    public byte mExtraFromPage;
    public QosStatsCollector mQosStats;
    public String mRefer;
    public long mPlayTime;
    public QualityReporter mQualityReporter;
    public short mStreamType;
    public BeamCallback mAudienceVcallPlayer;
    public ShortLoadingView mLoadingView;
    public boolean mIsTcLine;
    public boolean mIsCompleted;
    public long lastEventTime;
    public ChatFraSdk mChatFra;
    public IMStateMachine imStateMachine;
    public KewlPlayerVideoHolder playerHolder;
    public VideoDataInfo mVideoInfo;
    public String mUid;
    public boolean mIsPrepared2;
    public AccountInfo mAccountInfo;
    public DirectionalViewPager directionalViewPager = null;
    public boolean mIsFirstChanged = true;
    public long mLastClearAnchorTime = 0L;
    public boolean mStop = true;
    public ViewGroup mDrawingLayout = null;
    public boolean scrollReset = false;
    public boolean mIsCapture = false;
    public PopupWindow mMoreVideoWindow = null;
    public boolean mIsUseVcallPlayer = false;
    public boolean mIsBackPressed = false;
    public boolean isGameShowing = false;
    public boolean autoPlay = true;
    public LowMemImageView bgView = null;
    public FrameLayout adView = null;
    public String captureUrl = "";
    public boolean isBackgroundPlay = false;
    public boolean isCallActive = false;
    public int mErrorType = 0;

    /**
     * Does nothing for a null videoInfo. The slot dispatch and the vcall pre-start both happen
     * before the activity is started.
     */
    public static void launchWithPage(Context context, VideoDataInfo videoInfo, VideoListLoader loader, Bitmap bitmap,
            int from, int sex, byte startPage, byte startSource) {
        if (videoInfo == null) {
            return;
        }
        SlotDispatcher.getInstance().dispatch(SlotDispatcher.SLOT_SECOND, videoInfo.getVid(), null);
        Intent videoPlayer = new Intent(context, LiveVideoPlayerActivity.class);
        videoPlayer.putExtra("extra_maybe_online", false);
        videoPlayer.putExtra("extra_video_info", videoInfo);
        videoPlayer.putExtra("extra_stem_from", from);
        videoPlayer.putExtra("lm_view_start_page", startPage);
        videoPlayer.putExtra("lm_view_start_source", startSource);
        attachVcallPlayer(videoInfo, videoPlayer, true);
        if (loader != null) {
            videoPlayer.putExtra("extra_player_video_download", loader.getDownloadInfo());
        }
        if (bitmap != null) {
            // Only the value returned by putValue goes into the intent, never the bitmap itself.
            videoPlayer.putExtra("extra_video_capture", SharedValues.getInstance().putValue(bitmap));
        }
        videoPlayer.putExtra("extra_stem_sex", sex);
        videoPlayer.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context; without it the start throws.
        if (!(context instanceof Activity)) {
            videoPlayer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(videoPlayer);
    }

    @Override
    public void onNotice(String notice) {
        if (mChatFra != null) {
            mChatFra.onNoticeChanged(notice);
        }
    }

    /**
     * No-op when the pager is null.
     */
    public final void updateScrollHeight(int scrollHeight) {
        if (directionalViewPager != null) directionalViewPager.setAvailableScrollHeight(scrollHeight);
    }

    @Override
    public int getRoomType() {
        // Returns 0 when there is no state machine.
        int guardType = 0;
        if (imStateMachine != null) {
            guardType = imStateMachine.getGuardType();
        }
        return guardType;
    }

    /**
     * mIsPrepared2 makes this run only once until it is cleared, and nothing starts while mStop is
     * true. mPlayTime records when this start began.
     */
    public void playUrl(boolean isVSwitch, String src) {
        if (!mIsPrepared2 && !mStop) {
            mIsPrepared2 = true;
            mVideoInfo.statReport.access_videosource(src, 2);
            mVideoInfo.reload();
            mPlayTime = System.currentTimeMillis();
            startPlayer(src, isVSwitch, false);
        }
    }

    @Override
    public void onMicStateChanged(boolean anchorHasMic) {
        // Only ever sets scrollReset; a false value does not clear it.
        if (anchorHasMic)
            scrollReset = true;
    }

    /**
     * For a non-short video with nonzero status, a selection is dispatched unless the end page is
     * showing. A short video with no network only shows a toast. Otherwise a paused, unfinished
     * short video restarts, and it auto-advances when the activity is alive and auto play is on.
     */
    @Override
    public void onStop2() {
        if (null != mVideoInfo && !mVideoInfo.isStatusZero()) {
            if (!mVideoInfo.isShortVideo() && !isEndPageShowing()) {
                dispatchSelection(new SelectionState(false, 0, 1), 0);
            }
        }
        if (null != mVideoInfo && !mVideoInfo.isStatusZero()) {
            if (mVideoInfo.isShortVideo()) {
                if (!AppUtils.isNetworkConnected()) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToastRes(AppState.application, R.string.operate_failed, 0);
                        }
                    });
                } else if (!mIsCompleted && playerHolder != null && !playerHolder.isPlaying()) {
                    playerHolder.start();

                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        if (activity instanceof LiveVideoPlayerActivity && ((LiveVideoPlayerActivity) activity).isShortVideoAutoPlay()) {
                            ((LiveVideoPlayerActivity) activity).autoPlayNextVideo();
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts at most one vcall viewer stream before the activity opens, and only while
     * BeamCallback.sStarted is false. This method sets that flag and this class never clears it,
     * so later calls do nothing. Passing isTmpVcallPlay as false always skips the start.
     */
    public static void attachVcallPlayer(VideoDataInfo videoInfo, Intent intent, boolean isTmpVcallPlay) {

        // Logs the full call stack on every call, including calls that start nothing.
        KewlLiveLogger.log("CMVideoPlayerFragment", " startPlay:   " + isRelVcallPlay(videoInfo) + "    " + Log.getStackTraceString(new Throwable()));

        if ((isRelVcallPlay(videoInfo)) && isTmpVcallPlay && !BeamCallback.sStarted) {
            BeamCallback tmpAudienceVCallPlayer = new BeamCallback(videoInfo.getUserId());

            // The mode bit follows the video type: four gives 3, eight gives 8, ten gives 10, and
            // any other type gives 0.
            int ninePlayModeBit = 0;
            if (videoInfo.isVideoTypeFour()) {
                ninePlayModeBit = 3;
            } else if (videoInfo.isVideoTypeEight()) {
                ninePlayModeBit = 8;
            } else if (videoInfo.isVideoTypeTen()) {
                ninePlayModeBit = 10;
            }
            CommonIMLive commonIMLive = null;
            // A getIsTcLine() of 3 selects the flagged factory call, which takes one extra false
            // argument.
            if (videoInfo.getIsTcLine() == 3) {
                commonIMLive = LiveStreamFactoryHolder.createLiveStreamWithFlag(AppState.application.getApplicationContext(), UserSession.AccountManagerHolder.getUid(), videoInfo.getCData(), ninePlayModeBit, false, 2, videoInfo.hasPlayModeBit17(), false);
            } else {
                commonIMLive = LiveStreamFactoryHolder.createLiveStream(AppState.application.getApplicationContext(), UserSession.AccountManagerHolder.getUid(), videoInfo.getCData(), ninePlayModeBit, false, 2, videoInfo.hasPlayModeBit17());
            }
            commonIMLive.setViewerMode(true);
            commonIMLive.startPlayOneStream(videoInfo.getStreamId(), videoInfo.getUserId());
            String roomId = videoInfo.getCData();
            boolean playModeBit16 = videoInfo.hasPlayModeBit16();
            tmpAudienceVCallPlayer.client = new BeamClient();
            tmpAudienceVCallPlayer.client.setLiveSolution(commonIMLive, playModeBit16);
            BeamCallback.sStarted = true;
            tmpAudienceVCallPlayer.state = 1;
            BeamCallback.log("initAndStartSDK \uff1a roomID :  " + roomId + "   end");

            // The player is kept in a static map under a per-vid key. The intent carries that key
            // as both the extra name and its value.
            String cacheKey = "extra_vcallplayer_video_holder_" + videoInfo.getVid();
            BeamCallback.beamCallbackMap.put(cacheKey, tmpAudienceVCallPlayer);
            intent.putExtra("extra_vcallplayer_video_holder_" + videoInfo.getVid(), "extra_vcallplayer_video_holder_" + videoInfo.getVid());

            KewlLiveLogger.log("CMVideoPlayerFragment", " startVcallPlay:      mAudienceVcallPlayer:  " + tmpAudienceVCallPlayer);
        }
    }

    /**
     * Ignored while a chat is in progress or the activity is gone. Landscape is forced back to
     * portrait. Playback is reset while mVideoInfo still holds the old video, and the old account
     * info is dropped.
     */
    public void switchVideo(VideoDataInfo newVideoInfo) {
        if (!isChatInProgress()) {

            if (!isActivityAlive()) {
                return;
            }

            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            resetPlayback();

            mAccountInfo = null;

            mVideoInfo = newVideoInfo;

            // The start is posted to the main handler, so the activity is checked again when it
            // runs, since it may have died in between.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isActivityAlive()) {
                        return;
                    }

                    LiveVideoPlayerActivity liveVideoPlayerActivity = (LiveVideoPlayerActivity) getActivity();
                    if (liveVideoPlayerActivity != null) {
                        liveVideoPlayerActivity.scrollToCurrentPage();
                    }

                    autoPlay = true;
                    startPlayer(mVideoInfo);
                }
            });
        }
    }

    /**
     * Drops the vcall player and leaves the chat room, or stops the vcall when there is no chat
     * fragment. The checks run in order and the first match decides. Type-eight videos never fall
     * back, and in guest mode or during an active vcall only result -10021 gets through.
     */
    public void fallbackToIjkPlayer(boolean isMulti, int playVcallResult) {

        KewlLiveLogger.log("AudienceVcallPlayer", " to  vcallPlayToIJKPlayer toIJKErrType :  " + playVcallResult);
        // A single-stream fallback is ignored while a chat is in progress; a multi-stream one goes
        // on to the checks below.
        if (!isMulti && isChatInProgress()) {
            return;
        }
        boolean result = true;
        if (mVideoInfo != null && mVideoInfo.isVideoTypeEight()) {
            result = false;
        } else if (!isAdded() || isActivityFinishing() || activity.isFinishing() || !isActivityAlive() || isBackgroundPlay || mStop) {

            result = false;
        } else if (mChatFra != null && mChatFra.isGuestMode()) {

            if (playVcallResult != -10021) {

                result = false;
            }
        } else if (mChatFra != null && mChatFra.isVcallActive()) {

            if (playVcallResult != -10021) {

                result = false;
            }
        }

        if (!result) {
            return;
        }

        KewlLiveLogger.log("AudienceVcallPlayer", "vcallPlayToIJKPlayer " + isMulti + " mVideoInfo:  " + mVideoInfo + "  isVCalling:  " + isChatInProgress() + "  chatFragment:  " + mChatFra);

        mIsUseVcallPlayer = false;
        isGameShowing = true;
        isCallActive = true;
        // mErrorType keeps the result code that caused this fallback.
        mErrorType = playVcallResult;
        if (mChatFra != null) {
            mChatFra.onSyncState();
            leaveChatRoom();
        } else {
            onVCallStop(VCall.StopReason.USER_QUIT);
        }
    }

    public static void launchWithSex(Context context, VideoDataInfo videoInfo, VideoListLoader loader, Bitmap bitmap, int from, int sex) {

        if (videoInfo == null) {
            return;
        }

        SlotDispatcher.getInstance().dispatch(SlotDispatcher.SLOT_SECOND, videoInfo.getVid(), null);

        Intent videoPlayer = new Intent(context, LiveVideoPlayerActivity.class);
        videoPlayer.putExtra("extra_maybe_online", false);
        videoPlayer.putExtra("extra_video_info", videoInfo);
        videoPlayer.putExtra("extra_stem_from", from);

        attachVcallPlayer(videoInfo, videoPlayer, true);

        if (loader != null) {
            videoPlayer.putExtra("extra_player_video_download", loader.getDownloadInfo());
        }
        if (bitmap != null) {
            videoPlayer.putExtra("extra_video_capture", SharedValues.getInstance().putValue(bitmap));
        }
        videoPlayer.putExtra("extra_stem_sex", sex);
        videoPlayer.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            videoPlayer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(videoPlayer);
    }

    public static void launchWithCheckIn(Context context, VideoDataInfo videoInfo, VideoListLoader loader, CheckInResult checkInResult, int from, byte sourcePage) {

        if (videoInfo == null) {
            return;
        }

        SlotDispatcher.getInstance().dispatch(SlotDispatcher.SLOT_SECOND, videoInfo.getVid(), null);

        Intent videoPlayer = new Intent(context, LiveVideoPlayerActivity.class);
        videoPlayer.putExtra("extra_maybe_online", false);
        videoPlayer.putExtra("extra_video_info", videoInfo);
        videoPlayer.putExtra("extra_checkin_result", checkInResult);
        videoPlayer.putExtra("extra_stem_from", from);
        videoPlayer.putExtra("lm_view_start_source", sourcePage);

        attachVcallPlayer(videoInfo, videoPlayer, true);

        // Check-in launches always pass sex as -1.
        videoPlayer.putExtra("extra_stem_sex", -1);
        if (loader != null) {
            videoPlayer.putExtra("extra_player_video_download", loader.getDownloadInfo());
        }
        videoPlayer.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            videoPlayer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(videoPlayer);
    }

    public final void startPlayer(String url, boolean isVSwitch, boolean startPlayer) {
        // When getIsPvt() is nonzero, playback starts only if the caller passes startPlayer as
        // true.
        if (mVideoInfo != null && mVideoInfo.getIsPvt() != 0 && !startPlayer) {
            return;
        }

        // captureUrl keeps the url as passed in, before any uid is appended below.
        captureUrl = url;
        // schedule a retry in case the stream does not start in time
        scheduleRetry:
        {
            if (!mIsUseVcallPlayer) {
                if (playerHolder == null || playerHolder.isPlaying()) {
                    break scheduleRetry;
                }
            }
            if (!mVideoInfo.isVideoTypeTen()) {
                if (mIsUseVcallPlayer) {
                    if (mAudienceVcallPlayer == null || mAudienceVcallPlayer.isPlaying()) {
                        break scheduleRetry;
                    }
                }
                long timeout;
                if (mIsUseVcallPlayer) {
                    // On the vcall path the pref is in seconds, and a value of 0 or less arms no
                    // retry at all. For example, 3 gives a delay of 3000 ms.
                    if (PrefsCache.getInstance(AppState.application).multiVcallPlayEmptyTimeout() > 0) {
                        timeout = PrefsCache.getInstance(AppState.application).multiVcallPlayEmptyTimeout() * 1000L;
                        mainHandler.removeCallbacks(mVideoRetryWithTimeoutTask);
                        mainHandler.postDelayed(mVideoRetryWithTimeoutTask, timeout);
                    }
                } else {
                    // On the holder path the delay is a fixed 10000 ms when the status is not
                    // zero. Otherwise it comes from the "check_singleRetryTimeout" pref, which
                    // defaults to 5000 ms.
                    if (mVideoInfo != null && !mVideoInfo.isStatusZero()) {
                        timeout = 10000L;
                    } else {
                        timeout = Long.valueOf(PrefsCache.getInstance(AppState.application).getLong("check_singleRetryTimeout", 5000L));
                    }
                    // Removing the task before posting keeps at most one pending retry, so a
                    // repeated call restarts the countdown instead of stacking retries.
                    mainHandler.removeCallbacks(mVideoRetryWithTimeoutTask);
                    mainHandler.postDelayed(mVideoRetryWithTimeoutTask, timeout);
                }
            }
        }

        int tmp9Type = 0;
        if (!mIsUseVcallPlayer) {
            // Appends the account uid to "liveme" urls that lack it. The check is a plain
            // substring test on the uid's text.
            if (!TextUtils.isEmpty(url) && url.startsWith("liveme")
                    && !url.contains("" + UserSession.AccountManagerHolder.getUid())) {
                url += "&uid=" + UserSession.AccountManagerHolder.getUid();
            }
            if (null != playerHolder) {
                playerHolder.setSrtOptions(false, UserSession.AccountManagerHolder.getUid());
                // The path is replaced only when switching to a different uri; the same uri keeps
                // the current stream.
                if (isVSwitch && !playerHolder.isCurrentUri(url)) {

                    String uri;

                    // This is built from captureUrl, which lacks the uid appended above, so the
                    // uid is added again here for "liveme:" urls.
                    if (!TextUtils.isEmpty(captureUrl) && captureUrl.startsWith("liveme:")) {

                        uri = captureUrl + "&uid=" + UserSession.AccountManagerHolder.getUid();
                    } else {
                        uri = captureUrl;
                    }
                    playerHolder.setVideoPath(uri);
                    setupVideoLayout();
                    showLoading(true);
                }
                // Chasing is on only for status-zero videos. All other videos get mChatFra as
                // their media controller instead.
                playerHolder.setChasingEnabled(mVideoInfo != null && mVideoInfo.isStatusZero());
                if (mVideoInfo != null && !mVideoInfo.isStatusZero()) {
                    playerHolder.setMediaController(mChatFra);
                }
            }
        }
        // The vcall session starts only while mChatFra has no active vcall. If that check fails,
        // neither player is started here.
        if (null != getSessionInfo() && mIsUseVcallPlayer) {
            if (mChatFra != null && !mChatFra.isVcallActive()) {
                getSessionInfo().setStreamId(mVideoInfo.getStreamId());
                // tmp9Type stays 0 unless the video is type eight outside lite mode. A video that
                // cannot play is forced to NINE_MODE.
                if (mVideoInfo.isVideoTypeEight() && !CommonsSDK.isLiteMode()) {

                    Beam9DimensUtils.NineBeamMode nineBeamMode = Beam9DimensUtils.parseMode(mVideoInfo.getTqavType());
                    tmp9Type = Beam9DimensUtils.toDisplayIndex(!mVideoInfo.canPlay() ? Beam9DimensUtils.NineBeamMode.NINE_MODE : nineBeamMode, Beam9DimensUtils.defaultIndex);
                }

                getSessionInfo().startPlay(mVideoInfo.getUserId(), tmp9Type);
            }
        } else if (null != playerHolder) {
            playerHolder.start();
        }

        // Only status-zero videos get a new quality reporter, and the first-change flag and
        // clear-anchor time are reset along with it.
        if (mVideoInfo.isStatusZero()) {
            mQualityReporter = new QualityReporter(BaseUtils.getVersionName(activity), !TextUtils.isEmpty(mUid) ? mUid : "",
                    mVideoInfo.getVid(), getVideoId(), DnsPrefetcher.getInstance().lookupHostAddress(parseHost(getVideoId())), null == playerHolder ? null : playerHolder.getStats());
            mIsFirstChanged = true;
            mLastClearAnchorTime = 0L;
            updateQosStats();
        }
    }

    public static void launchWithCountry(Context paramContext, VideoDataInfo videoInfo, VideoListLoader loader, Bitmap bitmap, int from, String country, int sex) {

        if (videoInfo == null) {
            return;
        }

        SlotDispatcher.getInstance().dispatch(SlotDispatcher.SLOT_SECOND, videoInfo.getVid(), null);

        Intent videoPlayer = new Intent(paramContext, LiveVideoPlayerActivity.class);
        videoPlayer.putExtra("extra_maybe_online", false);
        videoPlayer.putExtra("extra_video_info", videoInfo);
        videoPlayer.putExtra("extra_stem_from", from);

        attachVcallPlayer(videoInfo, videoPlayer, true);

        if (loader != null)
            videoPlayer.putExtra("extra_player_video_download", loader.getDownloadInfo());
        if (bitmap != null) {
            videoPlayer.putExtra("extra_video_capture", SharedValues.getInstance().putValue(bitmap));
        }
        videoPlayer.putExtra("extra_start_country", country);
        videoPlayer.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        videoPlayer.putExtra("extra_stem_sex", sex);
        if (!(paramContext instanceof Activity)) {
            videoPlayer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        paramContext.startActivity(videoPlayer);
    }

    /**
     * Starts nothing when buildPlayIntent returns null.
     */
    public static void launchWithKeyword(Context context, VideoDataInfo videoInfo, VideoListLoader loader, Bitmap bitmap, int from, String keyword) {
        Intent videoPlayer = buildPlayIntent(context, new Intent(), videoInfo, bitmap, from);
        if (videoPlayer != null) {
            videoPlayer.setClass(context, LiveVideoPlayerActivity.class);
            videoPlayer.putExtra("extra_key_word", keyword);
            if (loader != null) {
                videoPlayer.putExtra("extra_player_video_download", loader.getDownloadInfo());
            }
            if (bitmap != null) {
                videoPlayer.putExtra("extra_video_capture", SharedValues.getInstance().putValue(bitmap));
            }
            context.startActivity(videoPlayer);
        }
    }

    public static void launchWithKeywordAndPage(Context context, VideoDataInfo videoInfo, VideoListLoader loader, Bitmap bitmap, int from,
            String keyword, byte startPage, byte startSource) {
        Intent videoPlayer = buildPlayIntent(context, new Intent(), videoInfo, bitmap, from);
        if (videoPlayer != null) {
            videoPlayer.setClass(context, LiveVideoPlayerActivity.class);
            videoPlayer.putExtra("extra_key_word", keyword);
            videoPlayer.putExtra("lm_view_start_page", startPage);
            videoPlayer.putExtra("lm_view_start_source", startSource);
            if (loader != null) {
                videoPlayer.putExtra("extra_player_video_download", loader.getDownloadInfo());
            }
            if (bitmap != null) {
                videoPlayer.putExtra("extra_video_capture", SharedValues.getInstance().putValue(bitmap));
            }
            context.startActivity(videoPlayer);
        }
    }

    public static void launchSimple(Context context, VideoDataInfo videoInfo, VideoListLoader loader, Bitmap bitmap, int from) {

        // Same as launchWithSex with sex set to -1.
        launchWithSex(context, videoInfo, loader, bitmap, from, -1);
    }

    /**
     * A null intent is returned as is, and no slot dispatch happens.
     */
    public static Intent fillReplayIntent(Intent intent, String replayVideoId, int from, boolean maybeOnline) {
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("extra_maybe_online", maybeOnline);
            intent.putExtra("extra_replay_video_id", replayVideoId);
            intent.putExtra("extra_stem_from", from);
            intent.putExtra("extra_video_from", "");
            SlotDispatcher.getInstance().dispatch(SlotDispatcher.SLOT_SECOND, replayVideoId, null);
        }
        return intent;
    }

    /**
     * Starts nothing if context, videoInfo or intent is null. startActivityForResult is used only
     * when the navigator gives a positive request code and the context is a BaseActivity;
     * otherwise this is a plain start.
     */
    public static void launchForResult(Context context, Intent intent, VideoDataInfo videoInfo, VideoListLoader loader, Bitmap bitmap, int from,
            String videoFrom, byte startPage, byte startSource, int unusedFlag) {
        sPreviousIntent = null;
        if (context != null && videoInfo != null && intent != null) {
            // The stat report and reload run before the play intent is built.
            videoInfo.statReport.access_status(1, 2);
            videoInfo.reload();
            videoInfo.setFromEntry(true);
            Intent videoPlayer = buildPlayIntent(context, intent, videoInfo, null, from);
            if (videoPlayer != null) {
                videoPlayer.setClass(context, LiveVideoPlayerActivity.class);
                intent.putExtra("extra_video_from", videoFrom);
                videoPlayer.putExtra("extra_key_word", "");
                videoPlayer.putExtra("lm_view_start_page", startPage);
                videoPlayer.putExtra("lm_view_start_source", startSource);
                if (sPreviousIntent != null) {
                    videoPlayer.putExtra("extra_has_previous", true);
                }
                if (loader != null) {
                    videoPlayer.putExtra("extra_player_video_download", loader.getDownloadInfo());
                }
                if (bitmap != null) {
                    videoPlayer.putExtra("extra_video_capture", SharedValues.getInstance().putValue(bitmap));
                }
                int requestCode = ((AppNavigator) ServiceLocator.getInstance().navigator).getRequestCode(context);
                if (requestCode > 0 && context instanceof BaseActivity) {
                    ((BaseActivity) context).startActivityForResult(videoPlayer, requestCode);
                } else {
                    context.startActivity(videoPlayer);
                }
            }
        }
    }
}
