/*
 * Mutable holder of public counters and an enabled flag, with getters for two of them.
 */
package app.emoji.model;

public class ViewState {
    public int total;
    public int current;
    public int limit;
    public boolean enabled;


    public int getCurrent() {
        return current;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
