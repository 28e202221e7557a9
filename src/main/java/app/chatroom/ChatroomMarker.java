/*
 * Empty interface with no methods; implementing it adds no behavior.
 */
package app.chatroom;

public interface ChatroomMarker {
}
