/*
 * Mutable record of one gift event, holding sender, gift, receiver, display style and panel layout
 * fields; width, height, slot and slotIndex start at -1. A copy constructor duplicates the message
 * and style fields. resetState and clearState return the layout and animation state to defaults
 * before reuse and differ in what they keep. toString joins most fields into one line.
 */
package app.live.gift.bonus;

import android.graphics.Rect;

import app.config.AppUtils;
import app.log2.CommonStrings;

import com.app.live.utils.CommonsSDK;

public class GiftItem  {
    /**
     * Both defaults are built from AppUtils.getCloudResBase once, when the class is initialized.
     */
    public static final String DEFAULT_BG_PATH = AppUtils.getCloudResBase() + "giftinfo_bg_default.png.png";
    public static final String DEFAULT_HEAD_PATH = AppUtils.getCloudResBase() + "giftinfo_head_default.png";
    public String userId;
    public String userName;
    public String userLogo;
    public int userVerifyType;

    public String giftUrl;
    public String giftIcon;
    public String giftName;
    public String giftId;
    public String msgContentGold;
    public String mZipUrl = "";

    public int animationType;

    public boolean isMine = false;
    public String userItemKey;
    public int itemGold;
    public int flags;
    public String rUid = "";
    public String rName = "";
    public String rLogo = "";

    public CommonsSDK.GiftType giftType = CommonsSDK.GiftType.COMMON;
    public boolean giftOnFailed = false;
    public int retryCount = 0;

    public String messageType = "";
    public int width = -1;
    public int height = -1;
    public int slotIndex = -1;
    public int lockType = 0;
    public String familyIcon;
    public String showContent;
    public String showLogo;
    /**
     * showContentBg and showHeadBg start at the cloud defaults above rather than null.
     */
    public String showContentBg = DEFAULT_BG_PATH;
    public String showTxtColor  = "#ffffde00";
    public String showHeadBg   = DEFAULT_HEAD_PATH;
    public Object extra;

    public int slot = -1;
    public int gradeCount = 0;
    public boolean visible = true;
    public int spanCount = 1;
    public int priority = 1;
    public int amount = 1;
    public int multiplier = 1;
    public boolean selected;
    public Rect bounds;
    /** Combo level shown on the panel; source (12 custom logo, 15 no discount label); panel layout. */
    public int level;
    public int source;
    public int layoutType;
    public boolean isOfficial;
    /** Text shown for a VCALL gift in place of the gift name. */
    public String vcallText;
    public int price;
    public int originalPrice;

    public int getPrice() {
        return price;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public GiftItem() {

    }

    /**
     * other must be non-null. Fields are assigned directly, so extra is the same object as in
     * other, and flags is always set to 0xa1 whatever other holds. slot, visible, spanCount,
     * selected, bounds, level, source, layoutType, isOfficial, vcallText, price and originalPrice
     * are not copied and keep their defaults.
     */
    public GiftItem(GiftItem other) {
        this.userId = other.userId;
        this.userName = other.userName;
        this.userLogo = other.userLogo;
        this.userVerifyType = other.userVerifyType;
        this.giftUrl = other.giftUrl;
        this.giftIcon = other.giftIcon;
        this.giftName = other.giftName;
        this.giftId = other.giftId;
        this.msgContentGold = other.msgContentGold;
        this.mZipUrl = other.mZipUrl;
        this.animationType = other.animationType;
        this.isMine = other.isMine;

        this.gradeCount = other.gradeCount;
        this.multiplier = other.multiplier;
        this.priority = other.priority;
        this.amount = other.amount;
        this.userItemKey = other.userItemKey;
        this.itemGold = other.itemGold;
        this.flags = 0xa1;
        this.rUid = other.rUid;
        this.rName = other.rName;
        this.rLogo = other.rLogo;
        this.giftType = other.giftType;
        this.giftOnFailed = other.giftOnFailed;
        this.retryCount = other.retryCount;
        this.messageType = other.messageType;
        this.width = other.width;
        this.height = other.height;
        this.slotIndex = other.slotIndex;
        this.lockType = other.lockType;
        this.familyIcon = other.familyIcon;
        this.showContent = other.showContent;
        this.showLogo = other.showLogo;
        this.showContentBg = other.showContentBg;
        this.showTxtColor = other.showTxtColor;
        this.showHeadBg = other.showHeadBg;
        this.extra = other.extra;
    }

    public void setSlot(int slot) {

    }

    /**
     * Unlike clearState, this sets amount to 0 and leaves gradeCount, lockType and familyIcon
     * untouched; both methods drop extra and bounds and set slot back to -1.
     */
    public void resetState(int index) {
        slot = -1;
        userItemKey = "";
        priority = 1;
        amount = 0;
        multiplier = 1;
        animationType = 0;
        extra = null;
        bounds = null;
    }

    /**
     * Full reset: amount returns to 1, gradeCount and lockType go to 0, and familyIcon becomes an
     * empty string rather than null.
     */
    public void clearState() {
        slot = -1;
        userItemKey = "";
        gradeCount = 0;
        priority = 1;
        amount = 1;
        multiplier = 1;
        animationType = 0;
        lockType = 0;
        familyIcon = "";
        extra = null;
        bounds = null;
    }

    /**
     * Only a positive gradeCount counts; 0 and negative values give false.
     */
    public boolean hasGradeCount() {
        return gradeCount > 0;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getShowContentBg() {
        return showContentBg;
    }

    public String getShowHeadBg() {
        return showHeadBg;
    }

    public String getShowTxtColor() {
        return showTxtColor;
    }

    @Override
    public String toString() {
        StringBuilder s = CommonStrings.newBuilder("userId= ");
        s.append(userId);
        s.append(" userName= ");
        s.append(userName);
        s.append(" userLogo= ");
        s.append(userLogo);
        s.append(" userVerifyType= ");
        s.append(userVerifyType);
        s.append(" giftUrl= ");
        s.append(giftUrl);
        s.append(" giftIcon= ");
        s.append(giftIcon);
        s.append(" giftId= ");
        s.append(giftId);
        s.append(" giftName= ");
        s.append(giftName);
        s.append(" msgContentGold= ");
        s.append(msgContentGold);
        s.append(" mZipUrl= " );
        s.append(mZipUrl);
        s.append(" animationType= ");
        s.append(animationType);
        s.append(" isMine= ");
        s.append(isMine);
        s.append(" userItemKey= ");
        s.append(userItemKey);
        s.append(" itemGold= ");
        s.append(itemGold);
        s.append(" rUid= ");
        s.append(rUid);
        s.append(" rName= ");
        s.append(rName);
        s.append(" rLogo= ");
        s.append(rLogo);
        s.append(" giftOnFailed= ");
        s.append(giftOnFailed);
        s.append(" giftType= ");
        s.append(giftType.getKey());
        s.append(" gradeCount= ");
        s.append(gradeCount);
        s.append(" messageType= ");
        s.append(messageType);
        s.append(" lockType= " );
        s.append(lockType);
        s.append(" familyIcon= ");
        s.append(familyIcon);
        s.append(" showContent= ");
        s.append(showContent);
        s.append(" showLogo= ");
        s.append(showLogo);
        s.append(" showContentBg= ");
        s.append(showContentBg);
        s.append(" showTxtColor= ");
        s.append(showTxtColor);
        s.append(" showHeadBg= " );
        s.append(showHeadBg);
        s.append(" retryCount= ");
        s.append(retryCount);
        return s.toString();
    }
}
