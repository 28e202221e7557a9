/*
 * Builds a centred, non-cancelable rating dialog whose star bar starts at five and whose positive
 * button routes by score. A rating between 0 and 5 opens RatingFeedBackAct, and exactly 5 calls
 * SupportHelper.openPage with the cached package name. Each exit reports through
 * AppUtils.reportRateUs, except a positive tap at 0. Every button ends in dismissDialog, which,
 * unless limitShowCount is set, reads and bumps a stored "time,count" preference. Once the stored
 * count has reached 2, it switches the register-app-life status off instead.
 */
package com.app.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.AppUtils;
import app.alertdialog.ManagedDialog;
import app.net.callback.BaseUtils;
import app.net.callback.ScreenUtils2;
import app.share.SupportHelper;
import app.api.UserSession;
import app.dialog.support.RatingDismissListener;
import app.prefs2.PrefsCache;
import app.log2.CommonStrings;

import com.app.BloodEyeApplication;
import com.app.live.activity.RatingFeedBackAct;
import com.app.user.view.CustomRatingBar;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RatingDialog implements View.OnClickListener {
    public ImageView closeButton;
    public Context context;
    public DialogInterface.OnDismissListener dismissListener;
    public Dialog dialog;
    public float rating;
    public int ratingPage;
    public Button positiveButton;
    public TextView negativeButton;
    /**
     * Times shown so far, read from the stored preference in dismissDialog; stays 0 when nothing
     * is stored.
     */
    public int showCount = 0;
    /**
     * When true, dismissDialog skips all show-count bookkeeping.
     */
    public boolean limitShowCount = false;
    public CustomRatingBar ratingBar;

    /**
     * Builds the whole dialog eagerly; requestWindowFeature has to come before setContentView,
     * which Android enforces.
     */
    public RatingDialog(Context context2, boolean limitShowCount2, int ratingPage2) {
        this.context = context2;
        this.limitShowCount = limitShowCount2;
        this.ratingPage = ratingPage2;
        this.dialog = new ManagedDialog(this.context, R.style.PhoneEmailDialog);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.dialog_rating);
        // Neither Back nor an outside tap closes it, so the close, negative and positive buttons
        // are the ways out.
        this.dialog.setCancelable(false);
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setOnDismissListener(new RatingDismissListener(this));
        Window dialogWindow = this.dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Centred: a fixed 303 dp wide box, as tall as its content.
            dialogWindow.setGravity(Gravity.CENTER);
            lp.x = 0;
            lp.y = 0;
            lp.width = ScreenUtils2.dpToPx(303.0f);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
        this.closeButton = (ImageView) this.dialog.findViewById(R.id.rating_close);
        this.ratingBar = (CustomRatingBar) this.dialog.findViewById(R.id.rating_bar);
        this.positiveButton = (Button) this.dialog.findViewById(R.id.rating_positive);
        this.negativeButton = (TextView) this.dialog.findViewById(R.id.rating_negative);
        this.positiveButton.setOnClickListener(this);
        this.negativeButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        // Whole-star ratings 1 to 4 switch the label to feedback, while 5, 0 and other values use
        // the rate label; the int cast truncates, so 4.5 counts as 4.
        final List<Integer> stars = new ArrayList<>(Arrays.asList(1, 2, 3, 4));
        this.ratingBar.setStar(5.0f);
        this.rating = 5.0f;
        // Starting at 5 stars keeps the button enabled from the start, and onRatingChanged never
        // disables it, even at 0.
        this.positiveButton.setEnabled(true);
        this.ratingBar.setOnRatingChangeListener(new CustomRatingBar.OnRatingListener() {
            public void onRatingChanged(float rating) {
                RatingDialog.this.rating = rating;
                if (rating > 0.0f) {
                    RatingDialog.this.positiveButton.setEnabled(true);
                }
                if (stars.contains(Integer.valueOf((int) rating))) {
                    RatingDialog.this.positiveButton.setText(R.string.rating_positive_feedback);
                } else {
                    RatingDialog.this.positiveButton.setText(R.string.rating_positive_rate);
                }
            }
        });
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rating_close:
                // Close and negative send the same report and both dismiss.
                AppUtils.reportRateUs(4, this.ratingPage, (int) this.rating, UserSession.instance.getUserId());
                dismissDialog();
                return;
            case R.id.rating_negative:
                AppUtils.reportRateUs(4, this.ratingPage, (int) this.rating, UserSession.instance.getUserId());
                dismissDialog();
                return;
            case R.id.rating_positive:
                // A rating of 0 takes neither branch, so nothing is reported, yet the status flag
                // is still cleared and the dialog dismissed.
                if (this.rating > 0.0f && this.rating < 5.0f) {
                    RatingFeedBackAct.start(this.context, (int) this.rating);
                    AppUtils.reportRateUs(2, this.ratingPage, (int) this.rating, UserSession.instance.getUserId());
                } else if (this.rating == 5.0f) {
                    SupportHelper.openPage(BloodEyeApplication.instance, BaseUtils.getCachedPackageName());
                    AppUtils.reportRateUs(3, this.ratingPage, (int) this.rating, UserSession.instance.getUserId());
                }
                PrefsCache prefs = PrefsCache.getInstance(BloodEyeApplication.instance);
                // Clears register_app_life_status whichever branch ran, both through the editor
                // and through put.
                prefs.editor.putBoolean("register_app_life_status", false);
                prefs.put("register_app_life_status", Boolean.valueOf(false));
                dismissDialog();
                return;
            default:
                return;
        }
    }

    public void dismissDialog() {
        if (this.dialog != null) {
            if (!this.limitShowCount) {
                // The stored value is "millis,count": for "123,1" the count read is 1, which is
                // raised to 2 and saved with the current time. The next dismiss reads 2 and clears
                // the register-app-life status instead.
                String showString = PrefsCache.getInstance(this.context).lastShowRatingDialog();
                if (!TextUtils.isEmpty(showString)) {
                    // Index 1 is the count after the comma; the timestamp before it is not read
                    // back here.
                    this.showCount = Integer.valueOf(showString.split(",")[1]).intValue();
                }
                if (this.showCount < 2) {
                    long reportShowTime = System.currentTimeMillis();
                    this.showCount++;
                    String lastShow = reportShowTime + "," + this.showCount;
                    PrefsCache prefs = PrefsCache.getInstance(BloodEyeApplication.instance);
                    prefs.editor.putString("last_show_rating_dialog", lastShow);
                    prefs.put("last_show_rating_dialog", (Object) lastShow);
                } else {
                    PrefsCache.getInstance(BloodEyeApplication.instance).setRegisterAppLifeStatus(false);
                }
                CommonStrings.newBuilder("onDialogDismiss = ").append(this.showCount).toString();
            }
            CommonStrings.newBuilder("onDialogDismiss = ").append(this.showCount).toString();
            // Dismissing fires the RatingDismissListener set in the constructor.
            this.dialog.dismiss();
        }
    }
}
