/*
 * Holds one result as fixed-size keypoint and score float arrays.
 */
package app.gesture;

/**
 *         姿势识别的结果
 */
public class PoseResult extends RecognitionData implements ResultMarker{

    public float[] keypoints = new float[212];

    public float[] scores = new float[3];
}
