package app.config;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The login flow's screens, held weakly so that a finished login can close them all at once.
 */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();

    public List<WeakReference> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }
}
