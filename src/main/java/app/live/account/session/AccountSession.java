package app.live.account.session;

import app.api.UserSession;

import com.app.user.account.AccountInfo;

/**
 * What the live engines need of the signed-in account: its region (country code). holder.get()
 * reads it from the current account.
 */
public class AccountSession {
    public static final Holder holder = new Holder();

    public String regionCode = "";

    /** Gives the session of the current account. */
    public static class Holder {
        public AccountSession get() {
            AccountSession session = new AccountSession();
            AccountInfo account = UserSession.instance.getAccountInfo();
            if (account != null && account.countryCode != null) {
                session.regionCode = account.countryCode;
            }
            return session;
        }
    }
}
