/*
 * Routes a gift's animation protocol according to the gift's animation type. Types 1000 and 1001
 * go straight to the engine. Type 500000 first loads a picture for the gift, then hands the
 * protocol and the bitmap to the helper. Other types and a null gift are dropped.
 */
package app.ralrovex.core;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import app.live.gift.bonus.GiftItem;
import app.share.LoadFailure;

import com.app.ralrovex.RalroVexAnimatorHelper;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.torrovex.video.chat.giftanim.GiftAnimator;
import com.libofengine.Engine;

public class GiftAnimatorCallback implements GiftAnimator.GiftEngine {
    public final RalroVexAnimatorHelper helper;

    public GiftAnimatorCallback(RalroVexAnimatorHelper helper) {
        this.helper = helper;
    }

    public void onGiftProtocol(GiftItem giftInfo, final String protocol) {
        if(giftInfo != null) {
            if(giftInfo.animationType != 1000 && giftInfo.animationType != 1001) {
                if(giftInfo.animationType == 500000) {
                    String url = null;
                    // A webp giftUrl or an empty one falls back to giftIcon; only a non-empty,
                    // non-webp giftUrl is loaded as is.
                    if(CommonsSDK.isWebpUrl(giftInfo.giftUrl)) {
                        url = giftInfo.giftIcon;
                    } else if(TextUtils.isEmpty(giftInfo.giftUrl)) {
                        url = giftInfo.giftIcon;
                    } else {
                        url = giftInfo.giftUrl;
                    }

                    CommonsSDK.loadImageWithCallback(url, new ImageUtils.BitmapLoadCallback() {
                        @Override
                        public void onBitmapLoaded(String imageUri, View view, Bitmap loadedImage) {
                            helper.sendProtocol(protocol, loadedImage);
                        }

                        @Override
                        public void onBitmapFailed(String imageUri, View view, LoadFailure failReason) {
                            helper.sendProtocol(protocol, null);
                        }
                    });
                }
            } else {
                Engine.sendProtocol(protocol);
            }

        }
    }
}
