package app.config;

/**
 * Marks the app's activities and fragments that take part in its screen callbacks
 * (BaseActivity, SplashActivity, BaseFra).
 */
public interface ActivityCallback {
}
