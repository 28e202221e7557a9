/*
 * Carries one GiftMsgContent reference, which stays null until a caller assigns it.
 */
package app.live.gift.request;

import com.live.immsgmodel.GiftMsgContent;

public class GiftMessageHolder {

    public GiftMsgContent content = null;
}
