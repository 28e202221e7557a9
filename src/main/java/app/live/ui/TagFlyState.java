/*
 * Holds the positions and random choices of one tag's fly animation across frames. applyFrame
 * fills the origin fields on its first call, and TagFlyAnimListener fills the start, end and drift
 * fields. A zero in originX or originY means not yet captured, so a view positioned exactly at 0
 * is captured again on the next frame.
 */
package app.live.ui;

import android.view.View;

public class TagFlyState {

    public int originY = 0;
    public int amplitude;
    public int targetY = 0;

    public int originX = 0;
    public int targetX = 0;
    public int spanX = 0;

    public int startX = 0;
    public int startY = 0;

    public int endX = 0;
    public int endY = 0;

    public boolean rightward;
    public int deltaX;
    public int deltaY;

    public int driftX = 0;
    public int driftY;
    public boolean reversed;

    /**
     * Scales the view up and lets it rise from its original position.
     */
    public final void applyFrame(View target, float value, int style) {
        // beta goes from 0 to 2 over phase one, and the scale follows it clamped between 0.1 and
        // 1.2.
        float beta = value / 500f;
        if (beta < 0.1) {
            target.setScaleX(0.1f);
            target.setScaleY(0.1f);
        } else if (beta > 0.1 && beta < 1.2) {
            target.setScaleX(beta);
            target.setScaleY(beta);
        } else {
            target.setScaleX(1.2f);
            target.setScaleY(1.2f);
        }
        if ((boolean) target.getTag()) {
            target.setAlpha(0.8f);
        } else {
            target.setAlpha(0.4f);
        }

        // style 9 also moves sideways
        if (style == 9) {
            if (originX == 0) {
                originX = (int) target.getX();
                targetX = (int) (originX + -80f);
                spanX = targetX - originX;
            }
            target.setX(originX + spanX * beta / 2);
        }

        if (originY == 0) {
            originY = (int) target.getY();
            // Example: originY 700 gives targetY 600 and amplitude 50, so at value 1000 (beta 2)
            // the view sits at 600, where phase two starts.
            targetY = originY * 6 / 7;
            amplitude = originY / 7 / 2;
        }
        target.setY(originY - amplitude * beta);
    }
}
