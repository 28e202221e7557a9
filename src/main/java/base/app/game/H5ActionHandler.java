package base.app.game;

import java.util.ArrayList;
import java.util.List;

import base.live.room.core.chat.H5ActionListener;

/**
 * Holds the actions room web pages may ask for and hands each request to the room's listener.
 */
public class H5ActionHandler {
    public final List<H5Action> actions = new ArrayList<>();
    public H5ActionListener listener;

    /** Passes an action a web page asked for, with its key, to the listener. */
    public void handleAction(int type, String key) {
        if (listener != null) {
            listener.onAction(type, key);
        }
    }

    /** The same as handleAction, as the star page calls it with the room's host id. */
    public void handle(int type, String key, String anchorUid) {
        handleAction(type, key);
    }
}
