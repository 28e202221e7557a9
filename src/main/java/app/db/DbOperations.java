/*
 * Declares an empty interface with no methods or constants.
 */
package app.db;

public interface DbOperations {
}
