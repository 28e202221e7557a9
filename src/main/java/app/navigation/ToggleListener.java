/*
 * Callback receiving a single on/off state through onToggled.
 */
package app.navigation;

public interface ToggleListener {
    public void onToggled(boolean on);
}
