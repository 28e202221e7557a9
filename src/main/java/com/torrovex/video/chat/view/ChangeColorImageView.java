/*
 * An ImageView that ignores null bitmaps and sends resource images through a decoded Bitmap. A
 * resource that BitmapFactory cannot decode therefore leaves the current image in place instead of
 * clearing it.
 */
package com.torrovex.video.chat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ChangeColorImageView extends ImageView {
    public ChangeColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if (bm == null) return;
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageResource(int resId) {
        Bitmap src = BitmapFactory.decodeResource(getResources(), resId);
        setImageBitmap(src);
    }

    public ChangeColorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
