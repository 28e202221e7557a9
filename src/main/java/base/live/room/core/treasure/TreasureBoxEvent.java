package base.live.room.core.treasure;

/**
 * A treasure box's start, update, end or close in a live room; content is the box's message
 * (a TreasureboxMsgContent when the box is shown).
 */
public class TreasureBoxEvent {
    public Object content;
}
