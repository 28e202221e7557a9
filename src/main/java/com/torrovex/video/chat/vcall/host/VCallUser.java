/*
 * Holds one call participant's profile and call state, filled field by field or from a JSON object
 * through fromJson. The natural order puts users with verify type 3 or 6 first, then larger
 * contribution first, then larger currentExp first, and compareTo chains compareVerifyType and
 * compareContribution to get there. Equality and hashing use only uid, compared without case, so
 * two objects whose uids differ only in case count as the same user in sets and maps.
 */
package com.torrovex.video.chat.vcall.host;

import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VCallUser implements Comparable {
    public static boolean sEnabled = true;
    public String uid = "";
    public String nickname = "";
    public String faceUrl = "";
    public String regType;
    public long currentExp;
    public String verifyType = "0";
    public String contribution = "0";
    public String level = "0";
    public String sort;
    public boolean forceStop = false;
    public boolean mute = false;
    public long startTs;
    public boolean isVcallIng = false;
    public boolean cameraOpen = true;
    public SpannableStringBuilder searchName;
    public boolean isSpecial = false;
    public int index;
    public int position = -1;
    public int type = 2;
    public UserStatus userStatus = UserStatus.IS_CLOSED;
    public boolean isPending;
    public long groupDivideDiamond = 0L;
    public List<String> contributionTop3 = new ArrayList<>();

    public int anchorLevel;


    public String getOtherInfo() {
        return "-";
    }

    /**
     * Reads only uid, nickname, faceUrl, mute, cameraopen, start_ts and index, and every other
     * field keeps its declared default. Missing keys give empty strings and zeros, so JSON without
     * cameraopen yields cameraOpen false even though the field defaults to true.
     */
    public static VCallUser fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }

        VCallUser vCallUser = new VCallUser();
        vCallUser.uid = json.optString("uid");
        vCallUser.nickname = json.optString("nickname");
        vCallUser.faceUrl = json.optString("faceUrl");
        vCallUser.mute = json.optInt("mute") == 1;
        vCallUser.cameraOpen = json.optInt("cameraopen") == 1;
        vCallUser.startTs = json.optLong("start_ts");
        vCallUser.index = json.optInt("index");
        return vCallUser;
    }

    public static enum UserStatus {
        IS_CLOSED,
        IS_ACCEPT,
        IS_CONNECTED;
    }

    /**
     * Parses both verifyType strings, so each must hold a decimal integer or parseInt throws
     * NumberFormatException. Returns -1 when only this user has a high type, 1 when only the other
     * does, and 0 when both or neither do.
     */
    public final int compareVerifyType(VCallUser another) {
        Integer verifyTypeInt1 = Integer.parseInt(verifyType);
        Integer verifyTypeInt2 = Integer.parseInt(another.verifyType);

        if (isHighVerifyType(verifyTypeInt1) && isHighVerifyType(verifyTypeInt2)) {
            return 0;
        } else if (!isHighVerifyType(verifyTypeInt1) && isHighVerifyType(verifyTypeInt2)) {
            return 1;
        } else if (isHighVerifyType(verifyTypeInt1) && !isHighVerifyType(verifyTypeInt2)) {
            return -1;
        }
        return 0;
    }

    /**
     * Sorts ascending into display order, so a negative result puts this user first. Example: with
     * the same verify group and contribution, currentExp 500 against 200 gives -1, 200 against 500
     * leaves result at its initial 1, and equal values give 0. The argument must be a VCallUser or
     * the cast throws ClassCastException.
     */
    @Override
    public int compareTo(Object another) {
        int result = 1;
        VCallUser callUser = (VCallUser) another;
        if (this == another) {
            return 0;
        }

        if (compareVerifyType(callUser) == 0) {
            if (compareContribution(callUser) == 0) {
                Long longCurrentExp = this.currentExp;
                Long b = callUser.currentExp;
                Long longSub = longCurrentExp - b;
                if (longSub > 0L) {
                    result = -1;
                } else if (longSub >= 0L) {
                    result = 0;
                }
            } else {
                result = compareContribution(callUser);
            }
        } else {
            result = compareVerifyType(callUser);
        }

        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VCallUser)) return false;
        VCallUser that = (VCallUser) o;
        return uid.equalsIgnoreCase(that.uid);
    }

    @Override
    public int hashCode() {
        // Folds each char the way equalsIgnoreCase does, so uids equal under equals() hash alike.
        int h = 0;
        for (int i = 0; i < uid.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(uid.charAt(i)));
        }
        return h;
    }

    @Override
    public String toString() {
        return "VCallUser{"
                + "uid='" + uid + '\''
                + ", nickname='" + nickname + '\''
                + ", face='" + faceUrl + '\''
                + ", reg_type='" + regType + '\''
                + ", verify_type='" + verifyType + '\''
                + ", contribution='" + contribution + '\''
                + ", level='" + level + '\''
                + ", sort='" + sort + '\''
                + ", forcestop=" + forceStop
                + ", isVcallIng=" + isVcallIng
                + ", searchName=" + searchName
                + ", IsSpecial=" + isSpecial
                + ", type=" + type
                + ", currentExp=" + currentExp
                + ", userStatus=" + userStatus
                + ", group_divide_diamond=" + groupDivideDiamond
                + ", contribution_top3=" + contributionTop3
                + ", anchorlevel=" + anchorLevel
                + ", otherInfo = {" + getOtherInfo() + "}"
                + '}';
    }

    /**
     * Treats verify types 3 and 6 as the high group; every other value falls in the low group.
     */
    public final boolean isHighVerifyType(Integer type) {
        return type == 3 || type == 6;
    }

    /**
     * Parses both contribution strings as longs, which throws NumberFormatException on non-numeric
     * text, and ranks the larger value first. Example: "120" against "80" gives -1, and "80"
     * against "120" gives 1.
     */
    public final int compareContribution(VCallUser another) {
        int result;
        Long contributionInt1 = Long.parseLong(this.contribution);
        Long contributionInt2 = Long.parseLong(another.contribution);

        if (contributionInt1 - contributionInt2 > 0) {
            result = -1;
        } else if (contributionInt1 - contributionInt2 < 0) {
            result = 1;
        } else {
            result = 0;
        }

        return result;
    }

    public void setVcallIng(boolean vcallIng) {
        isVcallIng = vcallIng;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
