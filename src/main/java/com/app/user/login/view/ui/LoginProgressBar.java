package com.app.user.login.view.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Progress bar of the login loading overlay (LoadingView): a background drawable with a second
 * drawable drawn over the done fraction (0..1, like LoginProgressView).
 */
public class LoginProgressBar extends View {
    public float progress;
    public Drawable secondaryDrawable;

    public LoginProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressLayoutBg(int resId) {
        setBackgroundResource(resId);
    }

    public void setSecondaryProgressBg(int resId) {
        secondaryDrawable = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (secondaryDrawable != null) {
            secondaryDrawable.setBounds(0, 0, (int) (getWidth() * progress), getHeight());
            secondaryDrawable.draw(canvas);
        }
    }
}
