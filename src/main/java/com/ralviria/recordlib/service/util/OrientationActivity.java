package com.ralviria.recordlib.service.util;

/**
 * Marks an activity whose screen orientation the recorder follows (UpLiveActivity).
 */
public interface OrientationActivity {
    int getOrientation();
}
