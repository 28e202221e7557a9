/*
 * Handles the batch_call switch on the test settings screen: each toggle passes the new checked
 * state under the batch_call key to CommonStrings.logPrefChange with the shared PrefsCache and its
 * editor, then shows a toast telling the tester to kill the app.
 */
package app.feed;

import android.widget.CompoundButton;

import app.log2.CommonStrings;
import app.prefs2.PrefsCache;

import com.app.BloodEyeApplication;
import com.app.user.TestSwitchAct;

public class BatchCallSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final TestSwitchAct activity;

    public BatchCallSwitchListener(TestSwitchAct testSwitchAct) {
        activity = testSwitchAct;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsCache cache = PrefsCache.getInstance(BloodEyeApplication.instance);
        CommonStrings.logPrefChange(cache.editor, "batch_call", isChecked, isChecked, cache, "batch_call");
        activity.showToast("kill app!");
    }
}
