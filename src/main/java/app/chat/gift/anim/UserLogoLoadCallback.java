/*
 * Takes the result of loading the user avatar for a GiftVideoPlayer and then asks that player to
 * start the gift. A successful load supplies the bitmap. A failed load substitutes the bundled
 * default icon, but only while the player's listener reports it is animating. userLoaded is set
 * before playGift, which does nothing until the anchor avatar has also been marked loaded.
 */
package app.chat.gift.anim;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import app.context.AppState;
import app.share.LoadFailure;
import app.media.vvgift.logo.GiftLayoutConfig;
import com.app.live.utils.ImageUtils;
import com.torrovex.video.chat.R;

/**
 * 用户头像加载回调
 */
public class UserLogoLoadCallback implements ImageUtils.BitmapLoadCallback {
    public final GiftVideoPlayer player;
    public final GiftLayoutConfig config;
    public final String key;
    public final String tag;

    public UserLogoLoadCallback(GiftVideoPlayer player,
                                GiftLayoutConfig template,
                                String key,
                                String tag) {
        this.player = player;
        this.config = template;
        this.key = key;
        this.tag = tag;
    }

    @Override
    public void onBitmapLoaded(String key, View view, Bitmap loadedImage) {
        player.userBitmap = loadedImage;
        player.userLoaded = true;
        // The folders passed on are the constructor's key and tag, not the key reported by the
        // loader.
        player.playGift(config, this.key, tag);
    }

    @Override
    public void onBitmapFailed(String key, View view, LoadFailure failReason) {
        GiftAnimHandler.Listener listener = player.listener;
        // Returning here leaves userLoaded false, so playGift from the anchor callback also stops
        // at its loaded check.
        if (listener == null || !listener.isAnimating()) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        // Decoded without density scaling, so the icon keeps its pixel size before it is masked
        // and drawn into the gift.
        player.userBitmap = BitmapFactory.decodeResource(AppState.application.getResources(), R.drawable.default_icon_150, options);
        player.userLoaded = true;
        player.playGift(config, this.key, tag);
    }

}
