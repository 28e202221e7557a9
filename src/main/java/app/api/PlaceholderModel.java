/*
 * An empty class with no fields or methods.
 */
package app.api;

public class PlaceholderModel {
}
