/*
 * Draws the scanner overlay on a camera preview. It masks everything outside CameraManager's
 * framing rectangle, and inside it draws either a captured result bitmap or four corner brackets,
 * a moving scan-line image and recent candidate points. The constructor reads styled attributes
 * and also writes the frame margin and a fixed 180 dp frame size into CameraManager's static
 * fields. Points added through addPossibleResultPoint are drawn on the next frame, then kept for
 * one more frame as smaller, faded dots. While no result bitmap is set, each draw schedules
 * another redraw of only the frame area 20 ms later.
 */
package com.app.user.lib_zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.net.callback.ScreenUtils2;
import base.app.live.scan.camera.CameraManager;

import com.google.zxing.ResultPoint;
import com.joyinme.cheezlive.R;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the laser scanner animation and result points.
 *
 */
public final class ViewfinderView extends View {

    /**
     * One Paint is shared by every drawing step; its color, alpha and style are set again before
     * each use.
     */
    public final Paint paint;
    public Bitmap resultBitmap;
    public final int maskColor;
    public final int resultColor;
    public final int possibleResultColor;
    /**
     * possibleResultPoints collects points between draws; lastPossibleResultPoints is the set
     * shown on the previous frame, or null.
     */
    public Collection<ResultPoint> possibleResultPoints;
    public Collection<ResultPoint> lastPossibleResultPoints;

    /**
     * A value of 0 means the line has not started; the first draw moves it to frame.top.
     */
    public int scanLineY;
    /**
     * Pixel height of the rectangle the scan-light bitmap is stretched into.
     */
    private final static int LINE_HEIGHT = 30;
    public int cornerThickness;
    public int frameCornerLength;
    public int laserColor;
    public int scanSpeed;
    public Bitmap scanLightBitmap;
    public boolean drawResultPoints;

    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Initialize these once for performance rather than calling them every time in onDraw().
        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        possibleResultColor = resources.getColor(R.color.possible_result_points);
        possibleResultPoints = new HashSet<>(5);
        scanLightBitmap = BitmapFactory.decodeResource(resources, R.drawable.scan_light);

        // Attributes are read by index in the innerrect styleable: 0 laser color, 1 corner length,
        // 2 corner thickness, 4 margin, 5 scan-light drawable, 6 draw points, 7 speed. The given
        // defaults apply when an attribute is absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, com.app.live.R.styleable.innerrect);
        // -1 serves as "not set", so CameraManager's margin is overwritten only when the attribute
        // is present.
        float margin = ta.getDimension(4, -1);
        if (margin != -1) {
            CameraManager.frameMargin = (int) margin;
        }
        CameraManager.frameWidth = ScreenUtils2.dipToPx(180f);
        CameraManager.frameHeight = ScreenUtils2.dipToPx(180f);

        laserColor = ta.getColor(0, Color.parseColor("#45DDDD"));
        // The defaults 65 and 15 are raw pixels, not dp.
        frameCornerLength = (int) ta.getDimension(1, 65f);
        cornerThickness = (int) ta.getDimension(2, 15f);
        ta.getDrawable(5);
        // This decode replaces the bitmap decoded above, falling back to the same scan_light
        // resource.
        scanLightBitmap = BitmapFactory.decodeResource(getResources(),
                ta.getResourceId(5, R.drawable.scan_light));
        scanSpeed = ta.getInt(7, 5);
        drawResultPoints = ta.getBoolean(6, true);
        //释放内存
        ta.recycle();
    }

    /**
     * With resultBitmap cleared, onDraw returns to the scanning animation and starts scheduling
     * redraws again.
     */
    public void clearResultBitmap() {
        resultBitmap = null;
        invalidate();
    }


    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = CameraManager.instance.getFramingRect();
        // Without a framing rect nothing is drawn and no further redraw is scheduled from here.
        if (frame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        //上、左、右、下
        canvas.drawRect(0, 0, width, frame.top, paint);
        // The +1 on the bottom and right leaves the frame's last row and column unmasked. The side
        // strips run to frame.bottom + 1, and the bottom strip starts there.
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        // In this branch no redraw is scheduled, so the animation stops until clearResultBitmap
        // invalidates the view.
        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(CURRENT_POINT_OPACITY);
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {
            paint.setColor(laserColor);
            paint.setStyle(Paint.Style.FILL);
            // Each corner is two bars outside the frame that overlap at the outer square. For
            // example, with left 100, top 200, thickness 15 and length 65, the top-left bars span
            // x 85–100, y 200–265 and x 85–165, y 185–200.
            int cornerThickness = this.cornerThickness;
            int cornerLength = this.frameCornerLength;
            // 左上
            canvas.drawRect(frame.left - cornerThickness, frame.top,
                    frame.left, frame.top + cornerLength, paint);
            canvas.drawRect(frame.left - cornerThickness, frame.top - cornerThickness,
                    frame.left + cornerLength, frame.top, paint);

            // 右上
            canvas.drawRect(frame.right, frame.top,
                    frame.right + cornerThickness, frame.top + cornerLength, paint);
            canvas.drawRect(frame.right - cornerLength, frame.top - cornerThickness,
                    frame.right + cornerThickness, frame.top, paint);

            //左下
            canvas.drawRect(frame.left - cornerThickness, frame.bottom - cornerLength,
                    frame.left, frame.bottom, paint);
            canvas.drawRect(frame.left - cornerThickness, frame.bottom,
                    frame.left + cornerLength, frame.bottom + cornerThickness, paint);

            // 右下
            canvas.drawRect(frame.right, frame.bottom - cornerLength,
                    frame.right + cornerThickness, frame.bottom, paint);
            canvas.drawRect(frame.right - cornerLength, frame.bottom,
                    frame.right + cornerThickness, frame.bottom + cornerThickness, paint);

            // 扫描线
            if (scanLineY == 0) {
                scanLineY = frame.top;
            }
            if (scanLineY >= frame.bottom - LINE_HEIGHT) {
                scanLineY = frame.top;
            } else {
                scanLineY += scanSpeed;
            }
            Rect rect = new Rect();
            rect.left = frame.left;
            rect.right = frame.right;
            rect.top = scanLineY;
            rect.bottom = scanLineY + LINE_HEIGHT;
            canvas.drawBitmap(scanLightBitmap, null, rect, paint);

            // The taken set is swapped out so new points go into a fresh set. It becomes
            // lastPossibleResultPoints and is drawn at half size and half alpha on the next frame,
            // then dropped once a frame brings no new points.
            Collection<ResultPoint> currentPossible = possibleResultPoints;
            Collection<ResultPoint> currentLast = lastPossibleResultPoints;
            if (currentPossible.isEmpty()) {
                lastPossibleResultPoints = null;
            } else {
                possibleResultPoints = new HashSet<>(5);
                lastPossibleResultPoints = currentPossible;
                paint.setAlpha(CURRENT_POINT_OPACITY);
                paint.setColor(possibleResultColor);
                if (drawResultPoints) {
                    for (ResultPoint point : currentPossible) {
                        // Point coordinates are offset by the frame's left and top, so they are
                        // treated as relative to the framing rectangle.
                        canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(),
                                POINT_SIZE, paint);
                    }
                }
            }
            if (currentLast != null) {
                paint.setAlpha(CURRENT_POINT_OPACITY / 2);
                paint.setColor(possibleResultColor);
                if (drawResultPoints) {
                    for (ResultPoint point : currentLast) {
                        canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(),
                                POINT_SIZE / 2.0f, paint);
                    }
                }

            }

            // Request another update at the animation interval, but don't repaint the entire viewfinder mask.
            postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top,
                    frame.right, frame.bottom);
        }
    }

    private static final int CURRENT_POINT_OPACITY = 0xFF;
    private static final int ANIMATION_DELAY = 20;
    private static final int POINT_SIZE = 6;

    /**
     * Points added here are drawn on the next onDraw and then moved out of this set.
     */
    public void addPossibleResultPoint(ResultPoint point) {
        possibleResultPoints.add(point);
    }

}
