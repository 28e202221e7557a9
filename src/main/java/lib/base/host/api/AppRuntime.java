package lib.base.host.api;

/**
 * Holds the app-wide runtime listener (the Application registers itself in onCreate).
 */
public class AppRuntime {

    private static final AppRuntime INSTANCE = new AppRuntime();

    /**
     * The registered listener; null until the Application sets it.
     */
    public Listener listener;

    public static AppRuntime getInstance() {
        return INSTANCE;
    }

    /**
     * Answers questions about the running app's build.
     */
    public interface Listener {
        String getAppFlavor();

        boolean isDebugEnabled();
    }
}
