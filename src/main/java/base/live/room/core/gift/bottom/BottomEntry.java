package base.live.room.core.gift.bottom;

/**
 * An entry of the live room's bottom bar: its type and its position in the bar.
 */
public class BottomEntry {
    public int type;
    public int position;
}
