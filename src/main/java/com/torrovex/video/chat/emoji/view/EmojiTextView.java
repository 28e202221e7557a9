/*
 * A text view that can cycle a color through three resource colors and, on each animation frame,
 * pass that color and the row data stored in its tag to a listener. Each constructor calls
 * initAttributes. That method builds colorAnimator only when attributes are supplied, and it does
 * not start it. The tag must hold an AnimTag whose listener receives every frame. Detaching the
 * view from its window cancels a running animator.
 */
package com.torrovex.video.chat.emoji.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import app.log2.CommonStrings;

import com.app.livesdk.R;
import com.app.view.BaseTextView;
import com.live.immsgmodel.BaseContent;

import io.rong.imlib.model.MessageContent;

public class EmojiTextView extends BaseTextView {

    /**
     * Only stored and returned here; nothing in this class reads these sizes.
     */
    public int imageWidth;
    public int imageHeight;
    /**
     * Stays null when the view is built without attributes, so every use of it must check for
     * null.
     */
    public ValueAnimator colorAnimator;

    public EmojiTextView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @TargetApi(21)
    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    /**
     * Returns early on null attrs or context, so the one-argument constructor leaves colorAnimator
     * null.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        if (attrs == null || context == null) {
            return;
        }

        Resources.Theme theme = context.getTheme();
        // The styled array is obtained and recycled without any value being read from it.
        TypedArray ta = theme.obtainStyledAttributes(
                attrs, R.styleable.EmojiTextView, 0, 0);

        if (ta != null) {
            ta.recycle();
        }

        Integer fromColor = getResources().getColor(R.color.prerogative_first);
        Integer midColor = getResources().getColor(R.color.prerogative_second);
        Integer endColor = getResources().getColor(R.color.prerogative_third);

        // ArgbEvaluator blends each colour channel separately. With three values, the first half
        // of the 2000 ms runs from the first colour to the second, and the second half from the
        // second to the third.
        colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),
                fromColor, midColor, endColor);
        CommonStrings.configureAnimator(colorAnimator);
        colorAnimator.setDuration(2000);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animColor = (int) animation.getAnimatedValue();
                // The tag must be an AnimTag or null; any other tag type throws ClassCastException
                // on every frame.
                AnimTag tag = (AnimTag) getTag();
                if (tag != null && tag.listener != null) {
                    // The tag's MessageContent is cast to BaseContent, so it must be one.
                    tag.listener.onAnimationFrame((BaseContent) tag.content, EmojiTextView.this,
                            tag.uid, tag.headUrl, animColor, tag.name, tag.extra, tag.position);
                }
            }
        });
        // RESTART with INFINITE jumps back to the first colour after the third and runs until
        // cancelled.
        colorAnimator.setRepeatMode(ValueAnimator.RESTART);
        colorAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getImageHeight() {
        return imageHeight;
    }



    /**
     * Cancelling leaves the text at whatever colour the listener last applied.
     */
    public void stopAnimation() {
        if (colorAnimator != null && colorAnimator.isRunning()) {
            colorAnimator.cancel();
        }
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this, an infinite animator would keep calling the listener for a view that is no
        // longer shown.
        stopAnimation();
    }

    public static interface ColorFrameListener {
        public void onAnimationFrame(BaseContent content, TextView view, String uid,
                                     String headUrl, int animatedColor, String name,
                                     String extra, int position);
    }

    /**
     * Attached with setTag and read again on each frame, so changing the tag redirects the next
     * frame's callback.
     */
    public static class AnimTag {
        public MessageContent content;
        public String uid;
        public String headUrl;
        public int position;
        public String name;
        public String extra;
        public ColorFrameListener listener;
    }
}
