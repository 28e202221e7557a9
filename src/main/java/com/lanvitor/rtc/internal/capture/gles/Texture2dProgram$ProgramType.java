/*
 * Four named program kinds; the enum carries no data or behavior of its own.
 */
package com.lanvitor.rtc.internal.capture.gles;

public enum Texture2dProgram$ProgramType {
    TEXTURE_2D,
    TEXTURE_EXT,
    TEXTURE_EXT_BW,
    TEXTURE_EXT_FILT
}
