/*
 * Revalidates the nickname on each edit and debounces a delayed message 1 to FillInfoAct's
 * handler.
 */
package app.user.login.bindphone.callback;

import android.text.TextUtils;

import app.config.EmptyTextWatcher;
import app.log2.CommonStrings;
import com.app.user.login.view.activity.bindphone.FillInfoAct;

public class FillInfoTextWatcher extends EmptyTextWatcher {

    public final FillInfoAct activity;

    public FillInfoTextWatcher(FillInfoAct activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = CommonStrings.textOf(this.activity.nicknameInput);
        FillInfoAct act = this.activity;
        // At least two characters are needed: "a" gives false and "ab" gives true.
        act.nicknameValid = !TextUtils.isEmpty(text) && text.length() >= 2;
        act.updateNextButton();
        FillInfoAct act2 = this.activity;
        // Dropping the pending message restarts the 500 ms wait, so a burst of typing yields a
        // single message 500 ms after the last change.
        if (act2.handler.hasMessages(1)) {
            act2.handler.removeMessages(1);
        }
        act2.handler.sendEmptyMessageDelayed(1, 500L);
    }
}
