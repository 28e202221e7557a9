/*
 * Rounded bottom button with a centered label and a loading spinner. Its enabled and disabled
 * backgrounds are built on first use and cached. The setEnabled override redraws through
 * updateBackground, so a state change needs only the standard setEnabled call. showLoading and
 * hideLoading hide and restore the label around the spinner and switch this frame's clickability.
 */
package com.app.user.login.view.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.live.ui.RoundedBorderShape;
import app.net.callback.ScreenUtils2;

import com.app.live.utils.CommonsSDK;
import com.joyinme.cheezlive.R;

public final class RegisterBottomButton extends FrameLayout {
    public TextView textView;
    public ProgressBar loadingBar;
    public Drawable enabledBackground;
    public Drawable disabledBackground;
    public String savedText;

    public RegisterBottomButton(Context context) {
        this(context, null);
    }

    public RegisterBottomButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RegisterBottomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.register_btm_btn_layout, this);
        textView = (TextView) findViewById(R.id.btnTv);
        textView.setGravity(Gravity.CENTER);
        loadingBar = (ProgressBar) findViewById(R.id.progressbar_loading);

        // Picks the first background from the view's enabled state.
        updateBackground(this.isEnabled());
    }

    /**
     * Each drawable is built only once, with a 30 dp size turned into pixels by
     * ScreenUtils2.dpToPx, and reused afterwards. The CommonsSDK product checks that pick the
     * color are read only when the drawable is first built.
     */
    public final void updateBackground(boolean enabled) {
        Drawable background;
        if (enabled) {
            if (enabledBackground == null) {
                Context context = getContext();
                int color = context.getResources().getColor(R.color.common_color_button);
                if (CommonsSDK.isFrillProduct()) {
                    color = Color.parseColor("#FFFFE300");
                }
                enabledBackground = new ShapeDrawable(new RoundedBorderShape(0, color, color, ScreenUtils2.dpToPx(context, 30)));
            }
            background = enabledBackground;
        } else {
            if (disabledBackground == null) {
                Context context = getContext();
                int color = Color.parseColor("#ffD3D3D3");
                if (CommonsSDK.isCheezProduct()) {
                    color = Color.parseColor("#80ffd500");
                }
                disabledBackground = new ShapeDrawable(new RoundedBorderShape(0, color, color, ScreenUtils2.dpToPx(context, 30)));
            }
            background = disabledBackground;
        }
        textView.setBackgroundDrawable(background);

        // The text color is changed only when isFrillProduct is true: near-black when enabled,
        // white when disabled. Otherwise the label keeps its layout color.
        if (CommonsSDK.isFrillProduct()) {
            textView.setTextColor(enabled ? 0xff111111 : Color.WHITE);
        }
    }

    public void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        // The label is saved and blanked so only the spinner shows. hideLoading puts back the text
        // saved by the latest showLoading; before any showLoading, savedText is null.
        savedText = textView.getText().toString();
        textView.setText("");
        setClickable(false);
    }

    public void hideLoading() {
        loadingBar.setVisibility(View.GONE);
        textView.setText(savedText);
        setClickable(true);
    }

    public boolean isLoading() {
        // Loading is read from the spinner's visibility, not from a separate flag.
        return loadingBar.getVisibility() == VISIBLE;
    }

    public void setBtnText(int resid) {
        textView.setText(resid);
    }

    public void setBtnText(CharSequence text) {
        textView.setText(text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The background follows the state only after super has stored it.
        updateBackground(isEnabled());
    }
}
