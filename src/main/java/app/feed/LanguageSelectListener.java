/*
 * Handles the language spinner on the test settings screen: each selection passes the item
 * position under the app_lan key to CommonStrings.logIntPrefChange with the shared PrefsCache and
 * its editor.
 */
package app.feed;

import android.view.View;
import android.widget.AdapterView;

import app.log2.CommonStrings;
import app.prefs2.PrefsCache;

import com.app.BloodEyeApplication;
import com.app.user.TestSwitchAct;

public class LanguageSelectListener implements AdapterView.OnItemSelectedListener {

    /**
     * The activity argument is not kept.
     */
    public LanguageSelectListener(TestSwitchAct activity) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        PrefsCache cache = PrefsCache.getInstance(BloodEyeApplication.instance);
        CommonStrings.logIntPrefChange(cache.editor, "app_lan", position, position, cache, "app_lan");
    }

    /**
     * Clearing the selection changes nothing.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
