// Stand-in for the IM client SDK (io.rong.*), which no registry serves. Own code, written from the
// app's callers.
package io.rong.imlib.model;

/**
 * A conversation of the IM client; the app uses only its type.
 */
public class Conversation {

    /**
     * Kind of conversation. The app relies on the ordinals (1 private, 3 group, 4 chat room) and
     * stores them in notification JSON, so the order must not change; NONE and DISCUSSION hold
     * ordinals 0 and 2.
     */
    public enum ConversationType {
        NONE,
        PRIVATE,
        DISCUSSION,
        GROUP,
        CHATROOM,
        SYSTEM
    }
}
