/*
 * An empty class with no fields or methods.
 */
package app.bonus.dialog.listeners;

public class EmptyHolder {
}
