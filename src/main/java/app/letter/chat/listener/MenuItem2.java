/*
 * Holds a menu item id paired with a string resource for its label.
 */
package app.letter.chat.listener;

public class MenuItem2 {
    public int itemId;
    public int labelRes;

    public MenuItem2() {

    }
}
