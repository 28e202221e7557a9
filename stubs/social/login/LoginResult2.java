package social.login;

/**
 * Stand-in for the social-network SDK's access token (the SDK is not served here): the account
 * and token of a login, which save() keeps as the current one.
 */
public class LoginResult2 {
    /** The token saved last; null before any login. */
    public static LoginResult2 current;

    public String account;
    public String token;

    /** Keeps this result as the current login. */
    public void save() {
        current = this;
    }
}
