/*
 * Debug switch listener for TestSwitchAct. The activity passed to the constructor is not stored,
 * so the listener only touches LiveIMManager.
 */
package app.feed;

import android.widget.CompoundButton;

import app.im.bridge.LiveIMManager;

import com.app.user.TestSwitchAct;

public class TestSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public TestSwitchListener(TestSwitchAct testSwitchAct) {
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The checked state goes straight to setDebugEnableState.
        LiveIMManager.getInstance().setDebugEnableState(isChecked);
    }
}
