package com.app.user.account.social.view.BO;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A social (SNS) account bound to, or being bound to, the user's account: which network
 * (snsName), the app user id, the id and name on that network, its link and token, the bind
 * status ("1" bound, "3" invalid) and whether it is shown publicly. The same fields as the stored
 * DBSnsAcPo; the other setters and getters are the names some callers give these fields. Passed
 * between screens as a Parcelable.
 */
public class SnsAccountBO implements Parcelable {
    public String snsName;
    /** The app user id (kept in the local table), the link and the token; empty unless set. */
    public String uid = "";
    public String snsUid;
    public String userName;
    public String snsLink = "";
    public String snsAccessToken = "";
    public String bindStatus;
    public String isPublic;
    public int isRealMobile;
    public String extra;
    public String verifyCode;
    public String avatarUrl;
    /** Profile details sent with a bind report; empty unless set. */
    public String work = "";
    public String school = "";
    public String interest = "";

    public SnsAccountBO() {
    }

    public SnsAccountBO(String snsName, String uid, String snsUid, String userName, String snsLink,
                        String snsAccessToken, String bindStatus, String isPublic, String extra) {
        this.snsName = snsName;
        this.uid = uid;
        this.snsUid = snsUid;
        this.userName = userName;
        this.snsLink = snsLink;
        this.snsAccessToken = snsAccessToken;
        this.bindStatus = bindStatus;
        this.isPublic = isPublic;
        this.extra = extra;
    }

    public String getSnsName() { return snsName; }
    public void setSnsName(String snsName) { this.snsName = snsName; }
    public void setPlatform(String snsName) { this.snsName = snsName; }
    public void setLoginType(String snsName) { this.snsName = snsName; }

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getAccountId() { return uid; }

    /**
     * The id on the network (sent and listed as bind_uid): for a phone account the formatted number,
     * for e-mail the address.
     */
    public String getSnsUid() { return snsUid; }
    public String getPhoneNumber() { return snsUid; }
    public void setSnsUid(String snsUid) { this.snsUid = snsUid; }
    public void setSnsId(String snsUid) { this.snsUid = snsUid; }
    public void setUserId(String snsUid) { this.snsUid = snsUid; }
    public void setEmail(String snsUid) { this.snsUid = snsUid; }

    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public void setUsername(String userName) { this.userName = userName; }
    public void setSnsNickname(String userName) { this.userName = userName; }
    public void setDisplayName(String userName) { this.userName = userName; }

    public String getSnsLink() { return snsLink; }
    public String getUrl() { return snsLink; }
    public void setSnsLink(String snsLink) { this.snsLink = snsLink; }
    public void setHomeUrl(String snsLink) { this.snsLink = snsLink; }
    public void setProfileUrl(String snsLink) { this.snsLink = snsLink; }

    public String getSnsAccessToken() { return snsAccessToken; }
    public String getToken() { return snsAccessToken; }
    public void setSnsAccessToken(String token) { this.snsAccessToken = token; }
    public void setAccessToken(String token) { this.snsAccessToken = token; }
    public void setToken(String token) { this.snsAccessToken = token; }

    public String getBindStatus() { return bindStatus; }
    public void setBindStatus(String bindStatus) { this.bindStatus = bindStatus; }
    public void setBindState(String bindStatus) { this.bindStatus = bindStatus; }

    public String getIsPublic() { return isPublic; }
    public String getPublicFlag() { return isPublic; }
    public String getShowFlag() { return isPublic; }
    public void setIsPublic(String isPublic) { this.isPublic = isPublic; }

    /** 1 when a bound phone number is the user's real mobile number. */
    public int getIsRealMobile() { return isRealMobile; }
    public void setIsRealMobile(int isRealMobile) { this.isRealMobile = isRealMobile; }

    public void setVerifyCode(String verifyCode) { this.verifyCode = verifyCode; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }

    public String getWork() { return work; }
    public String getSchool() { return school; }
    public String getInterest() { return interest; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(new String[] {snsName, uid, snsUid, userName, snsLink, snsAccessToken, bindStatus,
                isPublic, extra, verifyCode, avatarUrl, work, school, interest});
        dest.writeInt(isRealMobile);
    }

    public static final Creator<SnsAccountBO> CREATOR = new Creator<SnsAccountBO>() {
        @Override
        public SnsAccountBO createFromParcel(Parcel in) {
            String[] v = in.createStringArray();
            SnsAccountBO bo = new SnsAccountBO(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8]);
            bo.verifyCode = v[9];
            bo.avatarUrl = v[10];
            bo.work = v[11];
            bo.school = v[12];
            bo.interest = v[13];
            bo.isRealMobile = in.readInt();
            return bo;
        }

        @Override
        public SnsAccountBO[] newArray(int size) {
            return new SnsAccountBO[size];
        }
    };
}
