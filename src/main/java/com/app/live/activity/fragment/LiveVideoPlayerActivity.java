/*
 * Shows live rooms and replays in a vertical pager with one fragment per page, drawn from the
 * shared home-page data manager's list for the current data type key. onCreate reads the launch
 * intent to choose the source code (mStemFrom), the key and the starting video, then builds the
 * pager and adapter and asks for more items. When a scroll settles, the current fragment is
 * swapped, its player is started and loadMoreData runs again; it fetches the next batch only on
 * the last page. The static sSelfCount counts live instances, so shared category data is cleared
 * only when the last one is destroyed. onStop starts a background player service whose receiver
 * writes back into the reload flags, and onStart and onDestroy stop it.
 */
package com.app.live.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.feed.ActivityAliveCallback;
import app.feed.FollowUnreadFlagRequest;
import app.feed.UnreadFlagCallback;
import app.feed.VideoListLoader;
import app.world.country.data.CountryRepository;
import app.api.UserSession;
import app.homepage.tab.HomePageCallback;
import app.homepage.data.HomeDataItem;
import app.homepage.data.KeyIndexMap;
import app.config.LocaleInfo;
import app.config.SlotDispatcher;
import app.config.ChatWindowHost;
import app.log2.CommonStrings;
import app.live.room.ManagerProvider;
import app.live.room.ManagerListener;
import app.context.AppState;
import app.prefs2.PrefsCache;
import app.location.LocationUtil;
import app.analytics.ReportEvent;
import app.analytics.KewlReport;
import app.analytics2.HiveReport;

import com.app.notification.PlayerActivityService;
import com.app.common.http.HttpManager;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.presenter.bo.UserBO;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.SelectedMenu;
import com.app.user.checkin.presenter.info.CheckInResult;
import com.app.user.dialog.report.ReportAndAppealDialog;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.tasksystem.TaskBaseActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Listens to its own pager, finishes itself when the slot dispatcher signals SLOT_SECOND, and
 * exposes the current fragment's player info as its ManagerListener.
 */
public class LiveVideoPlayerActivity extends TaskBaseActivity implements ViewPager.OnPageChangeListener, SlotDispatcher.Listener, ManagerProvider {
    /**
     * Extra keys of the result intent that onBackPressed sets: the page last selected and the id
     * of the video on it.
     */
    private static final String PARAM_CURRENTPAGE = "param_currentpage";
    private static final String PARAM_CURRENT_VIDEO_ID = "param_current_video_id";
    /**
     * Incremented in onCreate before any early exit and decremented in onDestroy, so it stays
     * balanced even when onCreate finishes the activity at once; onDestroy clears shared data only
     * when it drops to 0.
     */
    public static int sSelfCount = 0;
    /**
     * The value mOrientation takes while the configuration is landscape; canEnableScroll blocks
     * scrolling whenever the two are equal.
     */
    public static int sLandscapeOrientation;
    public VideoDataInfo mVideoInfo = null;
    public LiveVideoPlayerFragment mCurrentFragment = null;
    public CMVideoPlayerAdapter mPlayerAdapter = null;
    public DirectionalViewPager mViewPager;
    public HomePageDataMgr mDataMgr = null;
    public int mStartPage = 0;
    public int mCurrentPage = 0;
    /**
     * Source code of the launch, read from "extra_stem_from" in onCreate; it picks the request
     * branch in loadMoreData and gates fetchUserInfo (36) and the pending relaunch (not 2).
     */
    public int mStemFrom = 1;
    public int mTopicId;
    public String mKeyWord;
    /**
     * Field initializers run in declaration order, so this key is built from the default source 1;
     * onCreate replaces it with the intent's key or rebuilds it from the real source.
     */
    public String mVideoDataType = CommonStrings.buildTypeKey(new StringBuilder(), mStemFrom, "");
    /**
     * True only when the download type extra is 0; with sSelfCount and "extra_has_previous" it
     * decides whether onCreate and onDestroy drop the key's cached category.
     */
    public boolean mShouldClearData;
    public int mReplayCount;
    public int mStemSex = SelectedMenu.All.mType;
    /**
     * Set to 4 when a settled scroll moves to a new page; isScrollingToNext tests for that value.
     */
    public int mSwitchState;
    public int mLastPage;
    public int mCardVideoIndex = 0;
    public int mDownloadType;
    public boolean mShortVideoAutoPlay;
    public VideoListLoader mDownloadWrapper;
    /**
     * mIsPreloading and mIsReloading are written by ActivityResultReceiver when the player service
     * reports back.
     */
    public boolean mIsPreloading;
    public boolean mIsReloading;
    /**
     * True after onPause, onStop, the home key, recent apps or screen off; false after onStart and
     * onResume.
     */
    public boolean mStopped;
    /**
     * 1 is the portrait value; onConfigurationChanged switches it between 1 and
     * sLandscapeOrientation.
     */
    public int mOrientation;
    /**
     * Compared case-insensitively against video and feed ids when removeCurrentVideoFromData
     * prunes the caches.
     */
    public String mSelectedVideoId;
    public boolean mHasPrevious;
    /**
     * When true on a special-source screen, the next settled scroll removes the selected video
     * from the caches and refreshes the adapter, then resets this flag.
     */
    public boolean mNeedDelete;
    /**
     * Guards against re-entry while the fragment handles back; onBackPressed sets it and always
     * clears it before returning.
     */
    public boolean mBackPressed;
    /**
     * Page last reported by onPageSelected; it becomes mCurrentPage only when the scroll goes
     * idle, so the two differ while a swipe is settling.
     */
    public int mNewPos;
    /**
     * Number of onPageSelected calls so far; the first call and the second call each get special
     * handling there.
     */
    public int mSelectCount;
    /**
     * Given to queryMainPageList so the loader can check whether this screen is still alive
     * without holding a strong reference to it.
     */
    public ActivityAliveCallback mLifecycleChecker;
    /**
     * Given to every loader query in loadMoreData; its handleMessage does nothing beyond the base
     * call.
     */
    public Handler mHandler;
    public String mStartCountry;


    public LiveVideoPlayerFragment getCurrentFragment() {
        return mCurrentFragment;
    }

    public DirectionalViewPager getViewPager() {
        return mViewPager;
    }

    public String getVideoDataType() {
        return mVideoDataType;
    }

    public VideoListLoader getDownloadWrapper() {
        return mDownloadWrapper;
    }

    public VideoDataInfo getVideoInfo() {
        return mVideoInfo;
    }

    public int getNewPos() {
        return mNewPos;
    }

    /**
     * Runs before onCreate, so the intent isn't read yet; it only prepares defaults, a fresh
     * loader that onCreate may replace with a pending one, and the lifecycle checker.
     */
    public LiveVideoPlayerActivity() {
        new AtomicBoolean(false);
        HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
        mDownloadWrapper = new VideoListLoader();
        mOrientation = 1;
        mSelectedVideoId = "";
        mHasPrevious = false;
        mNeedDelete = false;
        mBackPressed = false;
        mNewPos = 0;
        mSelectCount = 0;
        mLifecycleChecker = new ActivityRef(this);
        // The no-argument Handler binds to the Looper of the constructing thread, which for an
        // activity is the main thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int what = msg.what;
            }
        };
    }

    /**
     * pageFrom is set in onCreate from "extra_stem_from" through a byte cast, so this test is
     * exact for 29 but a source above 127 would wrap, e.g. 129 becomes -127.
     */
    public boolean isFromSpecialSource() {
        return pageFrom == 29;
    }

    /**
     * Pairs a value with its declared parameter type, so a reflective lookup can match the exact
     * method signature even when the value is null.
     */
    public static final class ReflectArg {
        public final Object argValue;
        public final Class argType;

        public ReflectArg(Object value, Class type) {
            argValue = value;
            argType = type;
        }
    }

    /**
     * Runs only for the special source and makes two passes. The first removes, from the live-room
     * cache under the full key, every item that has a video whose id matches mSelectedVideoId. The
     * second removes, from the home-page cache under a shortened key, every item whose FeedBO
     * payload has that feed id. Listeners for the key are notified in every case, even when
     * nothing was removed.
     */
    public void removeCurrentVideoFromData() {
        if (isFromSpecialSource()) {
            HomePageDataMgr liveMgr = HomePageDataMgr.Holder.INSTANCE;
            // Concatenating with "" turns a null key into the string "null" instead of throwing.
            String liveKey = "" + getVideoDataType();
            String selectedId = mSelectedVideoId;
            KeyIndexMap liveData = liveMgr.liveRoomCaches.get(liveKey);
            if (liveData != null) {
                // The cache list must be an ArrayList or this cast throws ClassCastException.
                ArrayList items = (ArrayList) liveData.list;
                if (!items.isEmpty()) {
                    Iterator iterator = items.iterator();
                    while (iterator.hasNext()) {
                        HomeDataItem item = (HomeDataItem) iterator.next();
                        ArrayList<VideoDataInfo> videos = item.videos;
                        if (videos != null && videos.size() > 0) {
                            for (int i = 0; i < item.videos.size(); i++) {
                                if (item.videos.get(i).getVid().equalsIgnoreCase(selectedId)) {
                                    // The break leaves the inner loop after one removal, so
                                    // iterator.remove runs at most once per item; a second call
                                    // for the same item would throw IllegalStateException.
                                    iterator.remove();
                                    liveData.remove(selectedId);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            HomePageDataMgr homeMgr = HomePageDataMgr.Holder.INSTANCE;
            String dataType = getVideoDataType();
            // Drops the first 22 characters of the key, so a 30-character key yields its last 8; a
            // key shorter than 22 makes substring throw.
            String homeKey = "" + dataType.substring(22, dataType.length());
            String videoId = mSelectedVideoId;
            KeyIndexMap homeData = homeMgr.homePageCaches.get(homeKey);
            if (homeData != null) {
                ArrayList items = (ArrayList) homeData.list;
                if (!items.isEmpty()) {
                    Iterator iterator = items.iterator();
                    while (iterator.hasNext()) {
                        Object payload = ((HomeDataItem) iterator.next()).payload;
                        // Every matching item is removed, not just the first, because iteration
                        // goes on after each removal.
                        if (payload != null && payload instanceof FeedBO && ((FeedBO) payload).getFeedId().equalsIgnoreCase(videoId)) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        VideoListLoader.notifyListeners("" + mVideoDataType);
    }

    /**
     * True only after a settled scroll moved forward: last page 3 and current page 4 gives true,
     * while 4 back to 3 gives false.
     */
    public boolean isScrollingToNext() {
        return mSwitchState == 4 && mLastPage < mCurrentPage;
    }

    public boolean isShortVideoAutoPlay() {
        return mShortVideoAutoPlay;
    }

    /**
     * Resets every shared player holder and empties the shared map before finishing, so no player
     * from this screen outlives it.
     */
    @Override
    public void finish() {
        if (KewlPlayerVideoHolder.sharedObjects != null && KewlPlayerVideoHolder.sharedObjects.size() > 0) {
            CommonStrings.startLog("removeAllPlayer: mManangedHolders: ").append(KewlPlayerVideoHolder.sharedObjects.size()).toString();
            Collection<Object> holderValues = KewlPlayerVideoHolder.sharedObjects.values();
            if (holderValues != null && holderValues.size() > 0) {
                for (Object holder : holderValues) {
                    if (holder != null && holder instanceof KewlPlayerVideoHolder) {
                        ((KewlPlayerVideoHolder) holder).resetPlayback();
                    }
                }
            }
            // Cleared only after every holder is reset, so the next screen starts with an empty
            // map.
            KewlPlayerVideoHolder.sharedObjects.clear();
        }
        if (mCurrentFragment != null && mCurrentFragment.isAdded()) {
            // exitRoom is queued through mainHandler instead of run inline, so it runs later,
            // after super.finish() has been called.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCurrentFragment.exitRoom();
                }
            });
        }
        super.finish();
    }

    /**
     * Does work only for source 36. It takes the video at the given page from the live-room list
     * and finds the user with the same id in the home-page list "36". If that video id is among
     * the user's videoIds it reports a follow show, and if the user is flagged as having something
     * new it sends one unread-flag request. It stops at the first matching user. Any exception,
     * such as a null video or a payload that isn't a UserBO, is caught and printed.
     */
    public void fetchUserInfo(int startPlayPos) {
        if (mStemFrom == 36) {
            try {
                VideoDataInfo videoAdapter = mDataMgr.getFirstVideo(HomePageDataMgr.DataType.LIVE_ROOM, mVideoDataType, startPlayPos);
                String uid = videoAdapter.getUserId();
                if (TextUtils.isEmpty(uid)) {
                    return;
                }
                List<HomeDataItem> datas = mDataMgr.getItemList(
                        HomePageDataMgr.DataType.HOME_PAGE, "36");
                if (datas == null || datas.size() <= 0) {
                    return;
                }
                for (HomeDataItem item : datas) {
                    // Every non-null payload in this list must be a UserBO, or the cast throws and
                    // the catch below ends the call.
                    if (item.payload != null && uid.equals(((UserBO) item.payload).userId)) {

                        UserBO user = (UserBO) item.payload;
                        // Reports at most once per call, even if the id appears several times in
                        // videoIds.
                        for (String followId : user.videoIds) {
                            if (videoAdapter.getVid().equals(followId)) {
                                mPlayerAdapter.reportFollowShow(user);
                                break;
                            }
                        }

                        // The flag is reset to "0" right after the request is sent, so later
                        // selections of the same user send nothing more until the list is
                        // reloaded.
                        if ("1".equals(((UserBO) item.payload).hasNew)) {
                            VideoListLoader loader = new VideoListLoader();
                            String userId = videoAdapter.getUserId();
                            FollowUnreadFlagRequest request = new FollowUnreadFlagRequest(userId, 1,
                                    new UnreadFlagCallback(loader));
                            HttpManager.getInstance().send(request);
                            user.hasNew = "0";
                        }
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void applyLeftTransition() {
        // In right-to-left layouts the slide directions are mirrored; applyRightTransition below
        // uses the same two animation pairs the other way round.
        if (LocaleInfo.isRtlLayout()) {
            overridePendingTransition(com.app.livecommon.R.anim.slide_short_left_in,
                    com.app.livecommon.R.anim.slide_short_right_out);
        } else {
            overridePendingTransition(com.app.livecommon.R.anim.slide_short_right_in,
                    com.app.livecommon.R.anim.slide_short_left_out);
        }
    }

    @Override
    public void applyRightTransition() {
        if (LocaleInfo.isRtlLayout()) {
            overridePendingTransition(com.app.livecommon.R.anim.slide_short_right_in,
                    com.app.livecommon.R.anim.slide_short_left_out);
        } else {
            overridePendingTransition(com.app.livecommon.R.anim.slide_short_left_in,
                    com.app.livecommon.R.anim.slide_short_right_out);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A code with its upper 16 bits clear was started directly, so the result goes to the
        // current fragment. Anything else goes to super, which routes it to the fragment that
        // issued it. For example 5 goes to the fragment, 0x10005 shifts to 1 and goes to super,
        // and -1 shifts to -1 and also goes to super.
        boolean internalRequest = (requestCode >> 16) == 0;
        if (internalRequest) {
            if (mCurrentFragment != null) {
                mCurrentFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // On the first press, the fragment handles back. A call to onBackPressed that arrives
        // during handleBackPressed sees the flag set and takes the closing branch below.
        if (!mBackPressed && mCurrentFragment != null && mCurrentFragment.isAdded()) {

            mBackPressed = true;
            if (mCurrentFragment != null) {

                mCurrentFragment.handleBackPressed();
            }
        } else {

            String videoId = null;
            if (mCurrentFragment != null) {
                VideoDataInfo info = mCurrentFragment.getVideoInfo();
                if (info != null) {
                    videoId = info.getVid();
                }
            }
            String.format("onBackPressed: mewpos = %s", mNewPos);
            Intent intent = new Intent();
            // The result carries the page last selected, not the one the screen opened on; the
            // video id is null when no fragment or video is set.
            intent.putExtra(PARAM_CURRENTPAGE, mNewPos);
            intent.putExtra(PARAM_CURRENT_VIDEO_ID, videoId);
            setResult(Activity.RESULT_OK, intent);
            super.onBackPressed();
        }
        // Cleared on both paths, so the flag only holds while handleBackPressed runs.
        mBackPressed = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            mOrientation = sLandscapeOrientation;
        } else {

            mOrientation = 1;
        }
        // Card sizes are refreshed unless the activity requested a fixed landscape orientation.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            BaseCard.refreshSizeIfChanged();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // pageFrom is assigned before super.onCreate, so its value is already in place while the
        // base class's onCreate runs.
        pageFrom = (byte) getIntent().getIntExtra("extra_stem_from", 0);
        super.onCreate(savedInstanceState);

        ++sSelfCount;
        // Without the player's native library the screen can't play, so it shows a toast and
        // finishes; onDestroy still runs and balances sSelfCount.
        if (!KewlPlayerVideoHolder.libraryLoaded) {
            showToastRes(R.string.init_error_player_try_toast);
            finish();
            return;
        }
        // Registers for SLOT_SECOND so dispatch can finish this screen; onDestroy unregisters it
        // with the same slot.
        SlotDispatcher.getInstance().addListener(SlotDispatcher.SLOT_SECOND, this, 1342177279);
        // Removes the window's own background, so only the layout draws behind the pager.
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.livevideo_player_activity);
        mDataMgr = HomePageDataMgr.Holder.INSTANCE;
        mStemFrom = getIntent().getIntExtra("extra_stem_from", 0);
        mTopicId = getIntent().getIntExtra("extra_topic_id", 0);
        mKeyWord = getIntent().getStringExtra("extra_key_word");
        mVideoDataType = getIntent().getStringExtra("extra_video_from");
        mVideoInfo = getIntent().getParcelableExtra("extra_video_info");
        mHasPrevious = getIntent().getBooleanExtra("extra_has_previous", false);
        mCardVideoIndex = getIntent().getIntExtra("card_video_index", 0);
        CheckInResult checkInResult = getIntent().getParcelableExtra("extra_checkin_result");
        mShortVideoAutoPlay = getIntent().getBooleanExtra("extra_short_video_auto_play", false);
        // A missing key is rebuilt from the real source code, which is known only now.
        if (TextUtils.isEmpty(mVideoDataType)) {
            mVideoDataType = CommonStrings.buildTypeKey(new StringBuilder(), mStemFrom, "");
        }
        // Sources 6, 18 and 60 use the keyword extra as the data key, replacing whatever was
        // chosen above.
        if (mStemFrom == 6
                || mStemFrom == 18
                || mStemFrom == 60) {

            mVideoDataType = mKeyWord;
        }
        mDownloadType = getIntent().getIntExtra("extra_player_video_download", 0);

        // With download type 0 the screen starts clean. With another type it reuses a pending
        // loader if one was handed over, and either way it keeps the existing data.
        final VideoListLoader downloadWrapper = VideoListLoader.takePending(mDownloadType);
        if (mDownloadType == 0) {
            mShouldClearData = true;
        } else if (downloadWrapper != null) {

            mDownloadWrapper = downloadWrapper;
            mShouldClearData = false;
        } else {

            mShouldClearData = false;
        }

        CommonStrings.startLog("CMVideoPlayerActivity :: onCreate() params: shouldClearData = [")
                .append(mShouldClearData).append("] mVideoDataType = [").append(mVideoDataType).append("] sSelfCount = [").append(sSelfCount)
                .append("] hashCode = [").append(hashCode()).append("]" ).toString();
        // An activity opened from a previous player screen keeps the shared list instead of
        // clearing it.
        if (mShouldClearData && !getIntent().getBooleanExtra("extra_has_previous", false)) {
            mDataMgr.removeCategory(mVideoDataType);
            if (mDownloadWrapper != null) {
                VideoListLoader.notifyListeners(mVideoDataType);
            }
            CommonStrings.startLog("  onCreate " + " clearOtherTypeData " +  "  mType:")
                    .append(mVideoDataType).toString();
        }
        // Defaults to -1 when the extra is absent, replacing the field's initial menu value.
        mStemSex = getIntent().getIntExtra("extra_stem_sex", -1);
        mStartCountry = getIntent().getStringExtra("extra_start_country");

        String replayVideoid = getIntent().getStringExtra("extra_replay_video_id");

        // A replay id with no parcelled video builds a minimal VideoDataInfo. Its status is 0 when
        // "extra_maybe_online" is set and 1 otherwise, and its vtype is 10 for audio live and 1
        // otherwise. It is then reloaded and indexed into the live-room list so the pager can
        // locate it.
        if (!TextUtils.isEmpty(replayVideoid) && mVideoInfo == null) {
            final boolean mMaybeOnLive = getIntent().getBooleanExtra("extra_maybe_online", false);
            final boolean mAudioLive = getIntent().getBooleanExtra("extra_notification_audio_live", false);
            mVideoInfo = new VideoDataInfo("");
            mVideoInfo.proxy.access_vid(replayVideoid, 2);

            mVideoInfo.proxy.access_status(mMaybeOnLive ? 0 : 1, 2);

            mVideoInfo.proxy.access_vtype(mAudioLive ? 10 : 1, 2);

            mVideoInfo.reload();

            mDataMgr.indexOfVideo(HomePageDataMgr.DataType.LIVE_ROOM, mVideoDataType, mVideoInfo);
        } else if (mVideoInfo == null) {
            finish();
            return;
        }
        IjkMediaPlayer.loadLibrariesOnce(null, getApplicationContext());
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        mViewPager = (DirectionalViewPager) findViewById(R.id.livevideo_player_pager);
        mViewPager.setOrientation(1);
        // -1 means getVideoIndex didn't find the video, so indexOfVideo supplies the start page
        // instead.
        mStartPage = mDataMgr.getVideoIndex(HomePageDataMgr.DataType.LIVE_ROOM, mVideoDataType, mVideoInfo);
        if (mStartPage == -1) {
            mStartPage = mDataMgr.indexOfVideo(HomePageDataMgr.DataType.LIVE_ROOM, mVideoDataType, mVideoInfo);
        }
        mPlayerAdapter = new CMVideoPlayerAdapter(getSupportFragmentManager(), mStartPage, mCardVideoIndex
                , mVideoDataType, isFromSpecialSource());
        // The adapter already holds the start page's fragment; it gets the pager reference before
        // the adapter is attached.
        mCurrentFragment = mPlayerAdapter.getCurrentFragment();
        mCurrentFragment.viewPager = mViewPager;
        mViewPager.setAdapter(mPlayerAdapter);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setCurrentItem(mStartPage);
        mCurrentPage = mStartPage;
        // On the first page the follow report for page 0 is requested here directly.
        if (mCurrentPage == 0) {
            fetchUserInfo(0);
        }
        // The adapter receives loader updates for this key until onDestroy removes it with the
        // same key, so the key must not change in between.
        mDownloadWrapper.addListener(mVideoDataType, mPlayerAdapter);
        // Called at once so a screen opened on the last page already asks for the next batch.
        loadMoreData();
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Finishes every activity registered under "LetterChatAct"; AppState.config must implement
        // ChatWindowHost for this cast to hold.
        ArrayList<Activity> letterChatActList = ((ChatWindowHost) AppState.config)
                .getActivitiesByName("LetterChatAct");
        if (letterChatActList != null && !letterChatActList.isEmpty()) {
            Iterator<Activity> iter = letterChatActList.iterator();
            while (iter.hasNext()) {
                Activity liveActivity = iter.next();
                liveActivity.finish();
            }
        }

        // A count of 0 is raised to 1 for the signed-in user; counts that are already set are left
        // alone.
        int watchLiveCount = PrefsCache.getInstance(AppState.application).watchLiveCount(UserSession.instance.getUid());
        if (watchLiveCount == 0) {
            PrefsCache.getInstance(AppState.application).setWatchLiveCount(UserSession.instance.getUid(), 1);
        }
        AudioManager audioManager = (AudioManager) AppState.application.getSystemService(Context.AUDIO_SERVICE);

        if (audioManager != null) {
            // Focus is requested for the music stream with no listener, so this screen gets no
            // callbacks about focus changes.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }

    }

    /**
     * Asks for the next batch only when the launch video has status 0, or status 1 with a source
     * other than 3, and only when the current page is the last one. For example, with a last group
     * index of 10 it fires on page 9. The source code picks the request; many sources request
     * nothing, and any source not listed falls through to queryMainPageList except 113, 117 and
     * 120. When not on the last page, only source 28 acts, fetching by the user's key if it isn't
     * cached.
     */
    public void loadMoreData() {
        if (mVideoInfo.isStatusZero() || (mVideoInfo.isStatusOne() && mStemFrom != 3)) {
            if (mCurrentPage == mDataMgr.getLastGroupIndex(mVideoDataType) - 1) {
                if (mStemFrom == 1) {
                    mDownloadWrapper.queryMainPageInfo(mHandler, false, mDataMgr.getCacheState(mVideoDataType), 30,
                            10, 1, HomePageDataMgr.Holder.INSTANCE.pageIndex, null);
                } else if (mStemFrom == 10) {
                    // Source 10 doesn't page further for a status-1 video.
                    if (mVideoInfo.isStatusOne()) {
                        return;
                    }
                    mDownloadWrapper.queryVideoRange(mHandler, false, mDataMgr.getCacheState(mVideoDataType), 30,
                            10);
                } else if (mStemFrom == 79) {
                    mDownloadWrapper.queryVideoPage(mHandler, false, mDataMgr.getCacheState(mVideoDataType),
                            30, 10, (HomePageCallback) null);
                } else if (mStemFrom == 9) {
                    mDownloadWrapper.queryNewVideoInfo(mHandler, false, mDataMgr.getCacheState(mVideoDataType),
                            30, String.valueOf(mStemSex), 10, null);
                } else if (mStemFrom == 11) {

                    mDownloadWrapper.queryNearbyVideoInfo(mHandler, false, mDataMgr.getCacheState(mVideoDataType),
                            30, mStemSex, 10, LocationUtil.instance.getLastLocation(), null);
                } else if (mStemFrom == 13) {
                    // Source 13 asks for nearby videos when location is on and hot new lives
                    // otherwise; the early return keeps it from making both requests.
                    if (CommonsSDK.isLocationEnabled()) {

                        mDownloadWrapper.queryNearbyVideoInfo(mHandler, false, mDataMgr.getCacheState(mVideoDataType),
                                30, mStemSex, 10, LocationUtil.instance.getLastLocation(), null);
                        return;
                    }
                    mDownloadWrapper.queryHotNewLive(mHandler, false, mDataMgr.getCacheState(mVideoDataType), null);

                } else if (mStemFrom == 16) {
                    mDownloadWrapper.queryKeywordVideo(mHandler, false, mDataMgr.getCacheState(mVideoDataType),
                            30, mStartCountry, String.valueOf(mStemSex), 0);
                } else if (mStemFrom == 22) {

                    // Source 22 reads the cache state under the fixed key "22", not under
                    // mVideoDataType.
                    mDownloadWrapper.queryIndexVideo(mHandler, false, mDataMgr.getCacheState("22"), 20, null);
                } else if (mStemFrom == 34) {
                    // Short-video sources map the data key through fromShortVideoKey before
                    // reading its cache state.
                    String type = HomePageDataMgr.fromShortVideoKey(mVideoDataType);
                    mDownloadWrapper.queryShortVideo(mHandler, false, mDataMgr.getCacheState(type), 20, mKeyWord, type, mDownloadWrapper.mPendingFeed, true);
                } else if (mStemFrom == 24) {
                } else if (mStemFrom == 25) {
                    // findTypeIndex is passed twice: once as a test of whether it equals 1, and
                    // once as the index itself.
                    mDownloadWrapper.queryMoreVideo(mHandler, CommonStrings.findTypeIndex(new StringBuilder(), mStemFrom, "", mDataMgr) == 1, CommonStrings.findTypeIndex(new StringBuilder(), mStemFrom, "", mDataMgr), 30);
                } else if (mStemFrom == 26 || mStemFrom == 108) {
                    mDownloadWrapper.loadRecommendedVideos(mHandler, CommonStrings.findTypeIndex(new StringBuilder(), mStemFrom, "", mDataMgr) == 1, CommonStrings.findTypeIndex(new StringBuilder(), mStemFrom, "", mDataMgr), 30, 0, CommonStrings.buildTypeKey(new StringBuilder(), mStemFrom, ""));
                } else if (mStemFrom == 28) {
                    int type = mDataMgr.getCacheState(mDataMgr.buildTabKey(mVideoInfo.getUserId()));
                    mDownloadWrapper.queryByKey(mHandler, mVideoInfo.getUserId(), type);
                } else if (mStemFrom == 29) {
                    String font = HomePageDataMgr.fromShortVideoKey(mVideoDataType);
                    int type = mDataMgr.getCacheState(font);
                    mDownloadWrapper.queryTopicList(mHandler, type, mVideoInfo.getUserId(), 5, font);
                } else if (mStemFrom == 30) {
                    String font = HomePageDataMgr.fromShortVideoKey(mVideoDataType) ;
                    int type = mDataMgr.getCacheState(font);
                    mDownloadWrapper.queryTopicList(mHandler, type, mVideoInfo.getUserId(), 3, font);
                } else if (mStemFrom == 36) {
                    mDownloadWrapper.querySocialIndex(mHandler, HomePageDataMgr.Holder.INSTANCE.cursor);
                } else if (mStemFrom == 37) {
                    mDataMgr.getCacheState("37");
                    mDownloadWrapper.loadHotChat();
                } else if (mStemFrom == 31
                        || mStemFrom == 45
                        || mStemFrom == 43
                        || mStemFrom == 46
                        || mStemFrom == 47
                        || mStemFrom == 48
                        || mStemFrom == 57
                        || mStemFrom == 50
                        ) {
                } else if (mStemFrom == 52) {

                    int type = mDataMgr.getCacheState("52");
                    mDownloadWrapper.queryTypeVideo("52", false, mHandler, 501, type, 9, 2);
                } else if (mStemFrom == 51) {

                    int type = mDataMgr.getCacheState("51");
                    mDownloadWrapper.queryRecommend(mHandler, false, type, 30);
                } else if (mStemFrom == 54
                        || mStemFrom == 55) {

                } else if (mStemFrom == 58) {
                    mDataMgr.getCacheState(mVideoDataType);
                    mDownloadWrapper.loadForYou();
                } else if (mStemFrom == 59
                        || mStemFrom == 60
                        || mStemFrom == 62) {
                } else if (mStemFrom == 61) {
                    int type = mDataMgr.getCacheState("61");
                    mDownloadWrapper.queryPkList(1, mHandler, false, type,
                            30, CommonStrings.buildTypeKey(new StringBuilder(), mStemFrom, ""), 101, null);
                } else if (mStemFrom == 64) {
                } else if (mStemFrom == 66) {
                    int type = mDataMgr.getCacheState("66");
                    mDownloadWrapper.queryPkListV2(1, mHandler, false, type,
                            30, CommonStrings.buildTypeKey(new StringBuilder(), mStemFrom, ""), 101, null);
                } else if (mStemFrom == 67 || mStemFrom == 68) {
                } else if (mStemFrom == 69) {
                    int fromIndex = CommonStrings.findTypeIndex(new StringBuilder(), mStemFrom, "", mDataMgr);
                    mDownloadWrapper.queryPkList(2, mHandler, false, fromIndex,
                            30, CommonStrings.buildTypeKey(new StringBuilder(), mStemFrom, ""), 101, null);
                } else if (mStemFrom == 70) {
                    int fromIndex = CommonStrings.findTypeIndex(new StringBuilder(), mStemFrom, "", mDataMgr);
                    mDownloadWrapper.queryPkListV2(2, mHandler, false, fromIndex,
                            30, CommonStrings.buildTypeKey(new StringBuilder(), mStemFrom, ""), 101, null);
                } else if (mStemFrom == 71) {
                } else if (mStemFrom == 106) {
                    int fromIndex = CommonStrings.findTypeIndex(new StringBuilder(), mStemFrom, "", mDataMgr);
                    // Country and world pages are requested only when the type index is above 1.
                    if (fromIndex > 1) {
                        CountryRepository.CountryConfig config = CountryRepository.getInstance().getConfig();
                        mDownloadWrapper.queryCountryVideo(mHandler, fromIndex, CountryRepository.getInstance().tag
                                , config.limit, config.offset, config.version);
                    }
                } else if (mStemFrom == 74 || mStemFrom == 111) {
                } else if (mStemFrom == 112) {
                    int fromIndex = CommonStrings.findTypeIndex(new StringBuilder(), mStemFrom, "", mDataMgr);
                    mDownloadWrapper.queryTypedPage(CommonStrings.buildTypeKey(new StringBuilder(), mStemFrom, "")
                            , false, fromIndex
                            , 30, mHandler, null);
                } else if (mStemFrom == 75) {
                    int fromIndex = CommonStrings.findTypeIndex(new StringBuilder(), mStemFrom, "", mDataMgr);
                    if (fromIndex > 1) {
                        mDownloadWrapper.queryWorldIndex(mHandler, fromIndex, false);
                    }
                } else {

                    // These sources never fall back to the main page list.
                    if (mStemFrom == 113
                            || mStemFrom == 117
                            || mStemFrom == 120) {
                        return;
                    }
                    mDownloadWrapper
                            .queryMainPageList(mHandler, mStemFrom, false,
                                    mDataMgr.getCacheState(mVideoDataType), 30, 10, mLifecycleChecker);
                }
            } else {
                // Off the last page, source 28 fetches the user's list once, while that user's key
                // isn't cached yet.
                if (mStemFrom == 28
                        && !mDataMgr.isCachedKey(mVideoInfo.getUserId())) {
                    mDownloadWrapper.queryByKey(mHandler, mVideoInfo.getUserId(), 1);
                }
            }
        }
    }

    public void scrollToCurrentPage() {
        if (mViewPager != null) {
            mViewPager.scrollToPage(mCurrentPage);

        }
    }

    /**
     * True when the shown video has status 0 and matches both ids. TextUtils.equals treats two
     * nulls as equal, so null ids on both sides still match.
     */
    public boolean isCurrentLive(String uid, String vid) {
        boolean isLive = false;
        if (mCurrentFragment != null) {
            VideoDataInfo info = mCurrentFragment.getVideoInfo();
            if (info != null) {
                if (TextUtils.equals(info.getUserId(), uid) && TextUtils.equals(info.getVid(), vid) && info.isStatusZero()) {
                    isLive = true;
                }
            }
        }
        return isLive;
    }

    /**
     * Same matching as isCurrentLive, but for a video with status 1.
     */
    public boolean isCurrentReplay(String uid, String vid) {
        boolean isReplay = false;
        if (mCurrentFragment != null) {
            VideoDataInfo info = mCurrentFragment.getVideoInfo();
            if (info != null) {
                if (info.isStatusOne() && TextUtils.equals(info.getUserId(), uid) && TextUtils.equals(info.getVid(), vid)) {
                    isReplay = true;
                }
            }
        }
        return isReplay;
    }

    @Override
    public void handleHomeKey() {
        super.handleHomeKey();
        mStopped = true;
        // The watch-live flag tracks the lifecycle: 1 on start, 2 on stop, 3 on home key or recent
        // apps, and 4 after destroy. Screen off leaves it unchanged.
        PrefsCache.getInstance(this).setWatchLiveNormalFlag(3);
    }

    @Override
    public void handleRecentApps() {
        super.handleRecentApps();
        mStopped = true;
        PrefsCache.getInstance(this).setWatchLiveNormalFlag(3);
    }

    @Override
    public void handleScreenOff() {
        super.handleScreenOff();
        mStopped = true;
    }

    @Override
    public void onDestroy() {

        --sSelfCount;
        // The player service is stopped first, so no background notification outlives the screen.
        stopService(new Intent(this, PlayerActivityService.class));

        CommonStrings.startLog("CMVideoPlayerActivity :: onDestroy() params:  shouldClearData = [").append(mShouldClearData)
                .append("] mVideoDataType = [").append(mVideoDataType).append("] sSelfCount = [").append(sSelfCount)
                .append("] hashCode = [").append(hashCode()).append("]").toString();
        // Clears the shared category only when this was the last instance, the launch asked for
        // clearing, and there was no previous screen. With two screens open, the first destroyed
        // drops the count from 2 to 1 and keeps the data for the other.
        if (mShouldClearData && sSelfCount == 0 && !getIntent().getBooleanExtra("extra_has_previous", false)) {
            mDataMgr.removeCategory(mVideoDataType);
            if (mDownloadWrapper != null) {
                VideoListLoader.notifyListeners(mVideoDataType);
            }

            CommonStrings.startLog("  onDestroy  clearOtherTypeData mType：")
                    .append(mVideoDataType).toString();
        }
        SlotDispatcher.getInstance().removeListener(SlotDispatcher.SLOT_SECOND, this);
        // Must use the same key and adapter that onCreate registered.
        mDownloadWrapper.removeListener(mVideoDataType, mPlayerAdapter);
        if (mVideoInfo != null) {
            KewlLiveLogger.log(CommonStrings.startLog("vid =   ").append(mVideoInfo.getVid()).toString());
        }
        // Calls InputMethodManager's "windowDismissed" through reflection with this window's
        // token. getDeclaredMethod only finds a method declared on the exact runtime class, and
        // any failure is swallowed so destruction goes on.
        final Object inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE);
        ReflectArg[] args = new ReflectArg[]{
                new ReflectArg(getWindow().getDecorView().getWindowToken(), IBinder.class)
        };
        if (inputMethodManager != null) {
            try {
                final Class[] argsType = new Class[args.length];
                final Object[] argsValue = new Object[args.length];
                for (int i = 0, len = argsType.length; i < len; ++i) {
                    argsType[i] = args[i].argType;
                    argsValue[i] = args[i].argValue;
                }
                final Method m = inputMethodManager.getClass().getDeclaredMethod("windowDismissed", argsType);
                m.setAccessible(true);
                m.invoke(inputMethodManager, argsValue);
            } catch (Throwable t) {
            }
        }
        releaseInputMethodViews(this);
        // A screen opened with a previous screen relaunches the pending video, unless the source
        // is 2. The pending intent is cleared before launching, so it is used once. Source 18
        // relaunches with this screen's keyword and other sources use the simple launch. A
        // status-1 video clears the pending intent but isn't relaunched.
        if (mHasPrevious) {
            if (LiveVideoPlayerFragment.pendingIntent != null
                    && mStemFrom != 2) {
                int stemFrom = LiveVideoPlayerFragment.pendingIntent.getIntExtra(
                        "extra_stem_from", 0);
                VideoDataInfo videoInfo = (VideoDataInfo) LiveVideoPlayerFragment.pendingIntent
                        .getParcelableExtra("extra_video_info");
                if (videoInfo != null) {
                    LiveVideoPlayerFragment.pendingIntent = null;
                    mHasPrevious = false;
                    CommonStrings.startLog(" startCMActivity  mDownLoadWrappwer:").append(mDownloadWrapper).toString();
                    if (!videoInfo.isStatusOne()) {
                        if (stemFrom == 18) {
                            String keyword = getIntent().getStringExtra("extra_key_word");
                            LiveVideoPlayerFragment.launchWithKeyword(this, videoInfo,
                                    mDownloadWrapper, null, 18, keyword);
                        } else {
                            LiveVideoPlayerFragment.launchSimple(this, videoInfo,
                                    mDownloadWrapper, null, stemFrom);
                        }

                    }

                }

            }
        }
        super.onDestroy();
        // Set after super.onDestroy, so it is the last flag value this screen writes.
        PrefsCache.getInstance(this).setWatchLiveNormalFlag(4);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

        CommonStrings.newBuilderIntStr(" CMACT onPageScrollStateChanged"
                + "  state = ", state,
                " mCurrentSelectedPage = ").append(mCurrentPage)
                .append(" mNewPos = ").append(mNewPos).toString();
        // Scroll events that arrive after finishing or destruction are ignored.
        if (isActivityDestroyed() || isFinishing() || isDestroyed()) {
            return;
        }
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE: {

                // A settle on the same page changes nothing; the page switch below runs only when
                // onPageSelected recorded a different position.
                if (mCurrentPage == mNewPos) {
                    return;
                }

                // Commits the move: the old page is kept for the direction check, then the
                // selected page becomes current.
                mSwitchState = 4;

                mLastPage = mCurrentPage;
                mCurrentPage = mNewPos;

                if (mCurrentFragment != null) {
                    // The old fragment's playback stops before the new fragment is looked up, so
                    // two players never run at once.
                    mCurrentFragment.stopPlayback();
                }
                KewlLiveLogger.log("CMVideoPlayerFragment", " CMACT startNextVideo  triggerStopPlayer end");

                mCurrentFragment = mPlayerAdapter.getFragmentByPos(mCurrentPage);

                // Without a fragment for the new page the screen can't go on, so it records the
                // user id in a slide report and finishes.
                if (mCurrentFragment == null) {
                    ReportEvent slideReport = HiveReport.createHiveReportQuiet("lm_android_slide");
                    String uid = UserSession.instance.getUid();
                    if (uid == null) uid = "";
                    slideReport.putSanitizedString("uid", uid);
                    finish();

                } else {
                    if (mCurrentFragment.viewPager == null) {
                        mCurrentFragment.viewPager = mViewPager;
                    }
                    KewlLiveLogger.log("CMVideoPlayerFragment", " CMACT startNextVideo  changeFragmentToTriggerPlayer start  ");
                    int pos = mNewPos;
                    // pos equals mCurrentPage here, so the player is started with the video of the
                    // page just committed.
                    VideoDataInfo videoAdapter = mDataMgr.getFirstVideo(HomePageDataMgr.DataType.LIVE_ROOM, mVideoDataType, pos);
                    if (videoAdapter != null) {
                        mCurrentFragment.startPlayer(videoAdapter);
                    }
                    loadMoreData();
                    // These checks use mVideoInfo, the video the screen opened with, not the video
                    // on the page now shown.
                    if (mVideoInfo != null && mVideoInfo.isStatusOne()) {
                        ++mReplayCount;
                        if (mCurrentFragment != null && mCurrentFragment.getChatFra() != null) {
                            mCurrentFragment.getChatFra().reloadChat();
                        }

                    }

                    if (mVideoInfo != null && !mVideoInfo.isStatusOne()) {
                        KewlReport reportManager = new KewlReport("kewl_gestures");
                        // kid is 1 for a forward swipe and 2 for a backward one; for example,
                        // moving from page 3 to page 4 gives 1.
                        int gestures = mLastPage < mNewPos ? 1 : 2;
                        reportManager.values.put("kid", Integer.valueOf(gestures));
                        reportManager.values.put("errorcode", Integer.valueOf(0));
                        reportManager.putSanitizedString("hostid", "");
                        reportManager.putSanitizedString("hostid", "");
                        reportManager.putSanitizedString("liveid2", "");
                        String uid = UserSession.instance.getUid();
                        if (uid == null) uid = "";
                        reportManager.putSanitizedString("userid2", uid);

                        CommonStrings.putIntAndReport(0, reportManager.values, "data", reportManager);
                    }

                }
                if (getCurrentFragment() != null) {
                    getCurrentFragment().markStartTime();
                }
                if (state == ViewPager.SCROLL_STATE_IDLE) {

                    StringBuilder builder = CommonStrings.startLog("onPageScrollStateChanged::mCurrentSelectedPage")
                            .append(mCurrentPage).append("   mNewPos::").append(mNewPos).append("   length::");
                    KewlLiveLogger.log("CMVideoPlayerFragment", builder.append(mDataMgr.getLastGroupIndex(mVideoDataType) - 1).toString());
                }
                CommonStrings.logInt("onPageScrollStateChanged::::", state);
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // When a delete is pending on a special-source screen, the video is pruned,
                    // the adapter refreshes and the current page is reset to the selected
                    // position.
                    if (isFromSpecialSource() && mNeedDelete) {
                        removeCurrentVideoFromData();
                        mPlayerAdapter.onDataChanged();
                        mCurrentPage = mNewPos;
                        mNeedDelete = false;
                        CommonStrings.startLog("onPageScrollStateChanged::del::").append(mSelectedVideoId)
                                .append("    mCurrentSelectedPage:  ").append(mCurrentPage).append("------mCmVideoPlayerAdapter.getCount()").append(mPlayerAdapter.getCount()).toString();
                    }
                }
                break;
            }
            case ViewPager.SCROLL_STATE_DRAGGING:
                if (mCurrentFragment != null) {
                    // Dragging only pauses playback; the switch waits for the idle state.
                    mCurrentFragment.onPausePlayback();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }


    @Override
    public void onPageSelected(int position) {
        KewlLiveLogger.log("CMVideoPlayerFragment", " CMACT onPageSelected  position = " + position);
        // Records the target page only; the switch happens when the scroll goes idle.
        mNewPos = position;

        // Every selection except a first one made while the start page is not 0 releases the old
        // player and overlay, attaches a player for the new page's video and locks pager
        // scrolling.
        if (mSelectCount != 0 || mStartPage == 0) {
            if (getCurrentFragment() != null) {
                getCurrentFragment().releasePlayer2();
                getCurrentFragment().pauseOverlayView();
            }
            VideoDataInfo videoInfo = mDataMgr.getFirstVideo(HomePageDataMgr.DataType.LIVE_ROOM, mVideoDataType, mNewPos);
            if (videoInfo != null) {
                getBaseContext();
                LiveVideoPlayerFragment.attachVcallPlayer(videoInfo, getIntent(), true);
            }
            if (mViewPager != null) {
                mViewPager.setIsCanScroll(false);
            }
        }
        ++mSelectCount;
        fetchUserInfo(position);

        // From the second selection on, the intent's video extra is replaced with the page's video
        // when it has status 0, or is flagged and doesn't have status 1, so getIntent() reflects
        // the page now shown.
        if (mSelectCount > 1) {
            VideoDataInfo info = mDataMgr.getFirstVideo(HomePageDataMgr.DataType.LIVE_ROOM, mVideoDataType, position);
            if (info != null && (info.isStatusZero() || (info.isFlagA() && !info.isStatusOne()))) {
                getIntent().putExtra("extra_video_info", info);
            }
        }
    }

    @Override
    public void onPause() {
        mStopped = true;
        super.onPause();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

        // The upper 16 bits are kept for routing results to fragments, as onActivityResult
        // expects; for example 0xFFFF passes and 0x10000 throws. Only -1, meaning no result, is
        // exempt.
        if (requestCode != -1
                && (requestCode & 0xFFFF0000) != 0) {
            throw new IllegalArgumentException(
                    "Can only use lower 16 bits for requestCode");
        }
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public ManagerListener getManagerListener() {
        if (mCurrentFragment != null) {
            // Null when no fragment is current.
            return mCurrentFragment.getPlayerInfo();
        }
        return null;
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {

        // Only LiveVideoPlayerFragment uses fragment routing, which encodes upper bits so super
        // delivers the result to it. Other fragments start with a plain code, which
        // onActivityResult then forwards to the current fragment.
        if (fragment instanceof LiveVideoPlayerFragment) {
            super.startActivityFromFragment(fragment, intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //支持两个Fragment 获得 PermissionResult 处理
        if (requestCode == 125 || requestCode == 123) {
            List<Fragment> list = getSupportFragmentManager().getFragments();
            for (Fragment fragment : list) {
                if (fragment != null && TextUtils.equals(fragment.getTag(), ReportAndAppealDialog.class.getName())) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    return;
                }
            }
        }
        if (mCurrentFragment != null) {
            mCurrentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        mStopped = false;
        super.onResume();
    }

    /**
     * Does nothing mid-scroll. On the last page it wraps to page 0 unless it is already on page 0;
     * otherwise it moves one page forward. With a last group index of 5, page 4 wraps to 0 and
     * page 2 goes to 3.
     */
    public void autoPlayNextVideo() {
        if (mViewPager.isScrolling()) {
            return;
        }
        CommonStrings.startLog("autoPlayAndLoop mCurrentPage:").append(mCurrentPage).append("   length:")
                .append(mDataMgr.getLastGroupIndex(mVideoDataType) - 1).toString();
        if (mCurrentPage == mDataMgr.getLastGroupIndex(mVideoDataType) - 1) {
            if (mCurrentPage != 0) {
                mViewPager.setCurrentItem(0);
            }
        } else {
            mViewPager.setCurrentItem(mCurrentPage + 1);
        }
    }

    /**
     * Scrolling is blocked in landscape or when the current fragment can't autoplay; with no
     * fragment it stays allowed.
     */
    public boolean canEnableScroll() {
        boolean keep = true;
        if (mOrientation == sLandscapeOrientation) {
            keep = false;
        } else {
            if (mCurrentFragment != null && !mCurrentFragment.canAutoPlay()) {
                keep = false;
            }
        }
        return keep;
    }

    @Override
    public int dispatch(int flag, Object arg1, Object arg2) {
        // A SLOT_SECOND signal finishes this screen unless it is already finishing; the return
        // value is 0 for every flag.
        if (flag == SlotDispatcher.SLOT_SECOND) {
            CommonStrings.startLog("monitorNotify  trigger finish ").append(hashCode()).toString();
            if (!isFinishing()) {
                finish();
            }
        }
        return 0;
    }

    @Override
    public void onStart() {
        mStopped = false;
        super.onStart();
        PrefsCache.getInstance(this).setWatchLiveNormalFlag(1);
        // The background service only runs while the screen is stopped, so it is stopped again
        // here.
        stopService(new Intent(this, PlayerActivityService.class));
    }

    @Override
    public void onStop() {
        mStopped = true;
        super.onStop();
        PrefsCache.getInstance(this).setWatchLiveNormalFlag(2);
        // Starts the notification service only when there is a current video to name.
        startPlayerService();
    }

    /** While the room plays on in the background, the player service shows its notification with the host's name. */
    private void startPlayerService() {
        if (isFinishing() || mCurrentFragment == null || mCurrentFragment.getVideoInfo() == null) {
            return;
        }
        // The activity is set before the receiver goes into the intent, so results that arrive
        // before the screen is gone can update its flags.
        ActivityResultReceiver receiver = new ActivityResultReceiver();
        receiver.activity = this;
        startService(new Intent(this, PlayerActivityService.class).putExtra("callback", receiver)
                .putExtra("intent_host_name", mCurrentFragment.getVideoInfo().getUserName()));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The entry under getFragmentsTag is removed after super has written the state, so that
        // saved part is absent when the screen is recreated.
        String finalTag = getFragmentsTag();
        if (!TextUtils.isEmpty(finalTag)) {
            outState.remove(finalTag);
        }
    }

    /**
     * Held weakly, so a loader that keeps this callback doesn't keep the activity alive. It
     * reports dead once the reference is cleared or the activity is finishing or destroyed.
     */
    public static class ActivityRef implements ActivityAliveCallback {
        public WeakReference<LiveVideoPlayerActivity> activityRef;

        public ActivityRef(LiveVideoPlayerActivity videoPlayerActivity) {
            activityRef = new WeakReference<>(videoPlayerActivity);
        }


        @Override
        public boolean isActivityAlive() {
            if (activityRef == null) {
                return false;
            }
            LiveVideoPlayerActivity activity = activityRef.get();
            return activity != null && !activity.isFinishing() && !activity.isDestroyed();
        }
    }

}
