/*
 * Abstract class with no members, usable only as a base type.
 */
package app.analytics2;

public abstract class ReportStore {
}
