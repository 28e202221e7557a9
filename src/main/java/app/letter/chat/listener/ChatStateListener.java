/*
 * Callback with a single boolean for each change of chat state.
 */
package app.letter.chat.listener;

//状态监听
public interface ChatStateListener {
    void onStateChanged(boolean state);
}
