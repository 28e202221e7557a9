/*
 * Shows the save text in the title bar when the edited text changes to a new non-empty value.
 */
package app.person.info.listener;

import android.text.TextUtils;
import android.view.View;

import app.config.EmptyTextWatcher;

import com.app.person.page.widget.BaseInfoPerson;
import app.person.page.listener.EditInfoListener;

public class NicknameTextWatcher extends EmptyTextWatcher {
    public final BaseInfoPerson person;

    public NicknameTextWatcher(BaseInfoPerson person) {
        this.person = person;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (person.saveCallback == null) {
            return;
        }
        if (TextUtils.equals(s, person.birthdayValue) || TextUtils.isEmpty(s)) {
            return;
        }
        ((EditInfoListener) person.saveCallback).fragment.binding.titleView.setRightTextVisibility(View.VISIBLE);
        // Remembering s means that retyping the same value, or clearing the field, leaves the
        // title alone; typing "ab" after "a" shows it.
        person.birthdayValue = s;
    }
}
