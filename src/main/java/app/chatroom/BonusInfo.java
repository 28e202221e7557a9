package app.chatroom;

/**
 * The result of grabbing a room bonus (lucky bag): what kind of grab, the coins, who sent it and
 * where its links go.
 */
public class BonusInfo {
    // as the grab request fills it
    public int grabType;
    public int gold;
    public int remainGold;
    public String sponsorFace;
    public String sponsorNickname;
    public String sponsorLink;
    public String link;
    public String roomId;

    // as the bonus dialog reads it
    public int type;
    public int amount;
    public String id;
    public String anchorName;
    public String nickname;
    public String linkUrl;
    public String resultUrl;
}
