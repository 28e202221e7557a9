/*
 * Maps each kind of feed post to the integer code stored in DynamicBean.type, and getValOf turns a
 * code back into its constant.
 */
package com.app.follow;

/**
 * 动态类型
 */
public enum DynamicType {
    /**
     * 文本
     */
    TEXT(0),
    /**
     * 图片
     */
    PIC(1),
    /**
     * 视频
     */
    VIDEO(2),
    ;

    public int val;

    DynamicType(int val) {
        this.val = val;
    }

    /**
     * Does a linear search over values() and returns null for any code other than 0, 1 or 2, so
     * callers must check the result.
     */
    public static DynamicType getValOf(int val) {
        for (DynamicType type : values()) {
            if (type.getVal() == val) {
                return type;
            }
        }

        return null;
    }

    public int getVal() {
        return val;
    }
}
