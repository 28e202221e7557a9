/*
 * Login runner whose startLogin, doLogin and onActivityResult do nothing. login() still reports,
 * notifies 3 and queues LoginCheckTask, but no request is sent. Its startLogin also skips the base
 * class's timing.
 */
package app.login.flow;

import android.app.Activity;
import android.content.Intent;

import app.net.callback.ResultCallback;

import com.app.user.account.AccountInfo;

public class SilentLoginFlow extends LoginFlow {
    @Override
    public void startLogin(final Activity activity, final AccountInfo accountInfo, final ResultCallback callback, boolean needNotifyWait) {

    }

    @Override
    public void doLogin(final AccountInfo account) {

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

    }
}
