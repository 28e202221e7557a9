/*
 * Watches the publish screen's text box. It records the cursor end of each edit, cuts the text
 * back to 1000 characters around that position, and refreshes the screen's buttons after every
 * change.
 */
package app.dynamic.detail.callback;

import android.text.Editable;
import android.text.TextWatcher;

import app.config.AppUtils;
import com.app.dynamic.view.activity.DynamicPublishActivity;

import com.joyinme.cheezlive.R;

public class PublishTextWatcher implements TextWatcher {

    public final DynamicPublishActivity activity;

     public PublishTextWatcher(DynamicPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // start + count is where the edit ends, for example 10 after pasting 5 characters at index
        // 5.
        activity.spareCount = start + count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Above 1000 characters, the keyboard is hidden, a toast is shown, and the excess characters
        // before spareCount are deleted in one pass. Nothing before position 0 is deleted.
        if (AppUtils.safeLength(s) > 1000) {
            activity.showToastRes(R.string.dynamic_content_too_long);
            activity.hideSoftInput();
            if (activity.spareCount > 0) {
                // With 1005 characters and spareCount 1005, excess is 5, so characters 1000 to
                // 1004 are deleted and spareCount becomes 1000.
                int excess = AppUtils.safeLength(s) - 1000;
                int end = activity.spareCount;
                int begin = Math.max(0, end - excess);
                activity.spareCount = begin;
                s.delete(begin, end);
            }
        }
        // Runs on every change, including ones where nothing was cut.
        DynamicPublishActivity.refreshButtons(activity);
    }

}
