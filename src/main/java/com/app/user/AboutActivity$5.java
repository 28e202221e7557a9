package com.app.user;

import android.view.View;

import app.prefs2.PrefsCache;
import app.util.ToastUtils;
import app.log2.CommonStrings;

import com.app.BloodEyeApplication;

public class AboutActivity$5 implements View.OnClickListener {
    public final AboutActivity activity;

    public AboutActivity$5(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // The first tap sets the baseline, so three taps, each under 300 ms apart, reach a count
        // of 2.
        if (currentTime - this.activity.lastShortVideoClickTime < 300) {
            this.activity.shortVideoClickCount++;
            if (this.activity.shortVideoClickCount == 2) {
                boolean shouldOpen = PrefsCache.getInstance(BloodEyeApplication.instance).getBoolean("shortvideo_open", false);
                // The toast reports the state being written, e.g. a stored true shows "closed" and
                // saves false.
                if (shouldOpen) {
                    ToastUtils.showToast(this.activity, "Short Video is closed", 0);
                } else {
                    ToastUtils.showToast(this.activity, "Short Video is open", 0);
                }
                PrefsCache prefs = PrefsCache.getInstance(BloodEyeApplication.instance);
                CommonStrings.putAndCommit(prefs.editor, "shortvideo_open", !shouldOpen, !shouldOpen, prefs, "shortvideo_open");
                this.activity.shortVideoClickCount = 0;
            }
        } else {
            this.activity.shortVideoClickCount = 0;
        }
        this.activity.lastShortVideoClickTime = System.currentTimeMillis();
    }
}
