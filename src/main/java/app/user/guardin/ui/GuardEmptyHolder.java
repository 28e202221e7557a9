/*
 * Declares an empty class with no fields or methods.
 */
package app.user.guardin.ui;

public class GuardEmptyHolder {
}
