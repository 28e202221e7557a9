package com.ralviria.recordlib.service.core;

import android.hardware.Camera;

/**
 * Camera queries for the recorder screens.
 */
public class CameraHelper {

    /** How many cameras the device has. */
    public static int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }
}
