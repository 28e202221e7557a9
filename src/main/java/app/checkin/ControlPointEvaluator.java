/*
 * Moves a PointF along a quadratic curve from the start point to the end point, bent toward
 * controlPoint, as an animator fraction runs from 0 to 1.
 */
package app.checkin;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

// 二阶贝塞尔曲线
public class ControlPointEvaluator implements TypeEvaluator {

    public PointF controlPoint;

    public ControlPointEvaluator(PointF controlPoint) {
        this.controlPoint = controlPoint;
    }

    @Override
    public Object evaluate(float value, Object startValue, Object endValue) {
        PointF p0 = (PointF) startValue;
        PointF p2 = (PointF) endValue;
        PointF p = new PointF();
        float nest = (1.0f - value);
        float f = nest * nest;
        // The weights are (1-t)², 2t(1-t) and t². At t = 0.5 the result is 0.25·start +
        // 0.5·control + 0.25·end.
        p.x = f * p0.x + (2 * value * nest * this.controlPoint.x) + (value * value * p2.x);
        p.y = (nest * nest * p0.y) + (2 * value * nest * this.controlPoint.y) + (value * value * p2.y);
        return p;
    }
}
