/*
 * Base for the home-page list cards. Subclasses build and bind RecyclerView holders. This class
 * keeps layout sizes shared by every card, plus per-card hooks: a VideoCardCallback, a
 * VideoPlayCallback, a visibility check and the item being bound. The static sizes are computed
 * from the screen width when the class loads, and afterwards only refreshSizeIfChanged recomputes
 * them. A tap flows out in two ways: reportItemClick caches the tapped position in HomePageDataMgr
 * under an id taken from the item, and click hands the item's first video and a captured frame to
 * dataProvider.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.homepage.card.CardMarker;
import app.homepage.card.VideoCardCallback;
import app.homepage.card.VideoPlayCallback;
import app.homepage.card.VisibilityProvider;
import app.homepage.data.HomeDataItem;
import app.config.AppNavigator;
import app.context.AppState;
import app.navigation.ServiceLocator;
import app.net.callback.ScreenUtils2;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.view.ListAnimImageView;
import com.torrovex.tasksystem.banner.BannerItemData;

import java.util.ArrayList;

public abstract class BaseCard implements CardMarker {
    public static int screenWidth;
    /**
     * Width in pixels of one column in a two-column grid; adjustHeight also uses it as the target
     * height.
     */
    public static int itemWidth;
    /**
     * Width in pixels of one column in a three-column grid.
     */
    public static int gridItemWidth;
    /**
     * A two-column item width plus 45dp, in pixels.
     */
    public static int cardHeight;

    public VideoCardCallback listener;
    public Handler handler;
    public VideoPlayCallback dataProvider;
    public byte cardState;
    public byte cardFlag;
    public HomeDataItem currentItem = null;
    /**
     * Defaults to always visible; isVisible also answers true when this field is set to null.
     */
    public VisibilityProvider visibilityChecker = new VisibilityProvider() {
        @Override
        public boolean isVisibleToUser() {
            return true;
        }
    };

    static {
        // Runs once at class load, so the static sizes are set before any card exists; the
        // application context must already be available at that point.
        updateSizes();
    }

    /**
     * Worked example with a 1080px screen at 3px per dp: dpToPx(33) is 99, and (1080 - 99) / 2 is
     * 490 by integer division, so itemWidth is 490 after adding 0.5 and casting. (1080 - 132) / 3
     * gives gridItemWidth 316, and cardHeight is 490 + 135 = 625.
     */
    public static void updateSizes() {
        screenWidth = ScreenUtils2.getScreenWidth(AppState.getAppContext());
        int h = screenWidth / 2;
        ((AppNavigator) ServiceLocator.getInstance().navigator).getAspectRatio();
        itemWidth = (int) ((screenWidth - ScreenUtils2.dpToPx(33.0F)) / 2 + 0.5f);
        ((AppNavigator) ServiceLocator.getInstance().navigator).getAspectRatio();
        gridItemWidth = (int) ((screenWidth - ScreenUtils2.dpToPx(44.0F)) / 3 + 0.5f);
        ScreenUtils2.dpToPx(26.0F);
        cardHeight = itemWidth + ScreenUtils2.dpToPx(45.0F);
    }

    /**
     * Rebuilds the sizes only when the current screen width differs from the cached one, so an
     * unchanged width costs a single lookup.
     */
    public static void refreshSizeIfChanged() {
        if (ScreenUtils2.getScreenWidth(AppState.getAppContext()) != screenWidth) {
            updateSizes();
        }
    }

    /**
     * Makes the view as tall as a two-column item is wide. The layout params are touched only when
     * the current height differs; a view not yet laid out reports height 0, so it gets set then.
     */
    public void adjustHeight(View view) {
        if (view == null) {
            return;
        }
        if (view.getHeight() != getItemWidth()) {
            setViewHeight(view, getItemWidth());
        }
    }

    public boolean isVisible() {
        if (visibilityChecker == null) {
            return true;
        }
        return visibilityChecker.isVisibleToUser();
    }

    /**
     * adjustHeight reads the width through this method, so a subclass that overrides it changes
     * that target height too.
     */
    public int getItemWidth() {
        return itemWidth;
    }

    public void setListener(VideoCardCallback listener) {
        this.listener = listener;
    }

    /**
     * Picks one cache key by priority: the first video's id when the item has videos, else the
     * feed id of a FeedBO payload, else the banner id when the type is 1061 and the payload is
     * BannerItemData. A null item, a null first video or any other item records nothing. For
     * example, an item with an empty video list and a FeedBO payload is stored under its feed id.
     */
    public void reportItemClick(String recycleType, HomeDataItem item, int position) {
        if (item != null && item.videos != null && item.videos.size() > 0) {
            VideoDataInfo dataInfo = item.videos.get(0);
            if (dataInfo != null) {
                HomePageDataMgr.Holder.INSTANCE.putCacheIndex(recycleType, dataInfo.getVid(), position);
            }
        } else if (item != null && item.payload != null && item.payload instanceof FeedBO) {
            FeedBO bo = (FeedBO) item.payload;
            HomePageDataMgr.Holder.INSTANCE.putCacheIndex(recycleType, bo.getFeedId(), position);
        } else if (item != null && item.type == 1061 && item.payload instanceof BannerItemData) {
            BannerItemData bo = (BannerItemData) item.payload;
            HomePageDataMgr.Holder.INSTANCE.putCacheIndex(recycleType, bo.id, position);
        }
    }

    /**
     * Hands a tap on the card to the list: the item's first video (null when it has none), the
     * frame shown when the tapped view is a ListAnimImageView, and the item's position.
     */
    public void click(View v, HomeDataItem item, int position) {
        // Without a dataProvider the tap is dropped; item must not be null, because its videos are
        // read below.
        if (dataProvider == null) {
            return;
        }
        VideoDataInfo video = item.videos != null && !item.videos.isEmpty() ? item.videos.get(0) : null;
        Bitmap frame = v instanceof ListAnimImageView ? ((ListAnimImageView) v).getCapture() : null;
        dataProvider.onVideoShot(video, frame, position);
    }

    /**
     * Never returns null: tries the guest capture, then the info text, then getVideoDesc, and
     * gives an empty string when all of them are empty.
     */
    public static String getVideoTitle(VideoDataInfo item) {
        if (item == null) {
            return "";
        }
        String title = item.getGuestVideoCapture();
        if (TextUtils.isEmpty(title)) {
            title = item.getInfoText();
        }
        if (TextUtils.isEmpty(title)) {
            title = getVideoDesc(item);
        }
        return TextUtils.isEmpty(title) ? "" : title;
    }

    /**
     * Same fallback chain: video capture, then small cover, then user face, else an empty string;
     * a null item also gives an empty string.
     */
    public static String getVideoDesc(VideoDataInfo item) {
        if (item == null) {
            return "";
        }
        String desc = item.getVideoCapture();
        if (TextUtils.isEmpty(desc)) {
            desc = item.getSmallCover();
        }
        if (TextUtils.isEmpty(desc)) {
            desc = item.getUserFace();
        }
        return TextUtils.isEmpty(desc) ? "" : desc;
    }

    /**
     * A view with no layout params gets new MATCH_PARENT by WRAP_CONTENT params before the height
     * is applied; setLayoutParams is what makes the view request a new layout.
     */
    public static void setViewHeight(View v, int h) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.height = h;
        v.setLayoutParams(lp);
    }

    /**
     * Width counterpart of setViewHeight: creates WRAP_CONTENT params when the view has none.
     */
    public static void setItemWidth(View v, int w) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.width = w;
        v.setLayoutParams(lp);
    }

    public abstract RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String recycleType);

    /**
     * Implementations such as FeedTopItemCard use recycleType to choose which HomePageDataMgr list
     * the position indexes into.
     */
    public abstract void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String recycleType);

    public enum CardType {
        CARD_VIDEO_LAST,
        CARD_VIDEO_FEATURE,
        CARD_VIDEO_FOLLOW,
        CARD_VIDEO_NEARBY,
        CARD_VIDEO_NEW,
        CARD_INS_IMG,
        CARD_INS_VIDEO,
        CARD_FEED_TOP_ITEM,
        CARD_PERSONAL_FIXED_ITEM,
        CARD_PERSONAL_INS_TOKEN_ERROR,
        CARD_PERSONAL_INS_NOT_BIND,
        CARD_BANNER_ITEM,
        CARD_NEARBY_LOCATION_ITEM,
        CARD_PERSONAL_GROUP_ITEM,
        CARD_VIDEO_GAME,
        CARD_FOLLOW_SHORT_VIDEO,
        CARD_HEADER_SELECT_ITEM,
        CARD_VIDEO_SHORT,
        CARD_UPLOAD_SHORT_VIDEO,
        CARD_FEATURE_SUB_TAG_ITEM,
        CARD_GLOBAL_ITEM,
        CARD_FOLLOW_HEAD_SUB_ITEM,
        CARD_VIDEO_GENDER_OR_TALENT,
        CARD_VIDEO_GLOBAL_COUNTRY,
        CARD_SHORT_ACTIVITY_HEADER,
        CARD_FEATURE_OPERATION,
        CARD_GLOBAL_HEAD,
        CARD_SEARCH_GLOBAL,
        CARD_SEARCH_GAME,
        CARD_SEARCH_COMMON,
        CARD_SEARCH_INTEREST,
        CARD_SEARCH_TITLE_ITEM,
        CARD_GAME_OPERATION_ITEM,
        CARD_FOLLOW_HEAD_ITEM,
        CARD_FOLLOW_TOPIC_FLOW_ITEM,
        CARD_FOLLOW_TOPIC_VIDEO_ITEM,
        CARD_FOLLOW_TITLE_ITEM,
        CARD_HEADER_SELECT_DIMENSION_ITEM,
        CARD_PLAYGROUND_GAME_NORMAL_CARD,
        CARD_PLAYGROUND_GAME_HEIGHT_CARD,
        CARD_PLAYGROUND_GAME_TITLE_CARD,
        CARD_SEVEN_VCALL,
        CARD_PK,
        CARD_UNDEFINED_TYPE_CARD,
        CARD_REPLAY_END_VIDEO_ITEM,
        CARD_SOCIAL_PK_VIDEO,
        CARD_SOCIAL_BEAM_VIDEO,
        CARD_SOCIAL_TITLE_ITEM,
        CARD_SOCIAL_PLAYGROUND_ITEM,
        CARD_SEARCH_TOPIC_FLOW_ITEM,
        CARD_RECOMMEND_LIVE,
        CARD_FOLLOW_EMPTY_LIVE,
        CARD_WORLD_LEADERBOARD,
        CARD_WORLD_RANK_HEAD,
        CARD_WORLD_AROUND,
        CARD_WORLD_TITLE,
        CARD_GROUP_VIDEO,
        CARD_GROUP_BANNER,
        CARD_FEATURE_GAME_BANNER,
        CARD_AUDIO_ITEM,
        CARD_ANCHOR_PERSONAL_MSG,
        CARD_WORLD_SELECT_COUNTRY,
        CARD_WORLD_LOW_DATA_ITEM,
        CARD_WORLD_LAST_RANK,
        CARD_WORLD_CURRENT_RANK,
        CARD_WATCH_LIVE_END_VIDEO,
        CARD_FEATURE_RANK_ITEM,
        CARD_RECENTLY,
        CARD_SAY_HI,
        CARD_DYNAMIC_DETAILE_EVALUTE,
        CAED_EMPTY_NORMAL,
        CARD_COMMENT_TOP,
        CARD_DYNAMIC_REPLY_EVALUTE,
        CARD_DYNAMIC_VIDEO_TOP
    }
}
