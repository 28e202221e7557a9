package com.app.user;

import android.view.View;

public class LevelActivity$1 implements View.OnClickListener{

    public final LevelActivity activity;

    public LevelActivity$1(LevelActivity act){
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        // Opened with pageFrom 8, the button only closes the page.
        byte pageFrom = LevelActivity.getStatus(activity);
        if (pageFrom == 8) {
            activity.finish();
            return;
        }
        activity.startRandomLive();
    }


}
