/*
 * Pair of integer start and end values, with no checks.
 */
package app.family.model;

public class Range {
    public int start;
    public int end;
}
