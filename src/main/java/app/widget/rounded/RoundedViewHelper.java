/*
 * Holds drawing state for a rounded view: a rectangle, a 10 dp radius, a white mask paint and a
 * clip paint, set up once in the constructor.
 */
package app.widget.rounded;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

import app.net.callback.ScreenUtils2;

public class RoundedViewHelper {
    
    public View view;
    
    public final RectF rect = new RectF();
    
    public float radius = ScreenUtils2.dp(10);
    
    public final Paint clipPaint = new Paint();
    
    public final Paint maskPaint = new Paint();
    
    public RoundedViewHelper(View view) {
        this.view = view;
        clipPaint.setAntiAlias(true);
        // SRC_IN keeps drawn pixels only where the target is already opaque, such as a white mask.
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(Color.WHITE);
    }
}
