/*
 * Persists a switch's state under the "sensor_debug_switch" preference key via PrefsCache with a
 * commit, then has the owning test activity kill the app.
 */
package app.feed;

import android.widget.CompoundButton;

import app.log2.CommonStrings;
import app.prefs2.PrefsCache;

import com.app.BloodEyeApplication;
import com.app.user.TestSwitchAct;

public class SensorDebugSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final TestSwitchAct activity;

    public SensorDebugSwitchListener(TestSwitchAct activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        PrefsCache cache = PrefsCache.getInstance(BloodEyeApplication.instance);
        CommonStrings.putBooleanAndCommit(cache.editor, "sensor_debug_switch", isChecked, isChecked, cache, "sensor_debug_switch");
        // Ordered after the commit, so the new value is saved before the kill.
        this.activity.killApp("kill app!");
    }
}
