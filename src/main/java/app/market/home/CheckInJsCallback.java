/*
 * Reacts to task-finished events from the web page. A finish whose type matches the fragment's
 * sign-in type saves the check-in date, and a result of 1 sets the check-in flag. The two checks
 * are independent, so either, both or neither may apply.
 */
package app.market.home;

import app.navigation.JsBridge;

import com.app.market.CheckInFragment;
import com.app.user.checkin.presenter.CheckInPresenter;

public class CheckInJsCallback extends JsBridge.JsCallback {

    public final CheckInFragment fragment;

    public CheckInJsCallback(CheckInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTaskFinished(String type, int result) {
        if (type.equals(fragment.signInType)) {
            CheckInPresenter.InstanceHolder.INSTANCE.saveCheckInDate();
        }
        if (result == 1) {
            CheckInPresenter.setCheckInFlag(true);
        }
    }

}
