/*
 * Slide-in warning banner for form errors. showTip slides it down and schedules a DismissHandler
 * that hides it after displayDuration; hideTip slides it up and sets it to GONE when the animation
 * ends. lastShowTime serves as a token: each show records it, and a delayed hide acts only if no
 * later show has happened. applyTipType switches text size and duration between the NORMAL and
 * PHONE_VERTIFY types. The show and hide entry points all lead to setTipText or hideTip.
 */
package com.app.user.login.view.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.callback.ScreenUtils2;

import com.joyinme.cheezlive.R;

public class RegisterInvalidTipView extends LinearLayout {

    /**
     * Milliseconds the tip stays up. It is read when showTip schedules the dismissal, so a change
     * affects only later shows.
     */
    public int displayDuration = 5000;
    public TextView tipTextView;
    /**
     * Time of the latest show, which DismissHandler compares to skip stale dismissals.
     */
    public long lastShowTime;
    public LinearLayout containerLayout;

    public int textColor;
    /**
     * Styled text size in pixels, converted back to sp whenever it is applied.
     */
    public float textSize;

    public TipType tipType = TipType.NORMAL;

    public RegisterInvalidTipView(Context context) {
        this(context, null);
    }

    public RegisterInvalidTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RegisterInvalidTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, com.app.live.R.styleable.RegisterInvalidTipView);
        // Attribute index 1 gives the text color, white by default, and index 2 the size in
        // pixels, defaulting to 16 sp converted to pixels.
        textColor = array.getColor(1, Color.parseColor("#FFFFFF"));
        textSize = array.getDimensionPixelSize(2, ScreenUtils2.spToPx(16));
        array.getColor(0, getResources().getColor(R.color.register_invalid_tip_color));
        array.recycle();
        LayoutInflater.from(context).inflate(R.layout.register_invalid_tip, this);
        tipTextView = (TextView) findViewById(R.id.register_invalid_tip_tv);
        ImageView warningImage = (ImageView) findViewById(R.id.warning_img);
        containerLayout = (LinearLayout) findViewById(R.id.containerLayout);

        tipTextView.setTextColor(textColor);
        tipTextView.setTextSize(ScreenUtils2.pxToSp(textSize));
        containerLayout.setBackgroundResource(R.drawable.logintip_view_bg);
    }

    public void setTipText(int resid) {
        // The NORMAL type is forced before the text is set, so a PHONE_VERTIFY size and duration
        // do not carry over.
        applyTipType(TipType.NORMAL);
        tipTextView.setText(resid);
        showTip();
    }

    public void setTipType(TipType tipType) {
        applyTipType(tipType);
        showTip();
    }

    /**
     * Returns early when the type is unchanged, so the size and duration are not set again.
     * setTextSize takes sp here: NORMAL converts the stored pixels back, and PHONE_VERTIFY uses 16
     * sp and keeps the tip for 8 seconds instead of 5.
     */
    public final void applyTipType(TipType tipType) {
        if (this.tipType == tipType) {
            return;
        }

        this.tipType = tipType;
        switch (tipType) {
            case NORMAL:
                tipTextView.setTextSize(ScreenUtils2.pxToSp(textSize));
                displayDuration = 5000;
                break;
            case PHONE_VERTIFY:
                tipTextView.setTextSize(16);
                displayDuration = 8000;
                break;
        }
    }

    public TextView getTipTv() {
        return tipTextView;
    }

    /**
     * Shows the tip with the given text resource, or hides it for 0; the login forms report their
     * errors this way under the names showError, showTip and show.
     */
    public void showError(int resId) {
        if (resId == 0) {
            hideTip();
        } else {
            setTipText(resId);
            showTip();
        }
    }

    public void showTip(int resId) {
        showError(resId);
    }

    public void show(int resId) {
        showError(resId);
    }

    public void hideError() {
        hideTip();
    }

    public void hide() {
        hideTip();
    }

    /**
     * A view that is not visible is left alone. The slide goes from 0 up to minus the current
     * height over 500 ms, and the view becomes GONE only when it finishes, so it stays visible
     * while it moves.
     */
    public void hideTip() {
        if (getVisibility() != VISIBLE) {
            return;
        }
        clearAnimation();
        TranslateAnimation transAnim = new TranslateAnimation(0, 0, 0, -getHeight());
        transAnim.setDuration(500);
        transAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.GONE);
            }
        });
        setAnimation(transAnim);
        transAnim.startNow();
    }

    public void showTip() {
        // Any running slide is cleared first, then the view is made visible and slides down from
        // above, a distance equal to its height, over 500 ms. If it has not been laid out yet,
        // getHeight is 0 and it appears without moving.
        clearAnimation();
        setVisibility(VISIBLE);
        TranslateAnimation transAnim = new TranslateAnimation(0, 0, -getHeight(), 0);
        transAnim.setDuration(500);
        setAnimation(transAnim);
        transAnim.startNow();

        // Each show makes its own handler on the calling thread's Looper. Example: with shows at
        // 1000 and 3000 ms and a 5000 ms duration, the first message arrives at 6000, finds
        // lastShowTime 3000 instead of 1000, and is ignored; the second hides the tip at 8000.
        lastShowTime = System.currentTimeMillis();
        DismissHandler handler = new DismissHandler(lastShowTime);
        handler.sendEmptyMessageDelayed(1, displayDuration);
    }

    public enum From {
        EMAIL_BIND, OTHER
    }

    public enum TipType {
        NORMAL,
        PHONE_VERTIFY,
    }

    public class DismissHandler extends Handler {
        public long shownTime;

        public DismissHandler(long shownTime) {
            this.shownTime = shownTime;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && lastShowTime == shownTime) {
                hideTip();
            }
        };
    }
}
