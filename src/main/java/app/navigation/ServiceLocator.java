package app.navigation;

/**
 * Process-wide holder of the app's navigator: the Application installs an AudioQueue
 * implementation at start-up, and screens read it here to open pages they don't link to
 * directly.
 */
public class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();

    /**
     * Null until the Application's onCreate sets it.
     */
    public AudioQueue navigator;

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }
}
