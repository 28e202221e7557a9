/*
 * Image callback for the first of the two frame bitmaps a frame-gift animation needs; it is the
 * counterpart of BottomIconLoader. Both outcomes store a bitmap in firstFrameBitmap and set
 * firstFrameDone before calling startSelfFrameGift. That call receives the captured key, config,
 * label and extra, so it can see that this bitmap is ready.
 */
package app.chat.gift.anim;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import app.frame.animation.FrameConfig;
import app.share.LoadFailure;

import com.app.live.utils.ImageUtils;
import com.torrovex.video.chat.R;
import com.torrovex.video.chat.giftanim.GiftAnimator;

/**
 * 加载第一张图片（失败时用默认图标），然后尝试开始帧动画礼物。
 */
public class TopIconLoader implements ImageUtils.BitmapLoadCallback {
    public final GiftAnimator animator;
    public final String key;
    public final FrameConfig info;
    public final String label;
    public final String extra;

    public TopIconLoader(GiftAnimator animator, String key, FrameConfig info, String label, String extra) {
        this.animator = animator;
        this.key = key;
        this.info = info;
        this.label = label;
        this.extra = extra;
    }

    @Override
    public void onBitmapLoaded(String s, View view, Bitmap bmp) {
        animator.firstFrameBitmap = bmp;
        animator.firstFrameDone = true;
        animator.startSelfFrameGift(key, info, label, extra);
    }

    @Override
    public void onBitmapFailed(String s, View view, LoadFailure failure) {
        // After a failure, nothing is stored or started if the animator reports that it is no
        // longer alive; a successful load does not make this check.
        if (!GiftAnimator.callIsAlive(animator)) return;
        animator.firstFrameBitmap = BitmapFactory.decodeResource(
                animator.activity.getResources(), R.drawable.default_icon);
        animator.firstFrameDone = true;
        animator.startSelfFrameGift(key, info, label, extra);
    }
}
