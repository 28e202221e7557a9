package com.app.user;

import android.view.View;

import com.app.livesdk.R;
import com.app.user.personal.activity.LevelRightDetailActivity;

public class LevelActivity$2 implements View.OnClickListener{
    public final LevelActivity activity;
    public LevelActivity$2(LevelActivity act){
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        // Tags come from initData: level as Long, right index as Integer, granted as Boolean. The
        // level is narrowed to int for launch.
        Long level = (Long) view.getTag(R.id.level_value);
        int rightId = (Integer) view.getTag(R.id.level_right_id);
        boolean got = (Boolean) view.getTag(R.id.level_right_got);
        int lv = level.intValue();
        LevelRightDetailActivity.launch(activity.getApplicationContext(), lv, rightId, got);
    }
}
