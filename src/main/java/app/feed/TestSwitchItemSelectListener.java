/*
 * Applies the area picked in a test activity spinner. The area becomes the selected area, its code
 * is marked in the area adapter, stored as the activity's country code and passed to AppUtils. The
 * country code field, if present, then shows CountryUtil's ISO code.
 */
package app.feed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import app.core.CountryUtil;
import app.image.AppUtils;

import com.app.user.TestSwitchAct;

public class TestSwitchItemSelectListener implements AdapterView.OnItemSelectedListener {
    public final TestSwitchAct activity;

    public TestSwitchItemSelectListener(TestSwitchAct activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        TestSwitchAct.Area area = this.activity.areaAdapter.areas.get(position);
        // A null entry at the chosen position leaves every piece of state unchanged.
        if (area != null) {
            this.activity.selectedArea = area;
            this.activity.areaAdapter.selectArea(this.activity.selectedArea.code);
            this.activity.countryCode = this.activity.selectedArea.code;
            AppUtils.setCountryCode(this.activity.countryCode);
            EditText countryCodeEdit = this.activity.countryCodeEdit;
            if (countryCodeEdit != null) {
                // The field shows CountryUtil's ISO code, read after AppUtils.setCountryCode, not
                // the area code itself.
                countryCodeEdit.setText("" + CountryUtil.getIsoCode());
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
