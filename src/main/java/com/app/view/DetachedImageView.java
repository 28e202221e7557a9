package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image (the replay button over a video) that hides itself when detached, like
 * {@link DetachedProgressBar}; it stays hidden until a caller shows it again.
 */
public class DetachedImageView extends ImageView {
    public DetachedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetachedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setVisibility(GONE);
    }
}
