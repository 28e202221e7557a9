/*
 * Declares an empty class with no fields or methods.
 */
package app.manager.misc;

public class ManagerPlaceholder {
}
