/*
 * Fresco drawee view with no behaviour of its own: each constructor passes its arguments straight
 * to SimpleDraweeView, so it differs only in its type.
 */
package com.app.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

public class AudioEmotionAnimView extends SimpleDraweeView {
    public AudioEmotionAnimView(Context context) {
        super(context);
    }

    public AudioEmotionAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioEmotionAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
