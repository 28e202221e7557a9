package app.api.login.state;

import app.api.UserSession;

/**
 * Keeps the login state of the session up to date when a login completes.
 */
public class LoginStateStore {

    /**
     * Records now as the time of the last successful login.
     */
    public void onLogin() {
        UserSession.loginTimeMillis = System.currentTimeMillis();
    }

    public static class Holder {
        public static final LoginStateStore instance = new LoginStateStore();
    }
}
