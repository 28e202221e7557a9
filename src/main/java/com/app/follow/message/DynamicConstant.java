/*
 * Maps three feed-list request paths to constants; getValOf performs the reverse lookup by exact
 * path.
 */
package com.app.follow.message;

public enum DynamicConstant {
    FOLLOW_LIST_URL("feed/followlist"),
    MY_DYNAMIC_URL("user/feedlist"),        //我的动态
    HOT_DYNAMIC_URL("feed/hotlist");      //热门

    public String val;

    DynamicConstant(String val) {
        this.val = val;
    }

    /**
     * Linear scan over values(). An unknown or null path returns null, and
     * getValOf("feed/hotlist") returns HOT_DYNAMIC_URL.
     */
    public static DynamicConstant getValOf(String val) {
        for (DynamicConstant item : values()) {
            if (item.getVal().equals(val)) {
                return item;
            }
        }
        return null;
    }

    public String getVal() {
        return val;
    }
}
