/*
 * Image callback that fills a prepared range of a text builder with a loaded bitmap and shows the
 * result in a TextView.
 */
package app.chat.gift.anim;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import app.context.AppState;
import app.share.LoadFailure;
import app.share.WeakImageSpan;

import com.app.live.utils.ImageUtils;
import com.torrovex.video.chat.giftanim.GiftAnimator;

/**
 * 图片加载完成后，把它作为图片 span 放进文字并刷新 TextView；失败时不处理。
 */
public class SpanImageLoader implements ImageUtils.BitmapLoadCallback {
    public final SpannableStringBuilder text;
    public final int start;
    public final int end;
    public final TextView target;

    public SpanImageLoader(GiftAnimator animator, SpannableStringBuilder text, int start, int end, TextView target) {
        this.text = text;
        this.start = start;
        this.end = end;
        this.target = target;
    }

    @Override
    public void onBitmapLoaded(String s, View view, Bitmap bmp) {
        // The span is built with the application context rather than an activity.
        WeakImageSpan span = new WeakImageSpan(AppState.application, bmp, 0);
        // INCLUSIVE_EXCLUSIVE means text inserted at start joins the span but text inserted at end
        // does not. start and end must lie within the builder, or setSpan throws.
        text.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // setText is called again because the span is added to the builder after the text may
        // already have been displayed.
        target.setText(text);
    }

    @Override
    public void onBitmapFailed(String s, View view, LoadFailure failure) {
    }
}
