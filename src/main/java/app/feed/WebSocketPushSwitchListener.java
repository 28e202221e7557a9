/*
 * Debug switch listener that saves the switch state as the boolean preference
 * web_socket_push_no_ack in the app's PrefsCache. The constructor argument is not kept.
 */
package app.feed;

import android.widget.CompoundButton;

import app.log2.CommonStrings;
import app.prefs2.PrefsCache;

import com.app.BloodEyeApplication;
import com.app.user.TestSwitchAct;

public class WebSocketPushSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public WebSocketPushSwitchListener(TestSwitchAct fragment) {
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // PrefsCache.getInstance is called on each change, with the application instance as its
        // context.
        PrefsCache prefsCache = PrefsCache.getInstance(BloodEyeApplication.instance);
        CommonStrings.saveBoolean(prefsCache.editor, "web_socket_push_no_ack", isChecked, isChecked, prefsCache, "web_socket_push_no_ack");
    }
}
