/*
 * Plays a video gift through VVGiftPlayerRuntime and can draw the anchor and user avatars into it
 * through a round mask. The constructor sets the runtime log folder, decodes the mask and reads
 * the trl mode flag. The avatar load callbacks then fill anchorBitmap and userBitmap and call
 * playGift. playGift goes ahead only once both avatars are marked loaded and only while
 * giftItem.slot is 0. It then chooses sound, configures and initializes the runtime, applies the
 * avatars and plays. Failures, and the end of playback reported by playerListener, are passed on
 * as GiftStepOptions through forwardToListener.
 */
package app.chat.gift.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import app.context.AppState;
import app.media.vvgift.logo.GiftEngineConfig;
import app.media.vvgift.logo.GiftLayoutConfig;
import com.torrovex.video.chat.R;
import com.dalbebex.dalbebex.runtime.VVGiftPlayerRuntime;
import app.image.AppUtils;

import java.io.File;

/**
 * 视频型礼物播放控制单元
 */
public class GiftVideoPlayer extends GiftAnimDispatcher {

    /** 渲染器布局参数 */
    public static class LogoLayout {
        /**
         * These defaults are the same values playGift sends to the runtime when layoutConfig is
         * null.
         */
        public int logoIndex = -1;
        public float offsetX = 0;
        public float offsetY = 0;
        public int rotation = -1;
        public float scale = 1;
    }

    /** 渲染器布局参数,为空时使用默认值 */
    public LogoLayout layoutConfig = null;
    /** 主播头像图 */
    public Bitmap anchorBitmap = null;
    /** 用户头像图 */
    public Bitmap userBitmap = null;
    /** 遮罩宽度 */
    public int logoSize = 150;
    /** Logo URL of the room's anchor, drawn into two-video gifts. */
    public String anchorLogoUrl;
    /** 圆形遮罩 */
    public Bitmap maskBitmap = null;
    /** 主播头像是否已加载 */
    public boolean anchorLoaded = false;
    /** 用户头像是否已加载 */
    public boolean userLoaded = false;
    /** 为 true 时主播头像不加遮罩 */
    public boolean noAnchorMask = false;
    /** 是否请求声音 */
    public boolean soundRequested = true;
    /** 是否启用声音 */
    public boolean soundEnabled = true;
    /** 视频礼物播放数据锁 */
    public Object lock = new Object();
    /** 远程配置 vvgift_trlmode */
    public static boolean trlMode = false;
    /**
     * Static, so the remote config is read once for all players created in the process.
     */
    public static boolean trlChecked = false;

    /**
     * 视频播放状态监听器
     */
    public VVGiftPlayerRuntime.PlayEndCallback playerListener = new VVGiftPlayerRuntime.PlayEndCallback() {
        @Override
        public void onVVGiftPlayerPlayEnd(int giftid, int userdata, float scale, int order, float alpha, float offsety, int lane, int repeat, boolean visible, boolean clickable) {
            // A finished play is reported as row 0 with the runtime's playback figures.
            GiftStepOptions options = new GiftStepOptions(0, 0, 0, 0, soundEnabled);
            options.scale = scale;
            options.priority = order;
            options.fadeAlpha = alpha;
            options.offsetY = offsety;
            options.lane = lane;
            options.repeatCount = repeat;
            options.visible = visible;
            options.clickable = clickable;
            forwardToListener(giftItem, options);
        }
    };

    public GiftVideoPlayer(boolean sound, GiftAnimHandler.Listener listener) {
        super();
        // Releases any earlier runtime session before this player configures logging and plays.
        VVGiftPlayerRuntime.releaseWrapper();
        //设置日志路径
        String path = null;
        Context context = AppState.application;
        // The external cache is used when external storage is mounted or is not removable.
        // Otherwise the internal cache is used. If the chosen directory is null, the path falls
        // back to "/".
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File cachePath = context.getExternalCacheDir();
            path = cachePath != null ? cachePath.getPath() : "/";

        } else {
            path = context.getCacheDir() != null ? context.getCacheDir().getPath() : "/";
        }
        VVGiftPlayerRuntime.setLogPath(path);

        soundRequested = sound;
        this.listener = listener;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        // Decoded with inScaled false, so the width read next is the raw pixel width and not a
        // density-scaled one.
        maskBitmap = BitmapFactory.decodeResource(AppState.application.getResources(), R.drawable.icon_round_mask, options);
        if (maskBitmap != null) {
            logoSize = maskBitmap.getWidth();
        }
        if (!trlChecked) {
            trlMode = (AppUtils.getRemoteConfigInt("vvgift", "vvgift_trlmode", 0) == 1);
            trlChecked = true;
        }
    }

    public static boolean isSoundEnabled(GiftVideoPlayer player) {
        return player.soundEnabled;
    }

    /**
     * logoIndex must be a valid position in logoNames, logoRotations and logoScales. The method
     * returns true only when both the matrix call and the image call return 0.
     */
    public final boolean applyLogo(GiftLayoutConfig layoutConfig, Bitmap logoBitmap, Bitmap maskBitmap, int logoIndex) {
        int ret1 = VVGiftPlayerRuntime.setLogoMatrix(layoutConfig.logoNames.get(logoIndex), layoutConfig.x, layoutConfig.y, layoutConfig.width, layoutConfig.height, layoutConfig.logoRotations.get(logoIndex), layoutConfig.logoScales.get(logoIndex));
        int ret2 = VVGiftPlayerRuntime.setLogoImage(layoutConfig.logoNames.get(logoIndex), logoBitmap, maskBitmap);
        return (ret1 == 0) && (ret2 == 0);
    }

    public final void playGift(GiftLayoutConfig giftLayoutConfig, final String giftFolder, final String picFolder) {
        // Each avatar callback calls this method, and only the call made after both flags are true
        // goes further. For example, if the anchor loads first, its call returns here and the
        // later user callback starts playback.
        if (!anchorLoaded || !userLoaded) {
            return;
        }

        // Under lock, slot moves from 0 to 2, so a second call for the same gift returns here and
        // does not start the runtime twice.
        synchronized (lock) {
            if (giftItem.slot != 0) {
                return;
            } else {
                giftItem.slot = 2;
            }
        }
        // Sound is on only when it was requested and animationType is not 67000. In that case it
        // follows GiftEngineConfig.enabled after init().
        if (soundRequested) {
            if (giftItem.animationType != 67000) {
                GiftEngineConfig.init();
                soundEnabled = GiftEngineConfig.enabled;
            } else {
                soundEnabled = false;
            }
        } else {
            soundEnabled = false;
        }

        if (layoutConfig == null) {
            VVGiftPlayerRuntime.setRendererLayoutParams(-1, 0, 0, -1, 1);
        } else {
            VVGiftPlayerRuntime.setRendererLayoutParams(layoutConfig.logoIndex, layoutConfig.offsetX, layoutConfig.offsetY, layoutConfig.rotation, layoutConfig.scale);
        }
        // soundEnabled is passed in two argument positions, and playerListener is registered here
        // to receive the end-of-play callback.
        int ret = VVGiftPlayerRuntime.initializeWrapper(trlMode, giftFolder, soundEnabled, picFolder, soundEnabled, giftItem.toString(), playerListener);
        if (ret == 0) {
            if (giftLayoutConfig != null && anchorBitmap != null && maskBitmap != null) {
                // If logoNames has no "anchorLogo" entry, indexOf gives -1 for applyLogo. With
                // noAnchorMask set, the anchor avatar is drawn with a null mask.
                applyLogo(giftLayoutConfig, anchorBitmap, (noAnchorMask) ? null : maskBitmap, giftLayoutConfig.logoNames.indexOf("anchorLogo"));
            }
            if (giftLayoutConfig != null && userBitmap != null && maskBitmap != null) {
                applyLogo(giftLayoutConfig, userBitmap, maskBitmap, giftLayoutConfig.logoNames.indexOf("userLogo"));
            }
            ret = VVGiftPlayerRuntime.playWrapper();
            if (ret != 0) {
                // Initialization succeeded but play failed, so this is reported as stage 3 with
                // the runtime code and reason 1. On success the listener only gets onGiftSelected,
                // and the end of playback comes later through playerListener.
                forwardToListener(giftItem, new GiftStepOptions(3, ret, 1, 0, soundEnabled));
            } else {
                if (listener != null) {
                    listener.onGiftSelected(giftItem);
                }
            }
        } else {
            // An initialization code of -20000 or lower with sound on is reported with reason 2
            // and extra 67000. Any other initialization failure is reported with reason 3.
            if (soundEnabled && ret <= -20000) {
                forwardToListener(giftItem, new GiftStepOptions(2, ret, 2, 67000, soundEnabled));
            } else {
                forwardToListener(giftItem, new GiftStepOptions(2, ret, 3, 0, soundEnabled));
            }
        }
    }

    @Override
    public void release() {
        // After listener is cleared, the avatar failure callbacks return early and a later
        // successful play skips onGiftSelected.
        VVGiftPlayerRuntime.releaseWrapper();
        listener = null;
    }

}
