/*
 * Saves the picked spinner position minus one as the "config_force_bcast" int setting. The
 * constructor ignores its argument.
 */
package app.feed;

import android.view.View;
import android.widget.AdapterView;

import b.a.a.config.ConfigManager;

import com.app.user.TestSwitchAct;

public class TestSwitchSpinnerListener implements AdapterView.OnItemSelectedListener {
    public TestSwitchSpinnerListener(TestSwitchAct act) { }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 saves -1 and position 2 saves 1.
        ConfigManager.getInstance().setInt("config_force_bcast", position - 1);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { }
}
