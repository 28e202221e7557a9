/*
 * Passes each emitted AccountInfo to the edit fragment's base info view through setRefesh; any
 * other value type makes the cast throw.
 */
package app.person.page.listener;

import androidx.lifecycle.Observer;

import com.app.person.page.EditInfoFra;
import com.app.user.account.AccountInfo;

public class AccountInfoObserver implements Observer {
    public final EditInfoFra fragment;

    public AccountInfoObserver(EditInfoFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        AccountInfo accountInfo = (AccountInfo) o;
        fragment.binding.baseInfo.setRefesh(accountInfo);
    }
}
