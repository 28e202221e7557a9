/*
 * A final class with no fields or methods; it holds no state.
 */
package app.kit.model;

public final class EmptyHolder {
}
