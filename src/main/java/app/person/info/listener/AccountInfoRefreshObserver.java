/*
 * Handles the result of saving account info. It ends loading, hides the keyboard and the title's
 * right text, and on success keeps a positive next-edit time and saves. It then reloads the
 * account info from storage and redraws the person view.
 */
package app.person.info.listener;

import androidx.lifecycle.Observer;

import app.api.UserSession;
import app.network.ResponseContext;
import app.person.page.listener.EditInfoListener;

import com.app.person.page.widget.BaseInfoPerson;

public class AccountInfoRefreshObserver implements Observer {
    public final BaseInfoPerson person;

    public AccountInfoRefreshObserver(BaseInfoPerson person) {
        this.person = person;
    }

    @Override
    public void onChanged(Object o) {
        ResponseContext responseContext=(ResponseContext) o;
        person.editFragment.cancelLoading();
        person.editFragment.hideKeyboard();
        // The cast below assumes saveCallback is an EditInfoListener; any other implementation
        // makes it throw.
        if(person.saveCallback!=null){
            ((EditInfoListener) person.saveCallback).setRightVisible(false);
        }
        if (responseContext.resultCode == 1) {
            long time = person.parseNextEditTime(responseContext.resultObj);
            // A zero or negative parsed time leaves birthdayModifyTime unchanged.
            if (time>0) {
                person.accountInfo.birthdayModifyTime = time;
            }
            UserSession.AccountManagerHolder.saveAccountInfo(person.accountInfo);
            person.infoLayout.getVisibility();
        }
        // Runs after success and failure alike, so after a failed save the local edits are
        // replaced by a clone of the stored account info.
        person.accountInfo = UserSession.AccountManagerHolder.getAccountInfo().clone();
        BaseInfoPerson.refreshPerson(person);
        person.showInfo();
    }
}
