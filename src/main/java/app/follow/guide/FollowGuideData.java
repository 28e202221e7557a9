/*
 * Plain fields vid, uid, nickname and guideType, with no behaviour.
 */
package app.follow.guide;

public class FollowGuideData {
    public String vid;
    public String uid;
    public String nickname;
    public int guideType;
}
