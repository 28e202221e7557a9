/*
 * Runs the bridge's default finish handling first, then passes the page's message to
 * DailyTaskFragment.forwardTaskMessage together with the owning fragment.
 */
package app.market.home;

import app.navigation.JsBridge;

import com.app.market.DailyTaskFragment;

public class DailyTaskJsCallback extends JsBridge.JsCallback {

    public final DailyTaskFragment fragment;

    public DailyTaskJsCallback(DailyTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinished(String message) {
        super.onFinished(message);
        DailyTaskFragment.forwardTaskMessage(fragment, message);
    }

}
