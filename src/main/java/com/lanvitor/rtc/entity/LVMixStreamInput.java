/*
 * One mix-layout entry: a user id plus the width, height and x/y position for that user's stream,
 * held in public, unchecked fields.
 */
package com.lanvitor.rtc.entity;

public class LVMixStreamInput {

    public String userId;
    public int width;
    public int height;
    public int xPosition;
    public int yPosition;

    @Override
    public String toString() {
        return "LVMixStreamInput{" +
                "userId='" + userId + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", xPosition=" + xPosition +
                ", yPosition=" + yPosition +
                '}';
    }
}
