/*
 * On a successful result (code 1), stores a changed gender in the account info, flags it as
 * modified and calls confirmChange(2); other codes and an unchanged gender do nothing.
 */
package app.person.info.listener;

import android.text.TextUtils;

import app.net.callback.ResultCallback;

import com.app.person.page.widget.BaseInfoPerson;

public class UserInfoUpdateCallback implements ResultCallback {
    public final BaseInfoPerson person;

    public UserInfoUpdateCallback(BaseInfoPerson person) {
        this.person = person;
    }

    @Override
    public void onResult(int code, Object result) {
        if (code == 1) {
            // String.valueOf turns a null result into the text "null".
            String formerValue = String.valueOf(result);
            if (TextUtils.equals(person.accountInfo.gender, formerValue)) {
                return;
            }
            person.accountInfo.gender = formerValue;
            person.accountInfo.isGenderHasModify = 1;
            person.confirmChange(2);
        }
    }
}
