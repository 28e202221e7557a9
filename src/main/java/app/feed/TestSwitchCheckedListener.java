/*
 * Forwards a switch's checked state to LiveIMManager.setGroupEnableState; the TestSwitchAct given
 * to the constructor is not kept.
 */
package app.feed;

import android.widget.CompoundButton;

import app.im.bridge.LiveIMManager;
import com.app.user.TestSwitchAct;

public class TestSwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
  public TestSwitchCheckedListener(TestSwitchAct h) {
  }

  @Override
  public void onCheckedChanged(CompoundButton b, boolean isChecked) {
    LiveIMManager.getInstance().setGroupEnableState(isChecked);
  }
}
