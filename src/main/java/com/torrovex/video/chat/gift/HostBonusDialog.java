/*
 * A host-side bonus dialog built in two steps. It is constructed with a listener, and createDialog
 * must run before the dialog exists. The nested click listeners each hold the owning dialog and
 * act through its fields: the two bonus buttons and confirm tell the listener first and then
 * dismiss. The description page and its web view are created lazily on the first tap of the about
 * link and then slide in over 400 ms. The arrow slides the page back out in slideOut, which also
 * moves the body back into place and updates the shared animationDone flag.
 */
package com.torrovex.video.chat.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.alertdialog.AlertDialog2;
import app.navigation.JsBridge;
import app.bonus.dialog.listeners.EmptyHolder;

import com.app.common.webview.LiveWebView;
import com.app.livesdk.R;
import android.app.Activity;
import app.config.AppNavigator;
import app.live.gift.bonus.BonusAnimListener;
import app.live.gift.bonus.BonusAnimUpdateListener;
import app.live.gift.bonus.BonusDismissListener;
import app.navigation.AudioQueue;
import app.navigation.ServiceLocator;

/**
 * The host's bonus dialog: a body with the bonus choices and a slide-in description page.
 */
public class HostBonusDialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * The context passed in also decides whether the description web view gets a JavaScript
     * bridge, which it does only if the context is an Activity.
     */
    public Context context;
    public BonusDialogListener listener;
    /**
     * Null until createDialog runs; the closing listeners check for this before dismissing.
     */
    public AlertDialog2 dialog;

    public View rootView;
    /**
     * descLayout and webView stay null until the about link is first tapped.
     */
    public View descLayout;
    public LiveWebView webView;
    public View bodyView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView hintView;
    public ImageView arrowView;

    /**
     * False while slideOut's animation runs, and true once it ends or is cancelled.
     */
    public boolean animationDone;
    public JsBridge jsBridge;
    public EmptyHolder webConfig;

    public HostBonusDialog(Context context, BonusDialogListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Builds the dialog's view and the dialog: its body offers the lucky coin drop (FirstBonusListener) and
     * the task coin drop (SecondBonusListener), and its about link slides in the description page
     * (DescOpenListener), whose arrow slides it out again (DescCloseListener) and whose button confirms
     * (ConfirmClickListener); the close button closes the dialog (CloseClickListener). A tap on the body
     * and the dialog's closing (BonusDismissListener) are told to the listener.
     */
    public void createDialog() {
        // Inflated with no parent, so the dialog's setView decides the layout of the root.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_host_bonus, null);
        bodyView = rootView.findViewById(R.id.host_bonus_body);
        hintView = (TextView) rootView.findViewById(R.id.host_bonus_hint);
        arrowView = (ImageView) rootView.findViewById(R.id.host_bonus_arrow);
        bodyView.setOnClickListener(this);
        rootView.findViewById(R.id.host_bonus_about).setOnClickListener(new DescOpenListener(this));
        arrowView.setOnClickListener(new DescCloseListener(this));
        rootView.findViewById(R.id.host_bonus_confirm).setOnClickListener(new ConfirmClickListener(this));
        rootView.findViewById(R.id.host_bonus_lucky).setOnClickListener(new FirstBonusListener(this));
        rootView.findViewById(R.id.host_bonus_task).setOnClickListener(new SecondBonusListener(this));
        rootView.findViewById(R.id.host_bonus_close).setOnClickListener(new CloseClickListener(this));
        AlertDialog2.Builder builder = new AlertDialog2.Builder(context, R.style.hostBonusDialog);
        builder.setView(rootView, 0, 0, 0, 0);
        dialog = builder.create();
        // A tap outside the dialog closes it too.
        dialog.setCanceledOnTouchOutside(true);
        dialog.userDismissListener = new BonusDismissListener(this);
    }

    /**
     * Over 400 ms, v moves right by its own width and fades out while the body slides from -width
     * back to 0. For example, with a width of 600 at progress 0.5, v is at x=300 with alpha 0.5
     * and the body is at -300. The width is read once at the start.
     */
    public void slideOut(View v) {
        final int vw = v.getWidth();
        // The arrow is hidden at the start so it cannot be tapped again mid-slide.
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
            public void onAnimationEnd(Animator animation) {
                // End and cancel reset the same state, so an interrupted slide still leaves the
                // hint showing the selection title.
                animationDone = true;
                bodyView.requestLayout();
                arrowView.setVisibility(View.INVISIBLE);
                hintView.setText(R.string.bonus_select_title);
                // Afterwards v keeps its translation of one width and alpha 0 and stays VISIBLE;
                // the next open animates it back.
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
        // Reached only by taps on the body itself; buttons with their own listeners do not trigger
        // it.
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

    public static class DescOpenListener implements View.OnClickListener {
        public final HostBonusDialog owner;

        public DescOpenListener(HostBonusDialog dialog) {
            this.owner = dialog;
        }

        public void onClick(View view) {
            // The first tap builds the web view, and later taps reuse it.
            if(this.owner.webView == null) {
                this.owner.descLayout = this.owner.rootView.findViewById(R.id.desc_layout);
                this.owner.webView = (LiveWebView)this.owner.descLayout.findViewById(R.id.bonus_web);
                this.owner.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                // The bridge is exposed to page scripts under the name "android".
                if(this.owner.context instanceof Activity) {
                    AudioQueue queue = ServiceLocator.getInstance().navigator;
                    Activity activity = (Activity)this.owner.context;
                    LiveWebView webView = this.owner.webView;
                    // Casts the locator's navigator to AppNavigator, so a navigator of another
                    // type throws ClassCastException here.
                    this.owner.jsBridge = ((AppNavigator)queue).createLiveWebHelper(activity, webView);
                    this.owner.webView.addJavascriptInterface(this.owner.jsBridge, "android");
                }
            }

            EmptyHolder webConfig = this.owner.webConfig;
            this.owner.descLayout.setVisibility(View.VISIBLE);
            View descLayout = this.owner.descLayout;
            // The slide distance is the body's width, not the description page's.
            int width = this.owner.bodyView.getWidth();
            // Runs from 1 to 0, the reverse of slideOut's 0 to 1; each frame is applied by
            // BonusAnimUpdateListener.
            ValueAnimator animator = ValueAnimator.ofFloat(new float[]{1.0F, 0.0F});
            animator.setDuration(400L);
            animator.addUpdateListener(new BonusAnimUpdateListener(this.owner, descLayout, width));
            animator.addListener(new BonusAnimListener(this.owner, descLayout));
            animator.start();
        }
    }

    public static class DescCloseListener implements View.OnClickListener {
        public final HostBonusDialog owner;

        public DescCloseListener(HostBonusDialog dialog) {
            this.owner = dialog;
        }

        public void onClick(View view) {
            HostBonusDialog dialog = this.owner;
            // descLayout is set only by DescOpenListener, so this expects the description page to
            // have been opened first.
            View descLayout = dialog.descLayout;
            dialog.slideOut(descLayout);

        }
    }

    public static class ConfirmClickListener implements View.OnClickListener {
        public final HostBonusDialog owner;

        public ConfirmClickListener(HostBonusDialog dialog) {
            this.owner = dialog;
        }

        public void onClick(View view) {
            // The listener is told before dismissal, while the dialog is still showing.
            this.owner.listener.onConfirm();
            if(this.owner.dialog != null) {
                this.owner.dialog.dismiss();
            }

        }
    }

    public static class FirstBonusListener implements View.OnClickListener {
        public final HostBonusDialog owner;

        public FirstBonusListener(HostBonusDialog dialog) {
            this.owner = dialog;
        }

        public void onClick(View view) {
            // Index 0 for the lucky drop; SecondBonusListener sends 1 for the task drop.
            this.owner.listener.onBonusSelected(0);
            if(this.owner.dialog != null) {
                this.owner.dialog.dismiss();
            }

        }
    }

    public static class SecondBonusListener implements View.OnClickListener {
        public final HostBonusDialog owner;

        public SecondBonusListener(HostBonusDialog dialog) {
            this.owner = dialog;
        }

        public void onClick(View view) {
            this.owner.listener.onBonusSelected(1);
            if(this.owner.dialog != null) {
                this.owner.dialog.dismiss();
            }

        }
    }

    public static class CloseClickListener implements View.OnClickListener {
        public final HostBonusDialog owner;

        public CloseClickListener(HostBonusDialog dialog) {
            this.owner = dialog;
        }

        public void onClick(View view) {
            // Close only dismisses; no choice or confirm is reported.
            if(this.owner.dialog != null) {
                this.owner.dialog.dismiss();
            }

        }
    }
}
