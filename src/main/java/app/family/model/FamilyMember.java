/*
 * Parses a family member from JSON and gives members identity by uid, so collections treat two
 * records with the same uid as one.
 */
package app.family.model;

import org.json.JSONObject;

public class FamilyMember {
    public String uid;
    public String face;
    public String nickname;
    public String gagTime;
    public String gagName;
    public String gagUid;
    public boolean isSuper = false;
    public int level;

    public static FamilyMember fromJson(JSONObject jsonObj) {
        if (jsonObj == null)
            return null;

        try {
            FamilyMember member = new FamilyMember();
            member.uid = jsonObj.optString("uid");
            member.face = jsonObj.optString("face");
            member.nickname = jsonObj.optString("nickname");
            jsonObj.optString("c");
            member.gagTime = jsonObj.optString("gagtime");
            member.gagName = jsonObj.optString("gagname");
            member.gagUid = jsonObj.optString("gaguid");
            // Only the value 1 makes isSuper true; a missing key reads as 0.
            member.isSuper = jsonObj.optInt("isSuper") == 1;
            member.level = jsonObj.optInt("level");
            return member;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public boolean equals(Object other) {
        // Compares uid alone; hashCode below hashes the same field, so hash-based sets agree with
        // equals.
        if (!(other instanceof FamilyMember)) return false;
        return ((FamilyMember) other).uid.equals(this.uid);
    }

    @Override
    public int hashCode() {
        return uid == null ? 0 : uid.hashCode();
    }
}
