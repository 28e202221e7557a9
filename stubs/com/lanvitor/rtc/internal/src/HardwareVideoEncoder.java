// Stand-in for the RTC engine's hardware video encoder (WebRTC HardwareVideoEncoder): keeps the EGL context, encodes nothing.
package com.lanvitor.rtc.internal.src;

import android.opengl.EGLContext;

/**
 * The hardware encoder of the RTC engine; it shares the capture's EGL context.
 */
public class HardwareVideoEncoder {
    private static EGLContext sEglContext;

    public static void setEGLContext(EGLContext context) {
        sEglContext = context;
    }
}
