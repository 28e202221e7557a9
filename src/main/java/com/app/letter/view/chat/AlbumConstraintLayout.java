/*
 * Lets a vertical drag on the album panel resize it and then settle or dismiss it.
 * onInterceptTouchEvent watches the gesture's raw Y. It takes the gesture from child views once it
 * moves down more than 10 px while the callback reports the list at its top, or moves more than 6
 * px either way while the dialog's listOffset is zero. onTouchEvent then applies each move to
 * listOffset and the recycler height, and on release decides the panel's final state. The move and
 * release paths cast callBack to AlbumScrollCallback to reach the dialog, and the two methods
 * share lastY and deltaY.
 */
package com.app.letter.view.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.album.dialog.AlbumDialog;
import app.album.dialog.AlbumScrollCallback;
import app.net.callback.ScreenUtils2;
import app.log2.CommonStrings;

public class AlbumConstraintLayout extends ConstraintLayout {
    /**
     * Set through setCallBack; the touch code casts it to AlbumScrollCallback to reach the dialog
     * and its list state.
     */
    public SlideCallBack callBack;

    public AlbumConstraintLayout(Context context) {
        super(context);
    }
    /**
     * Raw screen Y of the last processed event; set on down and, in onTouchEvent, again after each
     * move.
     */
    public float lastY;
    /**
     * The sign differs between the two methods: interception uses current minus lastY, which is
     * positive when dragging down, while onTouchEvent uses lastY minus current, which is positive
     * when dragging up.
     */
    public float deltaY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Starts from ConstraintLayout's own decision, so this override can only add interception,
        // never remove it.
        boolean onInterceptTouchEvent = super.onInterceptTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down position, since lastY isn't updated here. Example: down
                // at 400 and a move at 415 give 15, which exceeds 10 and intercepts when the list
                // is at its top.
                deltaY = event.getRawY() - lastY;
                if (null != callBack && (deltaY > 10 && ((AlbumScrollCallback) callBack).isAtTop() || Math.abs(deltaY) > 6 && ((AlbumScrollCallback) callBack).albumDialog.listOffset == 0)) {
                    onInterceptTouchEvent = true;
                }
                CommonStrings.newBuilderBool("ACTION_MOVE ", onInterceptTouchEvent, " ").append(deltaY).append(" ").append(((AlbumScrollCallback) callBack).albumDialog.listOffset == 0).append(" ").append(((AlbumScrollCallback) callBack).isAtTop()).toString();
                break;
        }
        return onInterceptTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Truncated to int, dropping the sub-pixel part of the raw Y.
                lastY = (int) event.getRawY();
                CommonStrings.newBuilder("mLastY: ").append(lastY).toString();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: lastY 500 and the event at 480 give 20, so listOffset grows by 20 as
                // the finger moves up.
                deltaY = lastY - event.getRawY();
                lastY = (int) event.getRawY();
                CommonStrings.newBuilder("distanceY: ").append(deltaY).toString();

                //拖动逻辑触发面板上下滑动
                AlbumDialog dialog = ((AlbumScrollCallback) callBack).albumDialog;
                dialog.listOffset += (int) deltaY;
                // Caps the offset at maxListHeight; there is no lower bound here, so dragging down
                // makes it negative.
                dialog.listOffset = Math.min(AlbumDialog.maxListHeight, dialog.listOffset);
                ViewGroup.LayoutParams layoutParams = dialog.imageRecycler.getLayoutParams();
                // The recycler is sized to screen height plus the offset, so a negative offset
                // makes it shorter than the screen.
                layoutParams.height = ScreenUtils2.getScreenHeight() + dialog.listOffset;
                dialog.imageRecycler.setLayoutParams(layoutParams);
                dialog.headLayout.requestLayout();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //松手后按偏移量展开、复位或关闭面板
                AlbumDialog releasedDialog = ((AlbumScrollCallback) callBack).albumDialog;
                // Releasing above half of getMaxHeight passes the current offset to expandList.
                // Otherwise the offset is passed negated, for a positive offset or a negative one
                // above minus half the screen; only a drag down past half the screen dismisses.
                // Example with a 2000 px screen: -600 sends 600, -1200 dismisses.
                if (releasedDialog.listOffset > AlbumDialog.getMaxHeight() / 2) {
                    AlbumDialog.expandList(releasedDialog, releasedDialog.listOffset);
                } else {
                    int offset = releasedDialog.listOffset;
                    if (offset > 0) {
                        AlbumDialog.expandList(releasedDialog, -offset);
                    } else if (offset > -ScreenUtils2.getScreenHeight() / 2) {
                        AlbumDialog.expandList(releasedDialog, -releasedDialog.listOffset);
                    } else {
                        releasedDialog.dismiss();
                    }
                }
                break;
        }
        // Always consumes the event, so the later move and up events of the gesture keep arriving
        // here.
        return true;
    }

    public void setCallBack(SlideCallBack callBack) {
        this.callBack = callBack;
    }

    public AlbumConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public AlbumConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface SlideCallBack {
        boolean isAtTop();
    }
}
