/*
 * Mutable holder for two strings, set at construction and reassignable afterwards.
 */
package app.fans.model;

public class WelviLioPair {
    public String first;
    public String second;

    public WelviLioPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
