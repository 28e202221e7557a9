/*
 * A class with only a constructor taking an int code, and no fields or methods.
 */
package app.chat.message;

public class Placeholder {
    public Placeholder(int code) {
    }
}
