/*
 * Holds one public, mutable string, taken from the constructor argument.
 */
package app.live.model;

public class TextHolder {
    public String text;

    public TextHolder(String t) {
        this.text = t;
    }
}
