/*
 * Holds one audience entry as filled by AudienceList.parseList, treats relation as a following
 * flag, and gives a toString that prints each field.
 */
package app.audience.net.model;

import com.live.immsgmodel.BaseContent;

import app.log2.CommonStrings;

public class AudienceBean {
    public String uid;
    public String uname;
    public String face;
    public int isVerified;
    public int level;
    public BaseContent.VipLevelInfo vipLevelInfo;
    public String headEffectUrl;
    public String cnt;
    public String sex;
    public int relation;
    public String wornBadge;

    public boolean isFollowing() {
        // Only relation value 1 counts as following; any other value, including the default 0,
        // gives false.
        return relation == 1;
    }

    @Override
    public String toString() {
        // Labels follow the JSON keys, such as is_verified and worn_badge, rather than the field
        // names. Each value, ints included, is wrapped in single quotes, so level 5 prints as
        // level='5'.
        final StringBuilder sb = CommonStrings.newBuilder("AudienceBean{");
        sb.append("uid='").append(uid).append('\'');
        sb.append(", uname='").append(uname).append('\'');
        sb.append(", face='").append(face).append('\'');
        sb.append(", is_verified='").append(isVerified).append('\'');
        sb.append(", level='").append(level).append('\'');
        sb.append(", viplevel='").append(vipLevelInfo).append('\'');
        sb.append(", cnt='").append(cnt).append('\'');
        sb.append(", sex='").append(sex).append('\'');
        sb.append(", relation='").append(relation).append('\'');
        sb.append(", worn_badge='").append(wornBadge).append('\'');
        sb.append(", headEffecturl='").append(headEffectUrl).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
