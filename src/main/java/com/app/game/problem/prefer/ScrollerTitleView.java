/*
 * Turns vertical drags on this title view into height changes of a LiveGameDialog's container, and
 * on release either animates the drag height back or dismisses the dialog. Each move adds the
 * finger's travel to the dialog's dragHeight, capped at maxDragHeight, and sets the container
 * height to contentHeight plus dragHeight. The callback must be set with setCallBack before any
 * touch and must be a DialogTitleCallback, or the cast fails.
 */
package com.app.game.problem.prefer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.live.game.DialogTitleCallback;
import app.live.game.HeightAnimatorListener;
import app.live.game.LiveGameDialog;

public class ScrollerTitleView extends TextView {
    /**
     * Raw screen Y of the previous event, truncated to whole pixels; DOWN sets it so the first
     * MOVE measures from the touch point.
     */
    public float lastRawY;


    public float dragDelta;

    public ScrollerTitleView.ScrollCallback callback;

    public ScrollerTitleView(Context context) {
        super(context);
    }

    public ScrollerTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollerTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, so dragging up grows the container and
                // dragging down shrinks it.
                dragDelta = lastRawY - event.getRawY();
                lastRawY = (int) event.getRawY();

                // 动态控制弹窗布局的 height
                DialogTitleCallback moveCallback = (DialogTitleCallback) callback;
                LiveGameDialog moveDialog = moveCallback.dialog;
                moveDialog.dragHeight += (int) dragDelta;
                moveDialog.dragHeight = Math.min(moveDialog.maxDragHeight, moveDialog.dragHeight);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) moveDialog.containerLayout.getLayoutParams();
                layoutParams.height = moveDialog.contentHeight + moveDialog.dragHeight;
                moveDialog.containerLayout.setLayoutParams(layoutParams);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 根据弹窗布局的 height 来决定是恢复还是 dismiss 弹窗
                DialogTitleCallback upCallback = (DialogTitleCallback) callback;
                LiveGameDialog dialog = upCallback.dialog;
                // The dialog stays open if the drag height is above half of maxDragHeight minus
                // half of contentHeight; with 800 and 400 the threshold is 200, so 250 animates
                // back and 150 dismisses.
                if (dialog.dragHeight > dialog.maxDragHeight / 2 - dialog.contentHeight / 2) {
                    LiveGameDialog target = upCallback.dialog;
                    int startHeight = target.dragHeight;
                    // This sets dragHeight to 0, so the 300 ms animation runs from the released
                    // height down to 0 through HeightAnimatorListener.
                    target.dragHeight = -startHeight + startHeight;
                    target.dragHeight = Math.min(target.maxDragHeight, target.dragHeight);
                    ValueAnimator animator = ValueAnimator.ofInt(startHeight, target.dragHeight);
                    animator.addUpdateListener(new HeightAnimatorListener(target));
                    animator.setDuration(300L);
                    animator.start();
                } else {
                    upCallback.dialog.dismiss();
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps MOVE and UP coming to this view after DOWN.
        return true;
    }


    public void setCallBack(ScrollerTitleView.ScrollCallback callback) {
        this.callback = callback;
    }

    public interface ScrollCallback {
    }
}
