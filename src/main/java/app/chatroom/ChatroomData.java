/*
 * Plain mutable holder for a chat room's display fields and a numeric type, with no logic.
 */
package app.chatroom;

public class ChatroomData {

    public String title;
    public String name;
    public String url;
    public String avatar;
    public int type;
}
