package com.ralviria.recordlib.service.core;

/**
 * Camera queries for the recorder screens.
 */
public class CameraHelper {
}
