package app.core.feed;

import android.widget.CompoundButton;

import app.im.bridge.LiveIMManager;

import com.app.user.TestSwitchAct;

/**
 * Debug switch that turns the IM layer's group chat on or off. The constructor argument is not
 * kept.
 */
public class LiveImGroupSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public LiveImGroupSwitchListener(TestSwitchAct testSwitchAct) {
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        LiveIMManager.getInstance().setGroupEnableState(isChecked);
    }
}
