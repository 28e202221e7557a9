package app.live.chat.room.message;

/**
 * Posted on the event bus when the live room's root layout changes height (e.g. the keyboard
 * opens): delta is the new height minus the old, negative when it shrank.
 */
public class LayoutHeightChangedEvent {
    public final int delta;

    public LayoutHeightChangedEvent(int delta) {
        this.delta = delta;
    }
}
