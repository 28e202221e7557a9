/*
 * Data holder for one say-hi card: uid, nickname, face, tags, online and match fields, plus an
 * attached VideoDataInfo. countryCode, desc and face start as empty strings rather than null,
 * interestType starts at -1 and the background colour at a fixed hex value. tags, nickname, uid
 * and vid start as null. toString prints most fields under the label SayHiFraBean, leaving out
 * kid, tags and state.
 */
package app.sayhi.bean;

import com.app.live.activity.VideoDataInfo;

import java.util.ArrayList;

public class SayHiBean {
    public String mBgColor = "#FDD632";

    /** Card id from the waterfall's "kid". */
    public int kid;
    public String countryCode = "";
    public String desc = "";
    public String face = "";
    public ArrayList<String> tags;
    public int interestType = -1;

    public int isOnline;
    public int matchProportion;
    public String nickname;
    public int sex;
    public String uid;
    public String vid;
    public int state;

    public VideoDataInfo videoDataInfo;

    public String getFace() {
        return face;
    }

    public String getBgColor() {
        return mBgColor;
    }

    @Override
    public String toString() {
        return "SayHiFraBean{" +
            "mBgColor='" + mBgColor + '\'' +
            ", countryCode='" + countryCode + '\'' +
            ", desc='" + desc + '\'' +
            ", face='" + face + '\'' +
            ", mInterestType=" + interestType +
            ", mIsOnline=" + isOnline +
            ", match_proportion=" + matchProportion +
            ", nickname=" + nickname +
            ", sex=" + sex +
            ", uid=" + uid +
            ", vid=" + vid +
            ", videoDataInfo=" + videoDataInfo +
            '}';
    }
}
