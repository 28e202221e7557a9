package app.syvifen.model;

/**
 * FansInfoRequest fills this from the "data" object together with the tag fields.
 */
public class TagChangeInfo extends TagInfo {
    // 换勋章时间
    public long changeTime;
    // 换勋章所需钻石数量
    public int changeGold;
    public int tagStatus;
    /** 1 once the tag has been handed to the list. */
    public int flag;

    public void setChangeTime(long changeTime) {
        this.changeTime = changeTime;
    }

    public void setChangeGold(int changeGold) {
        this.changeGold = changeGold;
    }
}
