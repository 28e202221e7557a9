package social.login.error;

/**
 * Stand-in for the social-network SDK's login error (the SDK is not served here): a code and a
 * message.
 */
public class LoginError {
    public int code;
    public String message;

    @Override
    public String toString() {
        return "LoginError{code=" + code + ", message='" + message + "'}";
    }
}
