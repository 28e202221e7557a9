package app.config;

/**
 * Switch for thinning the chat room's two high-frequency message sub types to one per 200 ms
 * (IMChatManager checks it for each incoming room message). On unless turned off.
 */
public class ChatroomThrottle {
    public static ChatroomThrottle instance;
    public volatile boolean enabled = true;

    public static ChatroomThrottle getInstance() {
        if (instance == null) {
            synchronized (ChatroomThrottle.class) {
                if (instance == null) {
                    instance = new ChatroomThrottle();
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
