/*
 * Closes GroupTagAct when its back area is clicked, through the activity's own finish.
 */
package com.app.letter.view.activity;

import android.view.View;

public class GroupTagBackClickListener implements View.OnClickListener {
    public final GroupTagAct activity;
    public GroupTagBackClickListener(GroupTagAct activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
