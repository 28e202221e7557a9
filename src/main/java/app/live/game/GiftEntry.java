/*
 * Plain gift-panel record whose identity is the pair of giftId and type; icon, label, description
 * and extra play no part in equality.
 */
package app.live.game;

import android.text.TextUtils;

/**
 * Gift entry in gift panel.
 */
public class GiftEntry {

    public int type;
    public String giftId;
    public String iconUrl;
    public String label;
    public String description;

    public Object extra;

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof GiftEntry) {
            GiftEntry other = (GiftEntry)obj;
            // TextUtils.equals treats two null giftIds as equal, so entries with null ids match by
            // type alone.
            return TextUtils.equals(giftId, other.giftId) && type == other.type;
        } else {
            return false;
        }
    }

    /**
     * True for types 1 and 4 to 10; 0, 2, 3 and any other value give false.
     */
    public static boolean isSpecialType(int giftType) {
        switch(giftType) {
            case 1:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                return true;
            case 0:
            case 2:
            case 3:
            default:
                return false;
        }
    }
}
