/*
 * Handles title-bar component clicks for the footprints screen. Only type 2 is acted on, and it
 * finishes the activity with its transition; every other type is ignored.
 */
package app.user.personal.listener;

import android.view.View;

import com.app.user.login.view.ui.ActCustomTitleLayout;
import com.app.user.personal.activity.MyFootprintsActivity;

/**
 * 标题点击监听
 */
public class MyFootprintsTitleListener implements ActCustomTitleLayout.ComponentClickListener {
    public final MyFootprintsActivity activity;

    public MyFootprintsTitleListener(MyFootprintsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComponentClick(View view, byte type) {
        if (type == 2) {
            activity.finishWithTransition();
        }
    }
}
