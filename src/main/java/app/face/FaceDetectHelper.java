package app.face;

import com.ralviria.recordlib.service.core.KsyRecordClient;

/**
 * Face detection over the camera's preview frames, given to the recorder when beauty is on.
 */
public interface FaceDetectHelper extends KsyRecordClient.PreviewFrameCallback {
}
