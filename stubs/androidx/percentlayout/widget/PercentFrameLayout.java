// Stand-in for androidx.percentlayout (not served by the registry): androidx.percentlayout.widget.PercentFrameLayout.
package androidx.percentlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose children may set their left margin as a share of the layout's width.
 */
public class PercentFrameLayout extends FrameLayout {

    public PercentFrameLayout(Context context) {
        super(context);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof LayoutParams) {
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                if (params.info.leftMarginPercent >= 0) {
                    params.leftMargin = Math.round(width * params.info.leftMarginPercent);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Layout parameters that carry the child's share-of-width values. */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        private final PercentLayoutInfo info = new PercentLayoutInfo();

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public PercentLayoutInfo getPercentLayoutInfo() {
            return info;
        }
    }

    /** Shares of the layout's width; a negative value means unset. */
    public static class PercentLayoutInfo {
        public float leftMarginPercent = -1f;
    }
}
