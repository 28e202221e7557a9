package com.app.user;

import android.view.View;

public class AboutActivity$1 implements View.OnClickListener {
    public final AboutActivity activity;

    public AboutActivity$1(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The row only shows once enabled by the debug-switch tap sequence or the saved flag.
        TestSwitchAct.start(this.activity);
    }
}
