package com.ralviria.recordlib.service.core;

/**
 * The stream recorder client; its listeners are told of camera switches and of the anchor leaving.
 */
public class KsyRecordClient {

    /**
     * Told when the camera switch changes state.
     */
    public interface SwitchCameraStateListener {
    }

    /**
     * Told when the anchor leaves.
     */
    public interface AnchorLeaveListener {
    }
}
