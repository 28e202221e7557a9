/*
 * Applies a gender string from the result data to a SexSelectView; the result code is ignored.
 */
package app.user.datum.listener;

import android.text.TextUtils;

import app.net.callback.ResultCallback;

import com.app.user.datum.view.SexSelectView;

public class SexSelectValueListener implements ResultCallback {

    public final SexSelectView view;

    public SexSelectValueListener(SexSelectView sexSelectView) {
        this.view = sexSelectView;
    }

    @Override
    public void onResult(int resultCode, Object data) {
        // Only a value different from the current gender is stored, redrawn and committed; data
        // must be a String or null, or the cast throws.
        if (!TextUtils.equals(view.gender, (String) data)) {
            this.view.gender = (String) data;
            view.refreshIcons();
            this.view.commitGender();
        }
    }
}
