/*
 * Handles the leak_canary_switch toggle on the test settings screen: the new checked state goes
 * under that key to CommonStrings.logPrefChange with the shared PrefsCache and its editor, then a
 * toast tells the tester to kill the app.
 */
package app.feed;

import android.widget.CompoundButton;

import app.log2.CommonStrings;
import app.prefs2.PrefsCache;

import com.app.BloodEyeApplication;
import com.app.user.TestSwitchAct;

public class LeakCanarySwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final TestSwitchAct activity;

    public LeakCanarySwitchListener(TestSwitchAct testSwitchAct) {
        activity = testSwitchAct;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsCache cache = PrefsCache.getInstance(BloodEyeApplication.instance);
        CommonStrings.logPrefChange(cache.editor, "leak_canary_switch", isChecked, isChecked, cache, "leak_canary_switch");
        activity.showToast("kill app!");
    }
}
