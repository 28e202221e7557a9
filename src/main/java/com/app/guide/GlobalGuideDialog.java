/*
 * Shows a full-screen guide overlay that plays looping Lottie animations beside a tip text. The
 * guide type given to the constructor picks the content: type 1 and type 3 each show one animation
 * and close on any tap. Every other value runs a three-step tour (user info, audience list, then
 * beam button and hand). Taps on the root layout or the got-it text advance the tour, and step
 * tracks the current screen. The close button dismisses the dialog at any point.
 */
package com.app.guide;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import common.app.widget.dialog.BaseDialog;
import app.net.callback.ScreenUtils2;

import com.airbnb.lottie.LottieAnimationView;
import com.app.livesdk.R;

public class GlobalGuideDialog extends BaseDialog implements View.OnClickListener {
    public LottieAnimationView sayHiAnimation;
    public LottieAnimationView userInfoAnimation;
    public LottieAnimationView audienceAnimation;
    public LottieAnimationView beamButtonAnimation;
    public LottieAnimationView beamHandAnimation;
    public TextView contentView;
    public View closeButton;
    public TextView gotItView;
    public View rootLayout;

    /**
     * Holds 1 to 3 during the tour; for guide types 1 and 3 it stays 0 and is never read.
     */
    public int step;
    public int guideType;// 1-SayHi流程

    public GlobalGuideDialog(@NonNull Context context, int guideType) {
        super(context, R.style.dialog_transparent);
        this.guideType = guideType;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_global_guide);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        window.setType(WindowManager.LayoutParams.LAST_APPLICATION_WINDOW);
        // Zero offsets with match-parent width and height make the window cover the whole screen
        // despite the bottom gravity.
        params.x = 0;
        params.y = 0;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(R.color.color_say_hi_guide_bg);
        rootLayout = findViewById(R.id.layout_root);
        rootLayout.setOnClickListener(this);

        sayHiAnimation = (LottieAnimationView) findViewById(R.id.img_say_hi);
        audienceAnimation = (LottieAnimationView) findViewById(R.id.img_live_audience);
        userInfoAnimation = (LottieAnimationView) findViewById(R.id.img_live_user_info);
        beamButtonAnimation = (LottieAnimationView) findViewById(R.id.img_live_beam_button);
        beamHandAnimation = (LottieAnimationView) findViewById(R.id.img_live_beam_hand);
        closeButton = findViewById(R.id.img_close);
        closeButton.setOnClickListener(this);

        contentView = (TextView) findViewById(R.id.tv_content);
        gotItView = (TextView) findViewById(R.id.tv_got_it);
        CharSequence text = gotItView.getText();
        UnderlineSpan underlineSpan = new UnderlineSpan();
        int endIndex = text.length();
        // Underlines the whole got-it text. Spannable text is styled in place; otherwise a
        // SpannableString copy receives the span and replaces the view's text.
        if (text instanceof Spannable) {
            ((Spannable) text).setSpan(underlineSpan, 0, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            SpannableString spannable = SpannableString.valueOf(text);
            spannable.setSpan(underlineSpan, 0, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            gotItView.setText(spannable);
        }
        gotItView.setOnClickListener(this);

        if (isSayHiGuide()) {
            playAnimation(sayHiAnimation, "guide_sayhi_water_fall.zip");
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) contentView.getLayoutParams();
            // The say-hi guide keeps the tip text from the layout and only moves it down by 310
            // dp.
            layoutParams.topMargin = ScreenUtils2.dpToPx(310.0F);
            contentView.setLayoutParams(layoutParams);
        } else if (isUserIconGuide()) {
            // The user-icon guide moves the tip down by 400 dp and resizes the user-info animation
            // view to 325 by 223 dp before playing its own clip there.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) contentView.getLayoutParams();
            layoutParams.topMargin = ScreenUtils2.dpToPx(400.0F);
            contentView.setLayoutParams(layoutParams);

            ConstraintLayout.LayoutParams lottieLayoutParams = (ConstraintLayout.LayoutParams) userInfoAnimation.getLayoutParams();
            lottieLayoutParams.width = ScreenUtils2.dpToPx(325.0F);
            lottieLayoutParams.height = ScreenUtils2.dpToPx(223.0F);
            userInfoAnimation.setLayoutParams(lottieLayoutParams);
            playAnimation(userInfoAnimation, "guide_user_icon.zip");
            contentView.setText(R.string.guide_global_user_info_tip);
        } else {
            // Any other guide type starts the tour at step 1, using the user-info clip and tip.
            playAnimation(userInfoAnimation, "guide_live_user_info.zip");
            contentView.setText(R.string.guide_global_user_info_tip);
            step = 1;
        }
    }

    /**
     * Makes the view visible before loading the asset, so a view hidden earlier by hideAnimation
     * shows again when replayed.
     */
    public final void playAnimation(LottieAnimationView animationView, String animName) {
        animationView.setVisibility(View.VISIBLE);
        animationView.setAnimation(animName);
        // The animation loops, restarting from the first frame
        // each time.
        animationView.setRepeatCount(ValueAnimator.INFINITE);
        animationView.setRepeatMode(ValueAnimator.RESTART);
        animationView.playAnimation();
    }

    public final boolean isUserIconGuide() {
        return guideType == 3;
    }

    public final boolean isSayHiGuide() {
        return guideType == 1;
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            dismiss();
        } else if (v == gotItView || v == rootLayout) {
            // Types 1 and 3 have a single screen, so any tap closes them; the tour closes only on
            // a tap made at step 3.
            if (isSayHiGuide() || isUserIconGuide()) {
                dismiss();
            } else if (step == 3) {
                dismiss();
            } else if (step == 1) {
                // 显示观众列表
                step++;
                contentView.setText(R.string.guide_global_audience_tip);
                hideAnimation(userInfoAnimation);
                playAnimation(audienceAnimation, "guide_live_audience_list.zip");
            } else if (step == 2) {
                step++;
                contentView.setText(R.string.guide_global_beam_tip);
                hideAnimation(audienceAnimation);
                playAnimation(beamButtonAnimation, "guide_live_beam_button.zip");
                playAnimation(beamHandAnimation, "guide_live_beam_hand.zip");
            }
        }
    }

    /**
     * Hides the finished step's view so that only the next step's clip stays on screen.
     */
    public final void hideAnimation(LottieAnimationView lottieAnimationView) {
        lottieAnimationView.setVisibility(View.GONE);
        lottieAnimationView.clearAnimation();
    }
}
