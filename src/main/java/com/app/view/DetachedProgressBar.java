/*
 * ImageView that sets itself GONE when detached, so if attached again it stays hidden until a
 * caller shows it.
 */
package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DetachedProgressBar extends ImageView {
    public DetachedProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public DetachedProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setVisibility(GONE);

    }


}
