/*
 * Declares an empty class with no state and no behaviour.
 */
package app.live.dialog.helper;

public class PlaceholderHolder {
}
