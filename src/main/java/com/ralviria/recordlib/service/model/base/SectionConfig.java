package com.ralviria.recordlib.service.model.base;

/**
 * A recorded section of a short video, and the speeds it can be recorded at.
 */
public class SectionConfig {

    /** Recording speeds: the factor the recorded time is played back at. */
    public enum RecRate {
        LOW_SPEED(1f / 3f), HALF_SPEED(0.5f), NORMAL_SPEED(1f), DOUBLE_SPEED(2f), THREE_SPEED(3f);

        public final float speed;

        RecRate(float speed) {
            this.speed = speed;
        }
    }
}
