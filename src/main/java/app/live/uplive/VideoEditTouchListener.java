package app.live.uplive;

import android.view.MotionEvent;

import app.live.ui.StickerTouchHandler;

import com.app.live.activity.VideoEditActivity;
import com.joyinme.cheezlive.R;
import com.ralviria.recordlib.service.model.base.WrapBitmap;

/**
 * Drag listener bound to the edit activity. While a sticker is dragged the handler shows the
 * delete bar; when the sticker is let go over the delete area it is removed, and the bar closes.
 */
public class VideoEditTouchListener implements StickerTouchHandler.DragListener {
        public final VideoEditActivity activity;

        public VideoEditTouchListener(VideoEditActivity activity) {
            this.activity = activity;
        }

        /**
         * A sticker let go: the same hit test as during the drag (inside deleteArea or below its
         * bottom edge) removes and recycles it.
         */
        @Override
        public void onBitmapClick(WrapBitmap bitmap, MotionEvent event) {
            if (bitmap != null && activity.deleteArea != null && activity.chartletOverlay != null
                    && (activity.deleteArea.contains((int) event.getX(), (int) event.getY())
                    || (int) event.getY() >= activity.deleteArea.bottom)) {
                activity.chartletOverlay.removeBitmap(bitmap, true);
            }
            VideoEditActivity.getDeleteView(activity).setImageResource(R.drawable.live_shootvideo_edit_delete_ico);
            activity.hideDeleteMode();
        }

        /** Touch-down on a sticker needs nothing here; the drag itself is reported by the handler. */
        @Override
        public void onBitmapTouch(WrapBitmap bitmap, MotionEvent event) {
        }
    }
