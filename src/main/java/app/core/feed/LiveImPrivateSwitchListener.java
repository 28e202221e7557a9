package app.core.feed;

import android.widget.CompoundButton;

import app.im.bridge.LiveIMManager;

import com.app.user.TestSwitchAct;

/**
 * Debug switch that turns the IM layer's private chat on or off. The constructor argument is not
 * kept.
 */
public class LiveImPrivateSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public LiveImPrivateSwitchListener(TestSwitchAct testSwitchAct) {
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        LiveIMManager.getInstance().setPrivateEnableState(isChecked);
    }
}
