/*
 * Creates one FilterManager lazily, using double-checked locking on the volatile instance field.
 * Building it resets the registry to ids 1–9 through a new DefaultFilter. isAllowed reaches that
 * filter through the wrapper.
 */
package app.filter;

public class FilterManager {

    public final FilterWrapper filter;

    public static volatile FilterManager instance = null;

    public FilterManager() {
        DefaultFilter filter1 = new DefaultFilter();
        filter = new FilterWrapper(filter1);
    }

    public static FilterManager getInstance() {
        if (instance == null) {
            synchronized (FilterManager.class) {
                if (instance == null) {
                    instance = new FilterManager();
                }
            }
        }
        return instance;
    }

    public boolean isAllowed(int typeId) {
        return filter.defaultFilter.isAllowed(typeId);
    }
}
