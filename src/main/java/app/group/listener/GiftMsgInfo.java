package app.group.listener;

/**
 * The gift carried by a gift letter: the sender's rest coins, expiry, added experience, head image
 * and the gift's details.
 */
public class GiftMsgInfo {
    public int restCoin;
    public String expire;
    public String addExg;
    public String senderHeadImageUrl;
    public String code;
    public GiftDetail giftDetail;

    /**
     * One gift: id, name, description, price, animation type and images.
     */
    public static class GiftDetail {
        public String id;
        public String name;
        public String disc;
        public String gold;
        public int animationType;
        public String img;
        public String giftImage;
        public String resourceId;
    }
}
