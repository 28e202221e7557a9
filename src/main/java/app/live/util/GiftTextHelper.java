package app.live.util;

import android.text.TextUtils;

import app.live.gift.bonus.GiftItem;

/**
 * Name shown in a full-screen frame gift's text bubble: the sender's name, or in the multi-guest
 * (secondary) layout the receiver's name when the gift names one.
 */
public class GiftTextHelper {

    public static String getDisplayName(GiftItem gift, boolean secondaryMode) {
        if (gift == null) {
            return "";
        }
        if (secondaryMode && !TextUtils.isEmpty(gift.rName)) {
            return gift.rName;
        }
        return gift.userName;
    }
}
