/*
 * Animates three rounded bars that rise and fall inside the view. onSizeChanged places the bars at
 * staggered heights, and a Handler message then repeats every 60 ms. Each tick moves every bar's
 * top edge 2 px up or down, flips direction at the top of the view and at one bar height above the
 * bottom, and requests a redraw. Attach, detach and visibility changes cancel the pending message
 * and restart it only when the view is visible. The bar color comes from a styled attribute.
 */
package com.app.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.app.livecommon.R;

import java.lang.ref.WeakReference;

public class LivingView extends View {
    private static final int MSG_ANIMATION_REDRAW = 0x0300;
    /**
     * Direction a bar's top edge moves: value 1 lifts it 2 px per tick, and value 2 lowers it.
     */
    private static final int LIFT_BAR_STATE = 1;
    private static final int RIGHT_BAR_STATE = 2;
    public float barWidth;
    public float barHeight;
    public float centerX;
    public int viewWidth;
    public int viewHeight;
    public float bottomEdge;
    public Paint barPaint;
    public RectF leftBar = new RectF();
    public RectF centerBar = new RectF();
    public RectF rightBar = new RectF();
    /**
     * Holds the same three rectangle objects, so changing bars[i] moves the named bar too.
     */
    public RectF[] bars = {leftBar, centerBar, rightBar};
    public AnimationHandler animHandler = new AnimationHandler(this);

    public int leftBarState = LIFT_BAR_STATE;
    public int centerBarState = RIGHT_BAR_STATE;
    public int rightBarState = RIGHT_BAR_STATE;
    /**
     * Copies the three initial values; the handler changes only this array, not the individual
     * fields.
     */
    public int[] barStates = {leftBarState, centerBarState, rightBarState};

    public LivingView(Context context)
    {
        super(context);

        initAttributes(context, null);
    }

    public LivingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initAttributes(context, attrs);
    }

    public LivingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.liveTagStatus);
        // Falls back to the given literal color when the attribute is absent.
        int pickColorId = a.getColor(R.styleable.liveTagStatus_live_status_color, Color.parseColor("#FF00FEFF"));
        a.recycle();

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(pickColorId);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if(null != animHandler) {
            // Clears any pending tick first, so reattaching does not start a second loop.
            animHandler.removeMessages(MSG_ANIMATION_REDRAW);

            if(getVisibility() == View.VISIBLE && !animHandler.hasMessages(MSG_ANIMATION_REDRAW)) {
                animHandler.sendEmptyMessage(MSG_ANIMATION_REDRAW);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if(null != animHandler){
            // Stops the loop; nothing reposts until the view is attached, resized or made visible
            // again.
            animHandler.removeMessages(MSG_ANIMATION_REDRAW);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for(int i = 0; i < bars.length; i++){
            // Each bar gets a 15 px corner radius, whatever the view size.
            canvas.drawRoundRect(bars[i], 15f, 15f, barPaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        centerX = viewWidth * 1.0f / 2;
        // Bar width is one fifth of the view width and barHeight is one tenth of the height, each
        // plus 0.5. For a 50x100 view both are 10.5, and the center bar spans x 19.75 to 30.25.
        barWidth = (viewWidth * 1.0f / 5) + 0.5f;
        barHeight = (viewHeight - 0f) * 1.0f / 10 + 0.5f;
        bottomEdge = viewHeight;

        // The left bar starts at its lowest position, the center bar at half height and the right
        // bar at the top. Bottoms stay on the bottom edge, so only the tops move.
        bars[0].set(0, bottomEdge - barHeight, barWidth, bottomEdge);
        bars[1].set(centerX - barWidth / 2, bottomEdge / 2, centerX + barWidth / 2, bottomEdge);
        bars[2].set(viewWidth - barWidth, 0, viewWidth, bottomEdge);

        if(null != animHandler){
            // A resize starts the loop only if no tick is already queued.
            if(!animHandler.hasMessages(MSG_ANIMATION_REDRAW)){
                animHandler.sendEmptyMessage(MSG_ANIMATION_REDRAW);
            }
        }
    }

    /**
     * Holds the view weakly so queued messages do not keep a discarded view alive; the loop ends
     * once the view is collected.
     */
    public static class AnimationHandler extends Handler {
        public WeakReference<LivingView> viewRef;

        public AnimationHandler(LivingView view){
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(null == viewRef) return;

            LivingView view = viewRef.get();
            if(view == null) return;

            for(int i = 0; i < view.bars.length; i++){
                // Tops bounce between 0 and bottomEdge - barHeight. With height 100, the left bar
                // starts at 89.5 in state 1 and climbs 2 px per tick until its top reaches 0 or
                // below, then descends.
                if(view.bars[i].top <= 0 && view.barStates[i] != RIGHT_BAR_STATE){
                    view.barStates[i] = RIGHT_BAR_STATE;
                }else if(view.bars[i].top >= view.bottomEdge - view.barHeight && view.barStates[i] != LIFT_BAR_STATE){
                    view.barStates[i] = LIFT_BAR_STATE;
                }

                if(view.barStates[i] == LIFT_BAR_STATE){
                    view.bars[i].set(view.bars[i].left, view.bars[i].top - 2, view.bars[i].right, view.bars[i].bottom);
                }else {
                    view.bars[i].set(view.bars[i].left, view.bars[i].top + 2, view.bars[i].right, view.bars[i].bottom);
                }
            }

            // Schedules onDraw so the moved rectangles are painted.
            view.postInvalidate();

            if(null != view.animHandler){
                // Reposts itself, which keeps the loop running until a lifecycle callback removes
                // the message.
                view.animHandler.sendEmptyMessageDelayed(MSG_ANIMATION_REDRAW, 60);
            }
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if(null != animHandler){
            animHandler.removeMessages(MSG_ANIMATION_REDRAW);

            // Any state other than visible leaves the loop stopped.
            if(visibility == View.VISIBLE && !animHandler.hasMessages(MSG_ANIMATION_REDRAW)) {
                animHandler.sendEmptyMessage(MSG_ANIMATION_REDRAW);
            }
        }
    }
}
