package base.live.room.core.chat;

import com.torrovex.video.chat.activity.ChatFraBase;

/**
 * Carries out the actions room web pages ask for in the room's chat fragment.
 */
public class H5ActionListener {
    public final ChatFraBase base;

    public H5ActionListener(ChatFraBase base) {
        this.base = base;
    }

    public void onAction(int type, String key) {
        base.handleH5Action(type, key);
    }
}
