/*
 * End screen shown inside the replay player once a replay stops, either normally or with an error.
 * initViews binds the layout, sets up a three-column grid of further replay cards fed by a
 * VideoListLoader under key "67", and picks the share icons from the account's country. initData
 * then fills the end state, coin count and avatar, fetches viewers and requests the cards. The
 * loader's reply comes back through messageHandler to handleReplayMessage, which sets the grid's
 * load state, and onDestroy unregisters the grid from the loader. shareByIcon turns the drawable
 * id stored as an icon's tag into a share channel code.
 */
package com.app.live.activity.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.CountryUtil;
import app.context.AppState;
import app.live.fragment.listener.WatchReplayEventListener;
import app.live.fragment.listener.WatchReplayTagClickListener;
import app.live.fragment.listener.WatchReplayTagPressListener;
import app.live.fragment.listener.WatchReplayTagTouchListener;
import app.feed.VideoListLoader;
import app.api.UserSession;
import app.analytics.KewlReport;
import app.live.history.ChatHistoryManager;

import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.activity.adapter.WatchReplayEndAdapter;
import com.app.live.activity.decoration.ReplayItemOffsetDecoration;
import com.app.live.utils.ShareMgr;
import com.app.livesdk.R;
import com.app.notification.NotiShowConfig;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;

public class WatchReplayEndFragment extends WatchVideoEndFragment {

    /**
     * One loader feeds the grid and is also handed to the player when a card is opened.
     */
    public VideoListLoader replayDataManager = new VideoListLoader();
    public WatchReplayEndAdapter replayAdapter;

    public RecyclerView recyclerView;

    public RoundImageView anchorAvatar;
    public TextView coinText;
    public TextView descText;
    public View closeButton;
    public View shareArea;
    public ImageView firstShareIcon;
    public ImageView secondShareIcon;
    public ImageView thirdShareIcon;
    public TextView shareTitle;

    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment. Replies
     * that arrive after the activity has gone are dropped, and only what 234 is handled.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (!WatchReplayEndFragment.this.isActivityAlive()) {
                return;
            }
            if (message.what == 234) {
                WatchReplayEndFragment.handleReplayMessage(WatchReplayEndFragment.this, message);
            }
        }
    };

    /**
     * Cards without a video source are ignored; otherwise the player opens at the tapped card with
     * this loader and the card's bitmap.
     */
    public AbsRecyclerViewAdapter.ItemClickListener itemClickListener = new AbsRecyclerViewAdapter.ItemClickListener() {
        @Override
        public void onItemClick(VideoDataInfo info, Bitmap bitmap, int position) {
            if (!TextUtils.isEmpty(info.getVideoSource())) {
                LiveVideoPlayerFragment.startWithCardIndex(WatchReplayEndFragment.this.activity, info,
                        WatchReplayEndFragment.this.replayDataManager, bitmap, 67, -1, (byte) 25, (byte) 25);
            }
        }
    };

    public WatchReplayEndFragment() {
    }

    @Override
    @LayoutRes
    public int getLayoutResId() {
        return R.layout.layout_watch_replay_end;
    }

    @Override
    public void initViews() {
        this.descText = (TextView) this.findViewById(R.id.txt_end_watch_desc);
        this.closeButton = this.findViewById(R.id.img_close);
        this.anchorAvatar = (RoundImageView) this.findViewById(R.id.anchor_avatar_iv);
        TextView name = (TextView) this.findViewById(R.id.live_end_user_name_tv);
        this.coinText = (TextView) this.findViewById(R.id.txt_live_end_watch_coin);
        TextView watchNum = (TextView) this.findViewById(R.id.txt_live_end_watch_num);
        TextView fansNum = (TextView) this.findViewById(R.id.txt_live_end_fans_num);
        TextView hotNum = (TextView) this.findViewById(R.id.txt_live_end_hot_num);
        View hotBanner = this.findViewById(R.id.hot_layout);
        View divider = this.findViewById(R.id.divider_end);
        this.shareArea = this.findViewById(R.id.share_area);
        this.firstShareIcon = (ImageView) this.findViewById(R.id.img_share_first);
        this.secondShareIcon = (ImageView) this.findViewById(R.id.img_share_second);
        this.thirdShareIcon = (ImageView) this.findViewById(R.id.img_share_third);
        this.shareTitle = (TextView) this.findViewById(R.id.share_title_tv);
        this.recyclerView = (RecyclerView) this.findViewById(R.id.recycler_view);
        // Three cards per row. Nested scrolling is off and auto-measure is on, so the grid sizes
        // itself to its content instead of scrolling on its own.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this.getActivity(), 3));
        this.recyclerView.setNestedScrollingEnabled(false);
        this.recyclerView.getLayoutManager().setAutoMeasureEnabled(true);
        this.recyclerView.addItemDecoration(new ReplayItemOffsetDecoration());
        this.replayAdapter = new WatchReplayEndAdapter(this.getActivity());
        this.replayAdapter.setOnItemClickListener(this.itemClickListener);
        this.recyclerView.setAdapter(this.replayAdapter);
        // Loader results for key "67" now reach the adapter; onDestroy removes the same
        // registration.
        this.replayDataManager.addListener("67", this.replayAdapter);
        // Acts on ACTION_DOWN: it reports and finishes the player activity. Returning true for
        // every event consumes the whole gesture, so no click follows.
        this.closeButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v != null && event != null) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            (new KewlReport("kewl_100002")).flush();
                            if (WatchReplayEndFragment.this.playerActivity != null) {
                                WatchReplayEndFragment.this.playerActivity.finish();
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_MOVE:
                        default:
                    }
                }

                return true;
            }
        });
        // Background taps go to the empty onClick, so they are consumed without effect.
        this.rootView.setOnClickListener(this);
        // The account's country code decides which share icons appear and in which slot.
        String userCountry = UserSession.AccountManagerHolder.getInstance().countryCode;
        // The United States, Germany, Brazil and UK or Australasia skip this block and get the
        // same icons as its last else branch.
        if (!CountryUtil.isUnitedStates(userCountry) && !CountryUtil.isGermany(userCountry) && !CountryUtil.isBrazil(userCountry) && !CountryUtil.isUkOrAustralasia(userCountry)) {
            if (CountryUtil.isJapan(userCountry)) {
                // Each icon's tag gets the same drawable id as its image, because shareByIcon
                // picks the channel from the tag, not from what is drawn.
                this.firstShareIcon.setImageResource(R.drawable.share_twitter_press);
                this.firstShareIcon.setTag(R.drawable.share_twitter_press);
                this.secondShareIcon.setImageResource(R.drawable.login_icon_big_line);
                this.secondShareIcon.setTag(R.drawable.login_icon_big_line);
                this.thirdShareIcon.setImageResource(R.drawable.ic_sns_fb_connected);
                this.thirdShareIcon.setTag(R.drawable.ic_sns_fb_connected);
                // Japan is the only branch that hides the third icon; every other branch hides the
                // first, leaving the other two.
                this.thirdShareIcon.setVisibility(View.GONE);
            } else if (CountryUtil.isTaiwan(userCountry)) {
                this.firstShareIcon.setImageResource(R.drawable.ic_sns_fb_connected);
                this.firstShareIcon.setTag(R.drawable.ic_sns_fb_connected);
                this.firstShareIcon.setVisibility(View.GONE);
                this.secondShareIcon.setImageResource(R.drawable.login_icon_big_line);
                this.secondShareIcon.setTag(R.drawable.login_icon_big_line);
                this.thirdShareIcon.setImageResource(R.drawable.share_twitter_press);
                this.thirdShareIcon.setTag(R.drawable.share_twitter_press);
            } else if (CountryUtil.isIndonesia(userCountry) || CountryUtil.isIndia(userCountry) || CountryUtil.isVietnam(userCountry)) {
                this.firstShareIcon.setImageResource(R.drawable.ic_sns_fb_connected);
                this.firstShareIcon.setTag(R.drawable.ic_sns_fb_connected);
                this.firstShareIcon.setVisibility(View.GONE);
                this.secondShareIcon.setImageResource(R.drawable.login_icon_big_line);
                this.secondShareIcon.setTag(R.drawable.login_icon_big_line);
                this.thirdShareIcon.setImageResource(R.drawable.ic_sns_instagram_connected);
                this.thirdShareIcon.setTag(R.drawable.ic_sns_instagram_connected);
            } else if (CountryUtil.isMiddleEast(userCountry)) {
                this.firstShareIcon.setImageResource(R.drawable.ic_sns_fb_connected);
                this.firstShareIcon.setTag(R.drawable.ic_sns_fb_connected);
                this.firstShareIcon.setVisibility(View.GONE);
                this.secondShareIcon.setImageResource(R.drawable.share_icon_whatsapp);
                this.secondShareIcon.setTag(R.drawable.share_icon_whatsapp);
                this.thirdShareIcon.setImageResource(R.drawable.share_twitter_press);
                this.thirdShareIcon.setTag(R.drawable.share_twitter_press);
            } else {
                this.firstShareIcon.setImageResource(R.drawable.ic_sns_fb_connected); //1-Facebook、2-Twitter、3-Instagram as default
                this.firstShareIcon.setTag(R.drawable.ic_sns_fb_connected);
                this.firstShareIcon.setVisibility(View.GONE);
                this.secondShareIcon.setImageResource(R.drawable.share_twitter_press);
                this.secondShareIcon.setTag(R.drawable.share_twitter_press);
                this.thirdShareIcon.setImageResource(R.drawable.ic_sns_instagram_connected);
                this.thirdShareIcon.setTag(R.drawable.ic_sns_instagram_connected);
            }
        } else {
            this.firstShareIcon.setImageResource(R.drawable.ic_sns_fb_connected);
            this.firstShareIcon.setTag(R.drawable.ic_sns_fb_connected);
            this.firstShareIcon.setVisibility(View.GONE);
            this.secondShareIcon.setImageResource(R.drawable.share_twitter_press);
            this.secondShareIcon.setTag(R.drawable.share_twitter_press);
            this.thirdShareIcon.setImageResource(R.drawable.ic_sns_instagram_connected);
            this.thirdShareIcon.setTag(R.drawable.ic_sns_instagram_connected);
        }

        this.firstShareIcon.setOnTouchListener(new WatchReplayTagTouchListener(this));
        this.secondShareIcon.setOnTouchListener(new WatchReplayTagClickListener(this));
        this.thirdShareIcon.setOnTouchListener(new WatchReplayTagPressListener(this));
        // Configured share text for key 5 wins; a null or empty value falls back to the bundled
        // replay-end string.
        String shareStr = NotiShowConfig.getShareText(5);
        if (TextUtils.isEmpty(shareStr)) {
            shareStr = AppState.context.getString(R.string.share_desc_replay_end);
        }

        this.shareTitle.setText(shareStr);
    }

    public void requestReplayData() {
        // The loading view is removed by handleReplayMessage when the loader posts its reply to
        // messageHandler.
        this.showLoading();
        this.replayDataManager.loadRankList(this.messageHandler, 1, 18);
    }

    @Override
    public void initData() {
        // Must run first. setEndState sets playerActivity and videoInfo, which the next lines use,
        // and playerActivity is dereferenced here without a null check.
        this.setEndState(this.sourceType, this.extraFlag, this.pendingVideoInfo);
        this.setViewVisible(true);
        // The coin label shows the current player fragment's status code, shortened by
        // formatCountShort.
        this.coinText.setText(UserUtils.formatCountShort(this.playerActivity.getCurrentFragment().getStatusCode()));
        if (this.anchorInfo != null) {
            this.anchorAvatar.loadImageSized(this.anchorInfo.face, R.drawable.default_icon);
        }

        if (this.videoInfo != null) {
            // Viewers of this video are fetched only when videoInfo is known;
            // WatchReplayEventListener receives the result.
            ChatHistoryManager.getInstance().fetchVideoUsers(this.videoInfo.getUserId(), this.videoInfo.getVid(), 0, new WatchReplayEventListener(this));
        }

        this.requestReplayData();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the grid from key "67"; when no listener is left under that key, the adapter
        // reloads its data and redraws.
        if (this.replayDataManager != null) {
            this.replayDataManager.removeListener("67", this.replayAdapter);
            if (VideoListLoader.getListeners("67") == null && this.replayAdapter != null) {
                this.replayAdapter.reloadData();
                this.replayAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public int getShareSourceId() {
        return 4;
    }

    public static void handleReplayMessage(WatchReplayEndFragment fragment, Message msg) {
        // Loading is cancelled for every message, even one without a result object.
        fragment.cancelLoading();
        if (msg != null && msg.obj != null) {
            VideoListLoader.LoadResult result = (VideoListLoader.LoadResult) msg.obj;
            // Result code 1 sets load state 1, and any other code sets state 2; a null obj leaves
            // the state as it was.
            if (result.code == 1) {
                fragment.replayAdapter.setLoadState(1);
                fragment.replayAdapter.notifyDataSetChanged();
            } else {
                fragment.replayAdapter.setLoadState(2);
                fragment.replayAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void setEndState(int sourceType, int extraFlag, VideoDataInfo pendingVideoInfo) {
        // getActivity is null once detached; then playerActivity and videoInfo keep their earlier
        // values.
        Activity parentAct = this.getActivity();
        if (parentAct != null) {
            // Casts without a check, so this fragment must be hosted by a LiveVideoPlayerActivity.
            this.playerActivity = (LiveVideoPlayerActivity) parentAct;
            this.videoInfo = this.playerActivity.getCurrentFragment().getVideoInfo();
        }

        if (this.videoInfo != null) {
            // Created once and reused on later calls.
            if (this.shareMgr == null) {
                this.shareMgr = new ShareMgr(this, 204);
            }

            // Source 0 keeps the share area. Sources 1 to 4 show an error text and hide the area
            // with INVISIBLE, which keeps its space. Other values leave the text unchanged.
            switch (sourceType) {
                case 0:
                    this.descText.setText(R.string.replay_end_desc);
                    break;
                case 1:
                    this.shareArea.setVisibility(View.INVISIBLE);
                    this.descText.setText(R.string.tips_connection_error);
                    break;
                case 2:
                    this.descText.setText(R.string.watch_end_desc_error_deleted);
                    this.shareArea.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    this.descText.setText(R.string.watch_end_desc_error_crowded);
                    this.shareArea.setVisibility(View.INVISIBLE);
                    break;
                case 4:
                    this.descText.setText(R.string.video_end_block_desp);
                    this.shareArea.setVisibility(View.INVISIBLE);
                    break;
            }

            (new KewlReport("kewl_100001")).flush();
        }

    }

    @Override
    public int getShareMode() {
        return 2;
    }

    /**
     * Left empty, so this screen makes no anchor request of its own and uses anchorInfo as it is.
     */
    @Override
    public void requestAnchorInfo() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Only Integer tags count, which initViews sets to each icon's drawable id. Each known id maps
     * to a channel code sent with 204, the same code ShareMgr is built with. For example, Japan's
     * first icon carries share_twitter_press and calls share(videoInfo, 101, 204). Unknown ids or
     * a missing videoInfo do nothing.
     */
    public static void shareByIcon(WatchReplayEndFragment fragment, Object tag) {
        if (fragment.videoInfo != null && tag instanceof Integer) {
            int imgRes = ((Integer) tag).intValue();
            if (imgRes == R.drawable.ic_sns_fb_connected) {
                fragment.share(fragment.videoInfo, 100, 204);
            } else if (imgRes == R.drawable.ic_sns_instagram_connected) {
                fragment.share(fragment.videoInfo, 106, 204);
            } else if (imgRes == R.drawable.share_twitter_press) {
                fragment.share(fragment.videoInfo, 101, 204);
            } else if (imgRes == R.drawable.login_icon_big_line) {
                fragment.share(fragment.videoInfo, 104, 204);
            } else if (imgRes == R.drawable.share_icon_whatsapp) {
                fragment.share(fragment.videoInfo, 111, 204);
            }
        }

    }
}
