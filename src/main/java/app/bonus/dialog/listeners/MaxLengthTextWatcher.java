/*
 * Warns the user through a toast when the edited text reaches 70 characters. The before-change and
 * on-change callbacks do nothing.
 */
package app.bonus.dialog.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.chat.room.ToastHelper;
import app.context.AppState;

import com.app.livesdk.R;
import com.torrovex.video.chat.bonus.BonusSettingDialog;

public class MaxLengthTextWatcher implements TextWatcher {
    public final BonusSettingDialog dialog;

    public MaxLengthTextWatcher(BonusSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The check is for equality, so the toast appears each time an edit lands on exactly 70
        // characters, and not at 69 or 71.
        if (s.length() == 70) {
            ToastHelper.showToast(dialog.context, AppState.application.getString(R.string.bonus_new_no_more_70), 1000);
        }
    }
}
