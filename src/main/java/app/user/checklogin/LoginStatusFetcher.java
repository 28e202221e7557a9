/*
 * Lazily created singleton that sends a CheckLoginStatusRequest and keeps the last accepted
 * LoginStatusConfig. The request callback hops to the main thread through mainHandler, merges a
 * successful result into config and posts config on the default EventBus. For a logged-in user the
 * new object replaces config outright; otherwise five fields are copied into the existing one.
 */
package app.user.checklogin;

import de.greenrobot.event.EventBus;
import android.os.Handler;
import android.os.Looper;

import app.api.UserSession;
import app.net.callback.ResultCallback;

import com.app.common.http.HttpManager;

public class LoginStatusFetcher {

    /**
     * Bound to the main looper, so this class reads and writes config only on the main thread.
     */
    public Handler mainHandler;
    public static LoginStatusFetcher instance;
    public CheckLoginStatusRequest.LoginStatusConfig config;

    /**
     * Created on first call; the null check repeats inside the class lock so two racing callers
     * still get one instance.
     */
    public static LoginStatusFetcher getInstance() {
        if (instance == null) {
            synchronized (LoginStatusFetcher.class) {
                if (instance == null) {
                    instance = new LoginStatusFetcher();
                }
            }
        }
        return instance;
    }

    public LoginStatusFetcher() {
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public void fetchLoginStatus() {
        CheckLoginStatusRequest loginStatusRequest = new CheckLoginStatusRequest(new ResultCallback() {
            @Override
            public void onResult(final int resultCode, final Object data) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A code other than 1, null data or a body of another type posts nothing
                        // and leaves config as it was.
                        if(resultCode == 1 &&
                                data != null &&
                                (data instanceof CheckLoginStatusRequest.LoginStatusConfig)) {
                            CheckLoginStatusRequest.LoginStatusConfig status = (CheckLoginStatusRequest.LoginStatusConfig) data;
                            if(UserSession.AccountManagerHolder.isLoggedIn()) {
                                config = status;
                            } else {
                                if (config == null) {
                                    config = new CheckLoginStatusRequest.LoginStatusConfig();
                                }
                                config.fbStarts = status.fbStarts;
                                config.ext = status.ext;
                                config.type = status.type;
                                config.mobile = status.mobile;
                                config.navigation = status.navigation;
                            }
                            // Subscribers get the config object itself, which in the logged-out
                            // branch is the same instance every time.
                            EventBus.getDefault().post(config);
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(loginStatusRequest);
    }
}
