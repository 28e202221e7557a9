package app.login.request2;

/**
 * Marker interface of the login request manager.
 */
public interface RequestTag {
}
