/*
 * Writes a switch's state under the "export_big_size_image" preference key through PrefsCache and
 * commits it, with no other effect; the activity passed in is not stored.
 */
package app.feed;

import android.widget.CompoundButton;

import app.log2.CommonStrings;
import app.prefs2.PrefsCache;

import com.app.BloodEyeApplication;
import com.app.user.TestSwitchAct;

public class ExportBigSizeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public ExportBigSizeSwitchListener(TestSwitchAct testSwitchAct) {
    }

    @Override
    public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        PrefsCache cache = PrefsCache.getInstance(BloodEyeApplication.instance);
        CommonStrings.putBooleanAndCommit(cache.editor, "export_big_size_image", isChecked, isChecked, cache, "export_big_size_image");
    }
}
