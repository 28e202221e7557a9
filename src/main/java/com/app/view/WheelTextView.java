/*
 * TextView whose setTextSize treats the value as sp and writes the pixel size straight to its
 * paint.
 */
package com.app.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.TextView;

public class WheelTextView extends TextView {
    public WheelTextView(Context context) {
        super(context);
    }

    @Override
    public void setTextSize(float size) {
        Context c = getContext();
        Resources r;

        if (c == null)
            r = Resources.getSystem();
        else
            r = c.getResources();

        size = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, size, r.getDisplayMetrics());
        // For example, 16sp at scale 2 becomes 32px; the paint is touched only when that value
        // differs, and redrawn only once a layout exists.
        if (size != getPaint().getTextSize()) {
            getPaint().setTextSize(size);
            if (getLayout() != null) {
                invalidate();
            }
        }
    }

}
