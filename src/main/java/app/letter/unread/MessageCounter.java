package app.letter.unread;

/**
 * The unread counts and new-message flags of the letter badges, kept for the session and zeroed
 * on logout.
 */
public class MessageCounter {

    /** The one counter of the process. */
    public static class HOLDER {
        public static final MessageCounter instance = new MessageCounter();
    }

    public int unreadChatCount;
    public int unreadGreetCount;
    public int unreadNoticeCount;
    public boolean hasNewChat;
    public boolean hasNewNotice;
}
