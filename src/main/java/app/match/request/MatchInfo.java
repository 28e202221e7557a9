package app.match.request;

/**
 * One random-match reply, parsed by RandomMatchRequest and shown by RandomMatchFragment.
 */
public class MatchInfo {
    /** Matched user: "uid", "nickname", "face" (avatar URL) and "b_type" (user type). */
    public String uid;
    public String nickname;
    public String avatar;
    public int userType;
    /** "err": 0 matched, 1 no match chance left, 2 no match found this round. */
    public int state;
    /** "num" of "total_num": match progress shown as "count/total". */
    public int matchCount;
    public int matchTotal;
    /** "share_num" of "total_share_num": sharing is offered until the count reaches the limit. */
    public int chanceCount;
    public int chanceLimit;
    /** "share_msg" and "buy_msg": labels of the share and buy buttons. */
    public String shareText;
    public String buyText;
    /** "share_url": the link shared to earn a chance. */
    public String shareUrl;
    /** "share_url_msg": the text shared along with the link. */
    public String shareId;
}
