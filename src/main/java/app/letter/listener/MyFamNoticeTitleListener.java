/*
 * Finishes the notice screen through finishWithResult when the title-bar component of type 2 is
 * clicked; clicks of any other type are ignored.
 */
package app.letter.listener;

import android.view.View;

import com.app.letter.view.activity.MyFamNoticeActivity;
import com.app.user.login.view.ui.ActCustomTitleLayout;

public class MyFamNoticeTitleListener implements ActCustomTitleLayout.ComponentClickListener {
    public final MyFamNoticeActivity activity;

    public MyFamNoticeTitleListener(MyFamNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComponentClick(View view, byte type) {
        if (type == 2) {
            MyFamNoticeActivity.finishWithResult(activity);
        }
    }
}
