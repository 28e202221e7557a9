/*
 * Plain holder for a single badge count value, with no checks.
 */
package app.family.model;

public class BadgeCount {
    public int count;
}
