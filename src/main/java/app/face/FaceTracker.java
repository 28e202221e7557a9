package app.face;

/**
 * Face tracking of the host's camera: who is told to show a face sticker.
 */
public class FaceTracker {

    /** Told to show the face sticker found at a resource url. */
    public interface FaceShowListener {
        void onFaceResource(String url);
    }
}
