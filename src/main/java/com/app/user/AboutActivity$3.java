package com.app.user;

import android.view.View;

import app.log2.CommonStrings;

public class AboutActivity$3 implements View.OnClickListener {
    public final AboutActivity activity;

    public AboutActivity$3(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // The first tap only sets the baseline, so eleven taps, each under 200 ms apart, bring the
        // count to 10.
        if (currentTime - this.activity.lastTestClickTime < 200) {
            this.activity.testClickCount++;
            if (this.activity.testClickCount == 10) {
                // Flips between VISIBLE (0) and GONE (8), then saves the new state so onCreate
                // restores it next time.
                this.activity.testSwitchView.setVisibility(this.activity.testSwitchView.getVisibility() == 0 ? 8 : 0);
                this.activity.testClickCount = 0;
                if (this.activity.switchPrefs != null) {
                    boolean visible = this.activity.testSwitchView.getVisibility() == 0;
                    CommonStrings.putAndCommit(this.activity.switchPrefs.editor, "test_switch_show", visible, visible, this.activity.switchPrefs, "test_switch_show");
                }
            }
        } else {
            this.activity.testClickCount = 0;
        }
        this.activity.lastTestClickTime = System.currentTimeMillis();
    }
}
