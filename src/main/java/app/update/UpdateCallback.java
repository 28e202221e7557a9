package app.update;

/**
 * Carries no methods. UpdateManager casts it to BaseActivity$UpdateListener for every
 * notification.
 */
public interface UpdateCallback {
    // 在子线程调用，因此注意callee线程安全
}
