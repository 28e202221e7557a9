/*
 * Worker that LoginFlow.login puts on the shared executor. It refreshes the stored credentials if
 * config is enabled and the store asks for it, loads the host list, and then runs the flow's
 * doLogin off the caller's thread.
 */
package app.login.flow;

import app.live.errortoast.LoginConfig;
import app.prefs2.ConfigHolder;

import com.app.user.account.AccountInfo;
import com.ralviria.recordlib.service.util.LogHelper;

public class LoginCheckTask implements Runnable {
    public final AccountInfo account;
    public final LoginFlow flow;

    public LoginCheckTask(final LoginFlow flow, final AccountInfo account){
        this.flow = flow;
        this.account = account;
    }

    @Override
    public void run() {
        if(ConfigHolder.enabled && LoginConfig.credentialStore.needsRefresh(true)){
            LoginConfig.credentialStore.refresh();
        }
        flow.initLoginHost();
        flow.doLogin(account);
        // Time is measured from the static start that login() set.
        LogHelper.d("b.a.j0.k.a", "CM login time consume : " + (System.currentTimeMillis() - LoginFlow.loginStartTime));
    }
}
