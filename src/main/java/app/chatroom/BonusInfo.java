package app.chatroom;

/**
 * The result of grabbing a room bonus (lucky bag): what kind of grab, the coins, who sent it and
 * where its links go.
 */
public class BonusInfo {
    public int type;
    public int gold;
    public String sponsorFace;
    public String roomId;
    public int amount;
    public String id;
    public String anchorName;
    public String nickname;
    public String linkUrl;
    public String resultUrl;
}
