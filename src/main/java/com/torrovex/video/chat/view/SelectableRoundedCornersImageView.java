/*
 * Draws an ImageView's content clipped to a rectangle whose four corners each take their own
 * radius from XML attributes. onDraw renders the normal image into an offscreen bitmap, then
 * paints that bitmap through a rounded-rectangle mask on a saved layer. setImageResource decodes
 * resources to bitmaps and passes them through setImageBitmap.
 */
package com.torrovex.video.chat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.net.callback.ScreenUtils2;
import app.config.AppUtils;

import com.app.livesdk.R;

public class SelectableRoundedCornersImageView extends ImageView {
    /**
     * Radii are in pixels, as returned by getDimension. A radius of 0 leaves that corner square.
     */
    public float leftTopRadius = 0;
    public float rightTopRadius = 0;
    public float leftBottomRadius = 0;
    public float rightBottomRadius = 0;

    public Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path path;
    public int maxSpace;


    public SelectableRoundedCornersImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        AppUtils.getMainHandler(context);
    }

    public SelectableRoundedCornersImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        AppUtils.getMainHandler(context);
    }

    private int getMaxSpace() {
        // Set on the first call to 350 dp converted to pixels. Any stored value at or below zero
        // is replaced the same way.
        if(maxSpace<=0){
            maxSpace = ScreenUtils2.dpToPx(getContext(),350);
        }
        return maxSpace;
    }


    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelectableRoundedCornersImageView);
        if (a != null) {
            leftTopRadius = a.getDimension(R.styleable.SelectableRoundedCornersImageView_leftTopCornerRadius, 0);
            rightTopRadius = a.getDimension(R.styleable.SelectableRoundedCornersImageView_rightTopCornerRadius, 0);
            leftBottomRadius = a.getDimension(R.styleable.SelectableRoundedCornersImageView_leftBottomCornerRadius, 0);
            rightBottomRadius = a.getDimension(R.styleable.SelectableRoundedCornersImageView_rightBottomCornerRadius, 0);
            a.recycle();
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        // A new full-size ARGB bitmap is allocated on every draw. The view needs a nonzero width
        // and height here, because Bitmap.createBitmap rejects zero sizes.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        super.onDraw(new Canvas(bitmap));

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        maskPaint.setAntiAlias(true);
        maskPaint.setColor(0xFF424242);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        path = new Path();
        // Path radii are x,y pairs, clockwise from the top left: top-left, top-right,
        // bottom-right, bottom-left. Each corner uses the same value for both axes.
        float[] radii = new float[]{leftTopRadius,leftTopRadius,rightTopRadius,
                rightTopRadius,rightBottomRadius,rightBottomRadius,leftBottomRadius,leftBottomRadius};
        path.addRoundRect(new RectF(0,0,w,h),radii,Path.Direction.CW);
        // An offscreen layer, so SRC_IN masks against the path alone and not against whatever
        // is already on the canvas.
        int layer = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The path is drawn first as the destination. SRC_IN then keeps the bitmap's pixels only
        // where the path was drawn, and the path's anti-aliased alpha softens the curved edges.
        canvas.drawPath(path,paint);

        canvas.drawBitmap(bitmap,0,0,maskPaint);
        // Restoring the layer composites the masked result onto the view's canvas.
        canvas.restoreToCount(layer);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {

        super.setImageBitmap(bm);
    }

    @Override
    public void setImageResource(int resId) {
        // Resource images are decoded and routed through setImageBitmap. decodeResource returns
        // null for resources it cannot decode as a bitmap; those are set as drawables instead.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        if (bitmap == null) {
            super.setImageResource(resId);
            return;
        }
        setImageBitmap(bitmap);
    }


}
