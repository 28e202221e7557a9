package base.live.room.core.gift.bottom;

/**
 * A world gift waiting for the message it is sent with.
 */
public class WorldGiftItem {
    public String giftId;
}
