package com.lanvitor.rtc;

/**
 * The RTC engine's constants: audio processing and recording modes, camera position, video rotation.
 */
public final class LVConstants {

    /**
     * Chooses whether 3A audio processing is off, done in hardware, or done in software.
     */
    public enum Audio3AMode {
        /**
         * 关闭3A模式
         */
        DISABLE,

        /**
         * 硬件3A模式
         */
        HARDWARE,

        /**
         * 软件3A模式
         */
        SOFTWARE
    }

    public enum AudioRecordType {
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
        public static AudioRecordType from(int code) {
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

        AudioRecordType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Each position carries a fixed int code, read through value(): 0, 1 or 2.
     */
    public enum LVRTCCameraPosition {
        BACK(0),

        FRONT(1),

        EXTERNAL(2);

        public int value;

        LVRTCCameraPosition(int value) {
            this.value = value;
        }

        public int value(){
            return value;
        }
    }

    /**
     * Rotation in degrees, in 90-degree steps from 0 to 270. rotation() returns the number of degrees.
     */
    public enum LVVideoRotation {
        ROTATION_0(0),
        ROTATION_90(90),
        ROTATION_180(180),
        ROTATION_270(270);
        public int rotation;
        LVVideoRotation(int rotation) {
            this.rotation = rotation;
        }

        public int rotation() { return rotation; }
    }
}
