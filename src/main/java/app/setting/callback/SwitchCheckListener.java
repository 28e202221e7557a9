/*
 * Maps a settings switch onto the global hotfix flag; the activity argument is not kept.
 */
package app.setting.callback;

import android.widget.CompoundButton;

import app.flags.AppFlags;
import app.share.ShareSwitches;

import com.app.setting.SettingAct;

public class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    public SwitchCheckListener(SettingAct settingAct) {
    }

    @Override 
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Hotfix stays off while ShareSwitches.enabled is false, whatever the switch shows.
        AppFlags.ENABLE_HOTFIX = ShareSwitches.enabled && z;
    }
}
