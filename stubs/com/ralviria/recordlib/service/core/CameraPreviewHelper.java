package com.ralviria.recordlib.service.core;

/**
 * Stand-in for the recorder SDK's camera preview helper: whether the preview size choice took the
 * CPU and the device model into account (both reported at the end of a live).
 */
public class CameraPreviewHelper {
    public static boolean isCludeCPU;
    public static boolean isCludeMODEL;
}
