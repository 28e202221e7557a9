/*
 * On every text change it marks the trimmed nickname valid when it has at least two characters and
 * refreshes the Next button. It then drops any pending message 1 and posts a new one 500 ms ahead,
 * so the handler gets message 1 only after typing pauses for that long.
 */
package app.user.datum.callback;

import android.text.TextUtils;

import app.config.EmptyTextWatcher;
import app.log2.CommonStrings;

import com.app.user.datum.activity.NickNameWriteActivity;

/**
 * Validates the nickname input and schedules a delayed check.
 */
public class NickNameTextWatcher extends EmptyTextWatcher {

    public final NickNameWriteActivity activity;

    public NickNameTextWatcher(NickNameWriteActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String nickname = CommonStrings.trimmedText(activity.nameEdit);
        activity.nameValid = !TextUtils.isEmpty(nickname) && nickname.length() >= 2;
        activity.refreshNextButton();

        if (activity.handler.hasMessages(1)) {
            activity.handler.removeMessages(1);
        }

        activity.handler.sendEmptyMessageDelayed(1, 500);
    }
}
