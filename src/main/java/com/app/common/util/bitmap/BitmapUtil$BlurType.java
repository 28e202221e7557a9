/*
 * Declares three constants, BLUR_SMALL, BLUR_MID and BLUR_FULL, with no fields or methods.
 */
package com.app.common.util.bitmap;

public enum BitmapUtil$BlurType {
        BLUR_SMALL,BLUR_MID,BLUR_FULL
    }
