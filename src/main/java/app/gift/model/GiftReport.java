/*
 * Holds the fields of one gift-sending report and renders them as GiftReport{...} text with
 * snake_case keys. String fields start empty and presentNum starts at 1, so an unfilled report
 * still prints defined values, except presentUid, which starts null.
 */
package app.gift.model;

import app.log2.CommonStrings;

public class GiftReport {
    public int presentStep;
    public int presentNum = 1;
    /**
     * Kept as text, with a default of "0".
     */
    public String presentIsCon = "0";
    public String presentKey = "";
    public String vid = "";
    public String roomType = "";
    public long anchorLevel;
    public int giftId;
    public int giftValue;
    public String presentUid;
    public long presentUserLevel;
    public int vipLevel;
    public int balance;

    @Override
    public String toString() {
        StringBuilder sb = CommonStrings.newBuilder("GiftReport{present_step=");
        sb.append(presentStep);
        sb.append(", present_num=").append(presentNum);
        sb.append(", present_iscon='");
        // Each appendQuoted call is passed the value, the quote character and the next key's
        // label, so the key labels are spread across these calls.
        CommonStrings.appendQuoted(sb, presentIsCon, '\'', ", present_key='");
        CommonStrings.appendQuoted(sb, presentKey, '\'', ", vid='");
        CommonStrings.appendQuoted(sb, vid, '\'', ", room_type='");
        CommonStrings.appendQuoted(sb, roomType, '\'', ", anchor_level=");
        sb.append(anchorLevel);
        sb.append(", gift_id=").append(giftId);
        sb.append(", gift_value=").append(giftValue);
        sb.append(", present_uid='");
        CommonStrings.appendQuoted(sb, presentUid, '\'', ", present_user_level=");
        sb.append(presentUserLevel);
        sb.append(", present_user_VIPlevel=").append(vipLevel);
        sb.append(", balance=");
        // The balance and closing brace are added by appendIntChar, and its result is returned.
        return CommonStrings.appendIntChar(sb, balance, '}');
    }
}
