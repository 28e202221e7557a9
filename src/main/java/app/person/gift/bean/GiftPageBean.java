/*
 * Holds one gift wall entry as plain strings. GiftWallRequest fills every field with optString, so
 * a key missing from the reply becomes an empty string rather than null.
 */
package app.person.gift.bean;

import app.log2.CommonStrings;

public class GiftPageBean {
    public String face;
    public String giftGold;
    public String giftId;
    public String giftImage;
    public String giftName;
    public String nickname;
    public String uid;

    @Override
    public String toString() {
        // Each CommonStrings call gets a field value, the quote that closes it and the label of
        // the next field, ending with uid and the closing brace.
        StringBuilder ds=CommonStrings.newBuilder("GiftPageBean{face='");
        CommonStrings.appendField(ds, face, '\'', ", giftGold='");
        CommonStrings.appendField(ds, giftGold, '\'', ", giftId='");
        CommonStrings.appendField(ds, giftId, '\'', ", giftImage='");
        CommonStrings.appendField(ds, giftImage, '\'', ", giftName='");
        CommonStrings.appendField(ds, giftName, '\'', ", nickname='");
        CommonStrings.appendField(ds, nickname, '\'', ", uid='");
        return CommonStrings.appendFieldEnd(ds, uid, '\'', '}');
    }
}
