package com.app.user;

import android.view.View;

/**
 * Keeps no reference to the activity. Logo taps have no effect.
 */
public class AboutActivity$2 implements View.OnClickListener {
    public AboutActivity$2(AboutActivity activity) {
    }

    @Override
    public void onClick(View view) {
    }
}
