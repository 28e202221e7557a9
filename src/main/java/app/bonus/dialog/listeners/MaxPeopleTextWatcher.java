/*
 * Checks the people count typed into the bonus dialog after each edit. A count above 1000 shows
 * the limit tip and turns bonusNumInput to the dialog's error color, and any other number restores
 * the normal color.
 */
package app.bonus.dialog.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.app.livesdk.R;
import com.torrovex.video.chat.bonus.BonusSettingDialog;

public class MaxPeopleTextWatcher implements TextWatcher {
    public final BonusSettingDialog dialog;

    public MaxPeopleTextWatcher(BonusSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable == null) {
            return;
        }
        String content = editable.toString();
        int people;
        try {
            // Empty or non-numeric text throws NumberFormatException here. It is caught below and
            // the text color is left as it was.
            people = Integer.parseInt(content);
            // 1000 itself is allowed, while 1001 triggers the tip and the error color.
            if (people > 1000) {
                BonusSettingDialog.showTipOf(dialog, R.string.dialog_bonus_task_tip_max_limit_people);
                if (dialog.bonusNumInput != null) {
                    dialog.bonusNumInput.setTextColor(BonusSettingDialog.textColorError);
                }
            } else {
                if (dialog.bonusNumInput != null) {
                    dialog.bonusNumInput.setTextColor(BonusSettingDialog.textColorNormal);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }
}
