package app.group.relation;

/**
 * The relation between the current user and another letter user, as the server reports it.
 */
public class UserRelationResult {
    public int followState;
    public int relation;
    public boolean ridHasToSid;
    public boolean sidHasToRid;
    public String remark;
    public int vipLevel;
    public int bubbleId;
    public int primeLevel;
}
