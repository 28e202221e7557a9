package app.bonus.dialog.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.torrovex.video.chat.bonus.BonusSettingDialog;

public class SubmitOnEnterListener implements TextView.OnEditorActionListener {
    public final BonusSettingDialog dialog;

    public SubmitOnEnterListener(BonusSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // The key check needs ACTION_DOWN so the matching key-up doesn't submit a second time.
        if (actionId == EditorInfo.IME_ACTION_SEND
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            BonusSettingDialog.submitBonusOf(dialog);
            // Returning true consumes the action so the IME doesn't also handle it.
            return true;
        }
        return false;
    }
}
