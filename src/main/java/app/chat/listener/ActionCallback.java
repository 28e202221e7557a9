/*
 * Declares one callback that receives a selected position as an int.
 */
package app.chat.listener;

public interface ActionCallback {
    void onSelect(int position);
}
