/*
 * Callback pair for accepting or rejecting a chat action.
 */
package app.letter.chat;

public interface ChatActionListener {
    void onAccept();

    void onReject();
}
