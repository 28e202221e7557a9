/*
 * Starts a drag-helper slide of the content view to a given vertical offset, keeping it at the
 * start padding horizontally, then requests a redraw.
 */
package app.common.dialog;

import com.app.user.view.DragTopLayout;

public class DragTopRunnable implements Runnable {
    public final DragTopLayout layout;
    public final int slideY;

    public DragTopRunnable(DragTopLayout layout, int slideY) {
        this.layout = layout;
        this.slideY = slideY;
    }

    @Override
    public void run() {
        layout.dragHelper.smoothSlideViewTo(layout.contentView, layout.getPaddingStart(), slideY);
        layout.postInvalidate();
    }
}
