package app.live.video.chat.bonus;

import android.text.Editable;
import android.text.TextWatcher;

import com.torrovex.video.chat.bonus.BonusSettingDialog;

/**
 * Checks the bonus coin amount as it is typed (balance and the 50000 cap, through the dialog's
 * checkCoinAmount, which colours the input and enables the send button).
 */
public class MaxGoldWatcher implements TextWatcher {
    public final BonusSettingDialog dialog;

    public MaxGoldWatcher(BonusSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable != null && editable.length() > 0) {
            dialog.checkCoinAmount(editable.toString());
        }
    }
}
