/*
 * Accepts a boolean in its constructor but stores nothing, so instances carry no state.
 */
package app.live.model;

public class FlagHolder {
    public FlagHolder(boolean f) {
    }
}
