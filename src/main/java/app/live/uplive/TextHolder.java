/*
 * Mutable holder for a single text string, with no logic of its own.
 */
package app.live.uplive;

public class TextHolder {
    public String text;
}
