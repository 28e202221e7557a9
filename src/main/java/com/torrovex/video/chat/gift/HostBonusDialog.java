package com.torrovex.video.chat.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.alertdialog.AlertDialog2;
import app.navigation.JsBridge;
import app.bonus.dialog.listeners.EmptyHolder;

import com.app.common.webview.LiveWebView;
import com.app.livesdk.R;

/**
 * The host's bonus dialog: a body with the bonus choices and a slide-in description page.
 */
public class HostBonusDialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    public Context context;
    public BonusDialogListener listener;
    public AlertDialog2 dialog;

    public View rootView;
    public View descLayout;
    public LiveWebView webView;
    public View bodyView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView hintView;
    public ImageView arrowView;

    public boolean animationDone;
    public JsBridge jsBridge;
    public EmptyHolder webConfig;

    public HostBonusDialog(Context context, BonusDialogListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Slides v right by its own width while fading it out, and brings bodyView in from the left.
     * With vw = 300 at progress 0.5, v sits at +150 with alpha 0.5 and bodyView at -150.
     */
    public void slideOut(View v) {
        // Width is read once at the start; a later resize does not change the distance.
        final int vw = v.getWidth();
        arrowView.setVisibility(View.INVISIBLE);
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1.0f);
        va.setDuration(400);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                v.setTranslationX(progress*vw);
                v.setAlpha(1.0f-progress);
                bodyView.setTranslationX(-vw*(1.0f-progress));
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                animationDone = true;
                bodyView.requestLayout();
                arrowView.setVisibility(View.INVISIBLE);
                hintView.setText(R.string.bonus_select_title);
                v.clearAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                animationDone = true;
                arrowView.setVisibility(View.INVISIBLE);
                bodyView.requestLayout();
                hintView.setText(R.string.bonus_select_title);
                v.clearAnimation();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animationDone = false;
            }
        });
        va.start();
    }

    @Override
    public void onClick(View view) {
        listener.onDialogClick();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        listener.onDialogDismiss();
    }

    /**
     * Told of clicks, the confirm button, the chosen bonus (0 or 1) and the dialog closing.
     */
    public interface BonusDialogListener {
        void onDialogClick();

        void onDialogDismiss();

        void onConfirm();

        void onBonusSelected(int which);
    }
}
