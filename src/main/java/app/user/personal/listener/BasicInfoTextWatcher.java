/*
 * Enables the title bar's right text only when the typed nickname is non-empty and differs from
 * the session account's nickname. For example, clearing the field or retyping the current name
 * disables it.
 */
package app.user.personal.listener;

import android.text.TextUtils;

import app.config.EmptyTextWatcher;
import app.api.UserSession;
import com.app.user.personal.activity.BasicInfoActivity;

/**
 * 文本监听 - 控制保存按钮状态
 */
public class BasicInfoTextWatcher extends EmptyTextWatcher {
    public final BasicInfoActivity activity;

    public BasicInfoTextWatcher(BasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean enabled = !TextUtils.isEmpty(s) && !TextUtils.equals(s, UserSession.instance.getAccount().nickname);
        activity.titleView.setRightTextEnable(enabled);
    }
}
