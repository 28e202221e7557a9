package app.letter.chat;

public class LetterChatHelper {
    public static LetterChatHelper instance;
    /**
     * Starts as a do-nothing implementation, so impl is non-null as soon as the helper exists.
     */
    public LetterCallback impl = new NoOpChatCallback();

    public static LetterChatHelper getInstance() {
        if (instance == null) {
            synchronized (LetterChatHelper.class) {
                instance = new LetterChatHelper();
            }
        }
        return instance;
    }
}
