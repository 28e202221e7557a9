/*
 * Plain mutable holder wrapping a single string value, with no logic.
 */
package app.user.login.model;

public class SimpleValue {
    public String value;
}
