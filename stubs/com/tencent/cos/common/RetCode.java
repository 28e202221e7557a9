// Stand-in for the Tencent COS v4 upload SDK: com.tencent.cos.common.RetCode.
package com.tencent.cos.common;

/**
 * Result codes of COS requests, each with a description.
 */
public enum RetCode {
    COSPATH_ILLEGAL(-1, "illegal cos path");

    private final int code;
    private final String desc;

    RetCode(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
