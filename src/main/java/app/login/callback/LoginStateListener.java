/*
 * Callback contract for reacting when a user logs in or logs out.
 */
package app.login.callback;

public interface LoginStateListener {
    void onLoggedIn();

    void onLogout();
}
