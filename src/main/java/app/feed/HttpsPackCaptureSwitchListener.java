/*
 * Stores a switch's state under the "https_pack_capture" preference key and commits it, then asks
 * the owning test activity to kill the app.
 */
package app.feed;

import android.widget.CompoundButton;

import app.log2.CommonStrings;
import app.prefs2.PrefsCache;

import com.app.BloodEyeApplication;
import com.app.user.TestSwitchAct;

public class HttpsPackCaptureSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final TestSwitchAct activity;

    public HttpsPackCaptureSwitchListener(TestSwitchAct activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        PrefsCache cache = PrefsCache.getInstance(BloodEyeApplication.instance);
        CommonStrings.putBooleanAndCommit(cache.editor, "https_pack_capture", isChecked, isChecked, cache, "https_pack_capture");
        // The write and commit come first, so the new value is already saved when the app is
        // killed.
        this.activity.killApp("kill app!");
    }
}
