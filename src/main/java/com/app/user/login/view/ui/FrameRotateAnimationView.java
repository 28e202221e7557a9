/*
 * Draws a bitmap turned a further 45 degrees about its centre on each draw, which gives a stepping
 * spinner. A Timer fires every 150 ms on its own thread and posts a message to RotateHandler. The
 * handler calls invalidate on the thread that built the view, and the resulting onDraw advances
 * the angle. isRotating gates both the start and the handler, so after stopRotation any ticks
 * already queued are dropped. With auto_rotate set, attaching or becoming visible starts the
 * spinner and hiding stops it; detaching stops it in every case.
 */
package com.app.user.login.view.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.app.livecommon.R;

import java.util.Timer;
import java.util.TimerTask;

public class FrameRotateAnimationView extends ImageView{
    /**
     * Created with the view, so it runs on that thread's Looper and carries the Timer thread's
     * ticks over to invalidate.
     */
    public RotateHandler rotateHandler = new RotateHandler();
    public boolean isRotating = false;
    public int currentAngle = 0;
    public int angleStep = 45;
    public int frameResId;
    public Bitmap frameBitmap = null;
    public Matrix rotateMatrix = new Matrix();
    public Timer rotateTimer = null;
    public TimerTask rotateTask = null;
    public boolean autoRotate;

    public FrameRotateAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.FrameRotateAnimationView, defStyle, 0);

        // Falls back to the loading icon when rotate_src is absent; recycle hands the TypedArray
        // back to the framework.
        frameResId = a.getResourceId(R.styleable.FrameRotateAnimationView_rotate_src,
                R.drawable.photostrim_tag_loading_icon_cycle);
        autoRotate = a.getBoolean(R.styleable.FrameRotateAnimationView_auto_rotate, false);
        a.recycle();
    }

    public FrameRotateAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads no attributes, so autoRotate stays false and frameResId stays 0.
     */
    public FrameRotateAnimationView(Context context) {
        super(context);
    }

    public class RotateHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            if (!isRotating){
                return;
            }
            // Only the message code sent by the timer task triggers a redraw.
            if (msg.what == -889537735){
                invalidate();
            }
            super.handleMessage(msg);
        }
    }

    public void startRotation(){
        // The guard keeps a second call from starting another Timer; the first tick comes after
        // 150 ms.
        if (!isRotating){
            isRotating = true;
            rotateTimer = new Timer();
            rotateTask = new TimerTask() {
                @Override
                public void run() {
                    if (rotateHandler != null){
                        rotateHandler.sendEmptyMessage(-889537735);
                    }
                }
            };
            rotateTimer.schedule(rotateTask, 150, 150);
        }
    }

    public void stopRotation(){
        if (rotateTimer != null){
            rotateTimer.cancel();
            rotateTimer = null;
        }
        if (rotateTask != null){
            rotateTask.cancel();
            rotateTask = null;
        }
        isRotating = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super is not called, so only frameBitmap is painted, at the view's top-left; the bitmap
        // is decoded on the first draw and then reused.
        canvas.save();
        if (frameBitmap == null){
            frameBitmap = BitmapFactory.decodeResource(getResources(), frameResId);
        }

        // Every redraw advances the angle, not only timer ticks. Trace: 315 becomes 360 and is
        // drawn; the next draw gives 405, which is above 360, so it restarts at 45, giving eight
        // positions.
        currentAngle += angleStep;
        if (currentAngle > 360){
            currentAngle = angleStep;
        }
        rotateMatrix.setRotate(currentAngle, frameBitmap.getWidth()/2, frameBitmap.getHeight()/2);
        canvas.drawBitmap(frameBitmap, rotateMatrix, null);
        canvas.restore();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoRotate) {
            startRotation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (autoRotate) {
            stopRotation();
        } else {
            stopRotation();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (autoRotate) {
            // The visibility argument may describe an ancestor, so the view's own visibility is
            // checked as well.
            if (visibility == View.VISIBLE && getVisibility() == View.VISIBLE) {
                startRotation();
            } else {
                stopRotation();
            }
        }
    }
}
