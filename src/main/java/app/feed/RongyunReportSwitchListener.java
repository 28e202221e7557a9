/*
 * Handles the rongyun_msg_report toggle on the test settings screen: the new checked state goes
 * under that key to CommonStrings.logPrefChange with the shared PrefsCache and its editor, then a
 * toast shows OK, without the kill-app request the other switches make.
 */
package app.feed;

import android.widget.CompoundButton;

import app.log2.CommonStrings;
import app.prefs2.PrefsCache;

import com.app.BloodEyeApplication;
import com.app.user.TestSwitchAct;

public class RongyunReportSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final TestSwitchAct activity;

    public RongyunReportSwitchListener(TestSwitchAct testSwitchAct) {
        activity = testSwitchAct;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsCache cache = PrefsCache.getInstance(BloodEyeApplication.instance);
        CommonStrings.logPrefChange(cache.editor,
                "rongyun_msg_report", isChecked, isChecked, cache, "rongyun_msg_report");
        activity.showToast("OK");
    }
}
