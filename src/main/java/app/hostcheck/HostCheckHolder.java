package app.hostcheck;

/**
 * Process-wide holder; INSTANCE is the only shared copy, and listener stays null until set.
 */
public class HostCheckHolder {
    public static final HostCheckHolder INSTANCE = new HostCheckHolder();

    public Listener listener;

    public interface Listener {
        /** The result of checking a backend host. */
        void onResult(java.net.URL host, Boolean ok);
    }
}
