/*
 * Lifecycle listener that ends one Snapchat login attempt. Each of its three events first detaches
 * it. onHidden then tries to pick up an existing session, while onShown and onClosed report
 * failure and record an event.
 */
package app.login.snapchat;

import android.content.Context;

import app.context.AppState;
import app.kit.listener.Listeners;

public class SnapchatLoginCallback implements Listeners.LifecycleListener {
    public final SnapchatLogin snapchatLogin;
    public final Context context;

    public SnapchatLoginCallback(SnapchatLogin snapchatLogin, Context context) {
        this.snapchatLogin = snapchatLogin;
        this.context = context;
    }

    @Override
    public void onShown() {
        // Detaching first means later lifecycle events no longer reach this listener.
        SnapchatLogin.detachListener(snapchatLogin, context);
        SnapchatLogin.notifyLoginFailed(snapchatLogin);
        AppState.onEvent(500, 8, "login onLogout");
    }

    @Override
    public void onHidden() {
        SnapchatLogin.detachListener(snapchatLogin, context);
        snapchatLogin.tryExistingSession(context);
    }

    @Override
    public void onClosed() {
        SnapchatLogin.detachListener(snapchatLogin, context);
        SnapchatLogin.notifyLoginFailed(snapchatLogin);
        AppState.onEvent(500, 8, "login failed");
    }
}
