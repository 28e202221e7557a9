/*
 * Passes every check change of a switch straight to SupportHelper's debug flag; the activity given
 * to the constructor is not kept.
 */
package app.feed;

import android.widget.CompoundButton;

import app.share.SupportHelper;

import com.app.user.TestSwitchAct;

public class DebugToggleListener implements CompoundButton.OnCheckedChangeListener {
    public DebugToggleListener(TestSwitchAct testSwitchAct) {
    }

    @Override
    public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        SupportHelper.setDebugEnabled(isChecked);
    }
}
