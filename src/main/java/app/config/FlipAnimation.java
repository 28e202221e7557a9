/*
 * Animation that turns a view about the vertical line through its centre, from 0 degrees at the
 * start to 180 at the end. initialize records the centre, and each frame builds its matrix from
 * the camera rotation about that point.
 */
package app.config;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {

    public Camera camera = new Camera();
    public int pivotX = 0;
    public int pivotY = 0;

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        final Matrix matrix = t.getMatrix();
        // Saving and restoring the camera keeps each frame's rotation from adding to the last one,
        // so the angle always equals 180 times the interpolated time.
        camera.save();
        camera.rotateY(180 * interpolatedTime);
        camera.getMatrix(matrix);
        // Moving the pivot to the origin before the rotation and back after it makes the view turn
        // about its centre instead of its left edge; for a width of 200, pivotX is 100.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
        camera.restore();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        pivotX = width/2;
        pivotY = height/2;
    }
}
