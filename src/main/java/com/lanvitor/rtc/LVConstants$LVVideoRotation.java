package com.lanvitor.rtc;

/**
 * Rotation in degrees, in 90-degree steps from 0 to 270. rotation() returns the number of degrees.
 */
public enum LVConstants$LVVideoRotation {
    ROTATION_0(0),
    ROTATION_90(90),
    ROTATION_180(180),
    ROTATION_270(270);
    public int rotation;
    LVConstants$LVVideoRotation(int rotation) {
        this.rotation = rotation;
    }

    public int rotation() { return rotation; }
}
