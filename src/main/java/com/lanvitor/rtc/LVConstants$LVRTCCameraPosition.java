package com.lanvitor.rtc;

/**
 * Each position carries a fixed int code, read through value(): 0, 1 or 2.
 */
public enum LVConstants$LVRTCCameraPosition {
    BACK(0),

    FRONT(1),

    EXTERNAL(2);

    public int value;

    LVConstants$LVRTCCameraPosition(int value) {
        this.value = value;
    }

    public int value(){
        return value;
    }
}
