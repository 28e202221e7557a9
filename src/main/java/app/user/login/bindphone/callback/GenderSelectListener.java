/*
 * Gender-selection listener bound to FillInfoAct; it keeps the activity reference and defines no
 * listener methods of its own.
 */
package app.user.login.bindphone.callback;

import com.app.user.login.view.activity.bindphone.FillInfoAct;
import com.app.user.login.view.ui.GenderSelectView;

public class GenderSelectListener implements GenderSelectView.OnGenderSelectListener {

    public final FillInfoAct activity;

    public GenderSelectListener(FillInfoAct activity) {
        this.activity = activity;
    }
}
