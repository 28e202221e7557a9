/*
 * Text watcher that caps the invite text at 80 characters by trimming the newest input, then shows
 * the count as n/80.
 */
package vcall.invite.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.torrovex.video.chat.vcall.sevencontrol.ui.VcallInviteEditDialog;

/**
 * 输入限制：超过80个字符时删除光标前多出的字符，并更新字数显示
 */
public class InviteInputLimitWatcher implements TextWatcher {
    private final VcallInviteEditDialog dialog;

    public InviteInputLimitWatcher(VcallInviteEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        dialog.sendState = start + count; // 记录当前输入位置
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Characters go from just before the end of the last insertion. Pasting 5 chars at index
        // 10 into 78 gives sendState 15, so indices 14, 13 and 12 are removed and 2 pasted chars
        // stay. At position 0 the loop stops, leaving the text over 80.
        while (s.length() > 80) {
            if (dialog.sendState <= 0) {
                break;
            }
            dialog.sendState--;
            s.delete(dialog.sendState, dialog.sendState + 1);
        }
        dialog.numText.setText(s.length() + "/80");
    }
}
