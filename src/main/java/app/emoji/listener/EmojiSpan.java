/*
 * Draws an image resource inside text as a span that is scaled to a fixed height and keeps the
 * image's aspect ratio. getDrawable loads the drawable once and caches it. It then derives the
 * width from the image's intrinsic size and sets bounds that are shifted down by half the gap
 * between viewHeight and height. draw holds the drawable through a weak reference and refills it
 * from getDrawable when the reference is empty, then translates the canvas so the image sits in
 * the line before drawing it.
 */
package app.emoji.listener;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import java.lang.ref.WeakReference;

public class EmojiSpan extends DynamicDrawableSpan {

    public WeakReference<Drawable> drawableRef;
    public final Context context;
    public final int height;
    public final int resId;
    public final int viewHeight;

    public Drawable drawable;
    public int drawHeight;
    public int drawWidth;
    public int yOffset;

    public EmojiSpan(Context context, int resId, int height, int verticalAlignment, int viewHeight) {
        super(verticalAlignment);
        this.context = context;
        this.resId = resId;
        this.height = height;
        this.drawHeight = height;
        this.drawWidth = height;
        this.viewHeight = viewHeight;
    }

    @Override
    public Drawable getDrawable() {
        if (this.drawable == null) {
            try {
                this.drawable = this.context.getResources().getDrawable(this.resId);
                this.drawHeight = this.height;
                // Width keeps the intrinsic ratio with integer truncation. For example, height 40
                // with a 64x32 image gives 40*64/32 = 80.
                this.drawWidth = (this.drawHeight * this.drawable.getIntrinsicWidth()) / this.drawable.getIntrinsicHeight();
                // For example, viewHeight 60 and height 40 give yOffset 10, so the bounds run from
                // 10 to 50.
                this.yOffset = (this.viewHeight - this.drawHeight) / 2;
                this.drawable.setBounds(0, this.yOffset, this.drawWidth, this.yOffset + this.drawHeight);
            } catch (Exception e) {
            }
        }
        return this.drawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
                     int y, int bottom, Paint paint) {
        if (this.drawableRef == null || this.drawableRef.get() == null) {
            this.drawableRef = new WeakReference<>(getDrawable());
        }

        Drawable drawable = this.drawableRef.get();

        // Saving and restoring keeps this translate from shifting whatever the canvas draws next.
        canvas.save();

        // By default the canvas is shifted so the bottom of the bounds meets the line's bottom.
        int transY = bottom - drawable.getBounds().bottom;
        // 基线对齐时在行内垂直居中
        if (mVerticalAlignment == ALIGN_BASELINE) {
            // Example: with top 0, bottom 60 and bounds 10..50, the result is 30 - 20 - 10 = 0, so
            // the image's middle (30) lands on the line's middle.
            transY = ((bottom - top) / 2) + top
                    - ((drawable.getBounds().bottom - drawable.getBounds().top) / 2) - this.yOffset;
        }

        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
