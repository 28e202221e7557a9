package com.lanvitor.rtc;

public enum LVConstants$AudioRecordType {
    /**
     * 不录音
     */
    NONE(0),
    /**
     * 录制远端流
     */
    PLAYBACK(0x01),
    /**
     * 录制本地麦克风
     */
    MICPHONE(0x02),
    /**
     * 录制混音数据
     */
    MIX(0x04);

    /**
     * The codes are single bits (1, 2, 4), but this compares exact values only. A combined code
     * such as 0x03, or any unknown code, returns null.
     */
    public static LVConstants$AudioRecordType from(int code) {
        if (code == NONE.code) {
            return NONE;
        } else if (code == PLAYBACK.code) {
            return PLAYBACK;
        } else if (code == MICPHONE.code) {
            return MICPHONE;
        } else if (code == MIX.code) {
            return MIX;
        }
        return null;
    }

    public int code;

    LVConstants$AudioRecordType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
