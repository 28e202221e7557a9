/*
 * A mutable pair of x and y scale factors, 1 on both axes by default, printed like "2.0x0.5".
 */
package app.animation.keyframe;

public class ScaleXY {

    public float scaleX;
    public float scaleY;

    public ScaleXY() {
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
    }

    public ScaleXY(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override // java.lang.Object
    public String toString() {
        return this.scaleX + "x" + this.scaleY;
    }
}
