package app.feed;

import android.widget.CompoundButton;

import app.im.bridge.LiveIMManager;

import com.app.user.TestSwitchAct;

/**
 * Passes every change of a switch's checked state to LiveIMManager as its private-enable state.
 * The activity argument is accepted but not stored.
 */
public class TestSwitchListener2 implements CompoundButton.OnCheckedChangeListener {
    public TestSwitchListener2(TestSwitchAct activity) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LiveIMManager.getInstance().setPrivateEnableState(isChecked);
    }
}
