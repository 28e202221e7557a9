/*
 * Applies a gender choice delivered as the callback payload. A value equal to the current one is
 * ignored. A new value is stored on the view, redrawn as selected and then saved.
 */
package app.login.visitor;

import android.text.TextUtils;

import app.net.callback.ResultCallback;

import com.app.user.login.view.ui.GenderSelectView;

public class GenderSelectListener implements ResultCallback {

    public final GenderSelectView view;

    public GenderSelectListener(GenderSelectView view) {
        this.view = view;
    }

    @Override
    public void onResult(int i, Object o) {
        // The payload is cast to String, and the int code is not read.
        if (TextUtils.equals(view.gender, (String) o)) {
            return;
        }
        view.gender = (String) o;
        view.refreshSelection();
        view.saveGender();
    }
}
