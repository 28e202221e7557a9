package com.app.user;

import android.view.View;

public class AboutActivity$4 implements View.OnClickListener {
    public final AboutActivity activity;

    public AboutActivity$4(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The back area closes this screen without setting a result.
        this.activity.finish();
    }
}
