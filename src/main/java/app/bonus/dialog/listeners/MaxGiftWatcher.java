/*
 * Checks the gift-count field after each edit. A parsed value above 500 shows the gift limit tip
 * and turns giftNumInput to the error color, and any other number restores the normal color.
 */
package app.bonus.dialog.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.app.livesdk.R;
import com.torrovex.video.chat.bonus.BonusSettingDialog;

public class MaxGiftWatcher implements TextWatcher {
    public final BonusSettingDialog dialog;

    public MaxGiftWatcher(BonusSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Empty or non-numeric text makes parseInt throw; the exception is printed and the color is
     * left as it was. For example, "501" shows the tip in the error color, "500" restores the
     * normal color, and clearing the field keeps whichever color was last set.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s == null) return;
        String text = s.toString();
        try {
            int value =  Integer.parseInt(text);
            if (value > 500) {
                BonusSettingDialog.showTipOf(dialog, R.string.dialog_bonus_task_tip_max_limit_gift);
                // giftNumInput is null-checked before recoloring, but the tip is shown regardless.
                if (dialog.giftNumInput != null) {
                    dialog.giftNumInput.setTextColor(BonusSettingDialog.textColorError);
                }
            } else {
                if (dialog.giftNumInput != null) {
                    dialog.giftNumInput.setTextColor(BonusSettingDialog.textColorNormal);
                }
            }
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
    }
}
