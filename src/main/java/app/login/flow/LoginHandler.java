/*
 * Contract for login runners: starting a login, initializing with a Context and receiving activity
 * results. LoginFlow implements it, and logout reaches each runner through it.
 */
package app.login.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.net.callback.ResultCallback;

import com.app.user.account.AccountInfo;
import com.app.user.login.presenter.ILoginRunner;

public interface LoginHandler extends ILoginRunner {
    void startLogin(final Activity activity, final AccountInfo accountInfo, final ResultCallback callback, boolean needNotifyWait);

    void init(Context context);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
