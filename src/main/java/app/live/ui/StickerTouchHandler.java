/*
 * Turns touches on one view into moves, pinch-scales and rotations of a stack of sticker bitmaps,
 * where later entries in the list sit on top. ACTION_DOWN picks the topmost sticker whose touch
 * rectangle holds the finger. One-finger moves then drag it inside the view and switch the
 * activity's delete-bar icon, and two-finger moves set a pending scale and rotation. On ACTION_UP
 * a quick tap goes to the click listener and any other release goes to the drag listener; a
 * pending scale is then baked in by redrawing from the untouched copy kept for each sticker. The
 * bitmaps and originals lists are paired by index.
 */
package app.live.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import app.log2.CommonStrings;
import app.live.uplive.VideoEditListener;
import app.live.uplive.VideoEditTouchListener;

import com.app.live.activity.VideoEditActivity;
import com.joyinme.cheezlive.R;
import com.ralviria.recordlib.service.model.base.WrapBitmap;

import java.util.ArrayList;

public class StickerTouchHandler implements View.OnTouchListener {

    public static final String TAG = StickerTouchHandler.class.getSimpleName();

    /**
     * Hears adds, removals and each drag or pinch step. removeBitmap calls it without a null
     * check.
     */
    public BitmapListener listener;

    /**
     * Index 0 is the bottom sticker and the last entry is the top one, since every hit test walks
     * from the end.
     */
    public ArrayList<WrapBitmap> bitmaps = new ArrayList<WrapBitmap>();

    /**
     * Chosen on ACTION_DOWN and cleared on a single-finger ACTION_UP or on ACTION_CANCEL.
     */
    public WrapBitmap selectedBitmap;

    /**
     * Angle in degrees between the two fingers when the pinch started; rotation is measured from
     * it.
     */
    public float oldRotation = 0f;

    /**
     * Together with downX and downTime, decides whether the release is a tap: within 10 px on each
     * axis and 250 ms.
     */
    public int downY;

    public int downX;

    /**
     * Updated on each one-finger move, so dx and dy hold the step since the previous event.
     */
    public int lastX;

    public int lastY;

    /**
     * Per-move offset added to the sticker's location while dragging.
     */
    public int dx;

    public int dy;

    public long downTime;

    public int gestureState; // 0: none,  1:zoom or rotate

    /**
     * True once a one-finger move has repositioned the sticker; if a second finger then arrives,
     * the drag ends through onBitmapClick.
     */
    public boolean dragging;

    /**
     * Stops the long-press check from being posted more than once in a gesture.
     */
    public boolean longPressScheduled;

    /**
     * Set on a hit at ACTION_DOWN and cleared once the finger strays past 10 px or a second finger
     * joins.
     */
    public boolean tapPending;

    public View view;

    /**
     * Becomes true on the first two-finger move. startDistance stays 0 if that move hit no
     * sticker, which makes later pinch moves return early.
     */
    public boolean pinchReady;
    public float startDistance;

    /**
     * Unscaled copies of each sticker, at the same index as in bitmaps, used as the source
     * whenever a scale is baked in.
     */
    public ArrayList<WrapBitmap> originals = new ArrayList<WrapBitmap>();

    /**
     * The originals entry paired with selectedBitmap, looked up by index on ACTION_DOWN.
     */
    public WrapBitmap originalBitmap;

    public ClickListener clickListener;

    public DragListener dragListener;

    public LongPressListener longPressListener;

    /**
     * Attaches itself to the view at once, replacing any touch listener set on it before.
     */
    public StickerTouchHandler(BitmapListener listener, View view) {
        super();
        this.listener = listener;
        this.view = view;
        view.setOnTouchListener(this);
    }

    public void addBitmap(WrapBitmap bitmap) {
        bitmaps.add(bitmap);
        // The copy is taken when the sticker is added, so later scaling always resamples from this
        // first state and not from an already resized bitmap.
        originals.add(bitmap.copy());
        if (listener != null) {
            listener.onAdded(bitmap);
        }
    }

    /**
     * Runs on the main looper; the shown code uses it only to post the delayed long-press check.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getAction() is compared whole, so pointer-down and pointer-up actions match no case. A
        // second finger is noticed through the pointer count of move events instead.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: {
                dragging = false;
                // gestureState chooses between ending a drag or tap and ending a pinch.
                switch (gestureState) {
                    case 0: {
                        int x1 = (int) event.getX(0);
                        int y1 = (int) event.getY(0);
                        if (selectedBitmap != null) {
                            // Example: down at (100, 200) and up at (108, 195) after 180 ms counts
                            // as a tap. A 12 px shift or a 300 ms hold does not, and the release
                            // goes to dragListener instead.
                            if (tapPending && (Math.abs(x1 - downX) <= 10) && (Math.abs(y1 - downY) <= 10) && ((System.currentTimeMillis() - downTime) <= 250)) { //单击
                                tapPending = false;
                                WrapBitmap selected = selectedBitmap;
                                if (clickListener != null) {
                                    clickListener.onTextRemoved(selected);
                                }
                            } else {
                                if (dragListener != null) {
                                    dragListener.onBitmapClick(selectedBitmap, event);
                                }
                            }
                            // With the selection cleared, a new gesture must hit a sticker again
                            // before anything moves.
                            selectedBitmap = null;
                        }
                        longPressScheduled = false;
                        lastX = 0;
                        lastY = 0;
                    }
                    break;
                    case 1: {
                        pinchReady = false;
                        startDistance = 0f;
                        // Grows the location rectangle around its centre to match the pending
                        // scale. Example: 100x50 at scale 2 gives 200x100 with dx 100 and dy 50,
                        // so left moves out by 50 and top by 25.
                        if (selectedBitmap.getScale() != 1f) {
                            float oldWidth = (float) selectedBitmap.getBitmap().getWidth();
                            float oldHeight = (float) selectedBitmap.getBitmap().getHeight();
                            float newWidth = selectedBitmap.getScale() * oldWidth;
                            float newHeight = selectedBitmap.getScale() * oldHeight;
                            float dx = newWidth - oldWidth;
                            float dy = newHeight - oldHeight;
                            float newLeft = selectedBitmap.getLoc().left - dx / 2;
                            float newRight = newLeft + newWidth;
                            float newTop = selectedBitmap.getLoc().top - dy / 2;
                            float newBottom = newTop + newHeight;
                            CommonStrings.newBuilder(" up   scale ").append(selectedBitmap.getScale()).append(" width ").append(oldWidth).append(" height ").append(oldHeight).append(" newWidth ").append(newWidth).append(" newHeight ").append(newHeight).append(" dx ").append(dx).append(" dy ").append(dy).append("  newL ").append(newLeft).append(" newT ").append(newTop).append(" newR ").append(newRight).append("  newB ").append(newBottom).toString();
                            selectedBitmap.setLoc(new Rect((int) newLeft, (int) newTop, (int) newRight, (int) newBottom));
                            // Text stickers get a touch rectangle stretched along the short side
                            // to the long side's length, kept centred, then padded by mPlus on
                            // each side; on release the bottom gets one extra mPlus.
                            if (selectedBitmap.isFromText()) {//如果是文字
                                if (selectedBitmap.getBitmap().getWidth() > selectedBitmap.getBitmap().getHeight()) {
                                    newTop = selectedBitmap.getLoc().top + (oldHeight / 2) - (newWidth / 2);
                                    newBottom = newTop + newWidth + selectedBitmap.mPlus;
                                } else {
                                    newLeft = selectedBitmap.getLoc().left + (oldWidth / 2) - (newHeight / 2);
                                    newRight = newLeft + newHeight;
                                }
                                selectedBitmap.setTouchLoc(new Rect((int) newLeft - selectedBitmap.mPlus, (int) newTop - selectedBitmap.mPlus, (int) newRight + selectedBitmap.mPlus, (int) newBottom + selectedBitmap.mPlus));
                            }
                        }


                        if (selectedBitmap.getScale() != 1f || selectedBitmap.getRotate() != 0f) { //旋转或放大
                            Matrix matrix = new Matrix();
                            // lastScale is the target width over the original's width. Example:
                            // original 100 px, current 150 px and scale 2 give 3, so the original
                            // is redrawn at 300 px wide. Rotation is only kept as a number in
                            // lastRotate and is not drawn into the pixels.
                            selectedBitmap.setLastScale(selectedBitmap.getBitmap().getWidth() * selectedBitmap.getScale() / (float) originalBitmap.getBitmap().getWidth());
                            if (selectedBitmap.getLastScale() != 1f) {
                                matrix.postScale(selectedBitmap.getLastScale(), selectedBitmap.getLastScale());
                            }
                            Bitmap bitmap = Bitmap.createBitmap(
                                    originalBitmap.getBitmap(), 0, 0,
                                    originalBitmap.getBitmap().getWidth(), originalBitmap.getBitmap().getHeight(), matrix, true);
                            // Bitmap.createBitmap may return the source itself when the matrix
                            // changes nothing. In that case the current bitmap is kept and nothing
                            // is recycled.
                            if (bitmap != originalBitmap.getBitmap()) {
                                selectedBitmap.getBitmap().recycle();
                                selectedBitmap.setBitmap(bitmap);
                            }
                            // Scale goes back to 1 because the new pixels already carry it. The
                            // next pinch starts from here and from lastRotate.
                            selectedBitmap.setScale(1f);
                            selectedBitmap.setLastRotate(selectedBitmap.getRotate());
                        }


                    }
                    break;
                }

                // Any full release drops back to single-finger mode for the next gesture.
                gestureState = 0;
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                downX = lastX = (int) event.getX(0);
                downY = lastY = (int) event.getY(0);
                // Walking from the end lets the topmost overlapping sticker win.
                for (int i = bitmaps.size() - 1; i >= 0; i--) {
                    WrapBitmap wrapBitmap = bitmaps.get(i);
                    CommonStrings.newBuilder("down event.getX: ").append(event.getX()).append("  event.getY: ").append(event.getY()).append("  getTouchLoc: ").append(wrapBitmap.getTouchLoc().toString()).append("  getLoc: ").append(wrapBitmap.getLoc().toString()).toString();
                    if (wrapBitmap.getTouchLoc().contains(lastX, lastY)) {
                        selectedBitmap = wrapBitmap;
                        // indexOf returns the first equal entry, and the paired originals copy is
                        // taken from that index.
                        int oIndex = bitmaps.indexOf(wrapBitmap);
                        originalBitmap = originals.get(oIndex);
                        tapPending = true;
                        downTime = System.currentTimeMillis();

                        if (dragListener != null) {
                            dragListener.onBitmapTouch(selectedBitmap, event);
                        }

                        // Returning true claims the gesture for this listener; a miss falls
                        // through to return false.
                        return true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (event.getPointerCount() == 1) {
                    if (gestureState == 0) {
                        int x1 = (int) event.getX(0);
                        int y1 = (int) event.getY(0);
                        dx = (x1 - lastX);
                        dy = (y1 - lastY);
                        lastX = x1;
                        lastY = y1;

                        // Past 10 px on either axis the gesture becomes a drag: the tap flag drops
                        // and the sticker follows the finger.
                        if ((Math.abs(x1 - downX) > 10) || (Math.abs(y1 - downY) > 10)) { //不再是点击事件
                            tapPending = false;
                            if (selectedBitmap != null) {

                                int tempLeft = selectedBitmap.getLoc().left + dx;
                                int templTop = selectedBitmap.getLoc().top + dy;


                                // Clamps so the sticker's centre stays within the view's left,
                                // right, top and bottom. Example: width 100, view right 1080 and a
                                // proposed left of 1050 put the centre at 1100, so left becomes
                                // 1030.
                                if (selectedBitmap.getBitmap().getWidth() / 2 + tempLeft > view.getRight()) { //移动到右边
                                    tempLeft = view.getRight() - selectedBitmap.getBitmap().getWidth() / 2;
                                } else if (selectedBitmap.getBitmap().getWidth() / 2 + tempLeft < view.getLeft()) { //移动到左边
                                    tempLeft = view.getLeft() - selectedBitmap.getBitmap().getWidth() / 2;
                                }

                                if (selectedBitmap.getBitmap().getHeight() / 2 + templTop > view.getBottom()) { //移动到底部
                                    templTop = view.getBottom() - selectedBitmap.getBitmap().getHeight() / 2;
                                } else if (selectedBitmap.getBitmap().getHeight() / 2 + templTop < view.getTop()) { //移动到顶部
                                    templTop = view.getTop() - selectedBitmap.getBitmap().getHeight() / 2;
                                }


                                // The location keeps the bitmap's own size; only its position
                                // changes.
                                int tempRight = tempLeft + selectedBitmap.getBitmap().getWidth();
                                int tempBottom = templTop + selectedBitmap.getBitmap().getHeight();


                                selectedBitmap.setLoc(new Rect(tempLeft, templTop, tempRight, tempBottom));
                                // Same touch-rectangle rule as on release, without the extra
                                // bottom padding. Example: text 200x50 at top 300 gets a touch top
                                // of 300 + 25 - 100 = 225 and a bottom of 425, before mPlus is
                                // added.
                                if (selectedBitmap.isFromText()) {//如果是文字
                                    int w = selectedBitmap.getBitmap().getWidth();
                                    int h = selectedBitmap.getBitmap().getHeight();

                                    if (w > h) {
                                        templTop = selectedBitmap.getLoc().top + (h / 2) - (w / 2);
                                        tempBottom = templTop + w;
                                    } else {
                                        tempLeft = selectedBitmap.getLoc().left + (w / 2) - (h / 2);
                                        tempRight = tempLeft + h;
                                    }
                                    selectedBitmap.setTouchLoc(new Rect(tempLeft - selectedBitmap.mPlus, templTop - selectedBitmap.mPlus, tempRight + selectedBitmap.mPlus, tempBottom + selectedBitmap.mPlus));
                                }


                                if (dragListener != null) { //拖动中检查
                                    dragging = true;
                                    // dragListener must be a VideoEditTouchListener here, since
                                    // the activity is reached through this cast.
                                    VideoEditTouchListener dlis = (VideoEditTouchListener) dragListener;

                                    VideoEditActivity.onStickerDragged(dlis.activity);
                                    // The finger counts as over the delete target when it is
                                    // inside deleteArea or anywhere at or below its bottom edge.
                                    if ((dlis.activity.deleteArea != null && dlis.activity.deleteArea.contains((int) event.getX(), (int) event.getY())) || (dlis.activity.deleteArea != null && (int) event.getY() >= dlis.activity.deleteArea.bottom)) { //进入底部删除区域
                                        // The enlarged delete icon is decoded and scaled 1.5 times
                                        // only once, then cached on the activity for later moves.
                                        if (VideoEditActivity.getDeleteOnBitmap(dlis.activity) == null) {
                                            Bitmap bitmap = BitmapFactory.decodeResource(dlis.activity.getResources(), R.drawable.live_shootvideo_edit_deleteon_ico);
                                            Matrix matrix = new Matrix();
                                            matrix.setScale(1.5f, 1.5f);
                                            Bitmap imgBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                            dlis.activity.deleteOnBitmap = imgBitmap;
                                        }
                                        VideoEditActivity.getDeleteView(dlis.activity).setImageBitmap(VideoEditActivity.getDeleteOnBitmap(dlis.activity));
                                    } else { //没进入底部区域
                                        VideoEditActivity.getDeleteView(dlis.activity).setImageResource(R.drawable.live_shootvideo_edit_delete_ico);
                                    }

                                    dlis.activity.refreshDeleteBar();
                                }
                                if (listener != null) {
                                    listener.onChanged();
                                }

                            }
                        } else {
                            // While the finger stays within 10 px, one check is posted 500 ms
                            // ahead. It acts only if tapPending is still true by then, and it
                            // reaches the activity by casting longPressListener to
                            // VideoEditListener.
                            if (selectedBitmap != null && !longPressScheduled) { //检测长按
                                longPressScheduled = true;
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (tapPending) {
                                            WrapBitmap selected = selectedBitmap;
                                            if (longPressListener != null) {
                                                ((VideoEditListener) longPressListener).activity.refreshDeleteBar();
                                            }
                                        }
                                    }
                                }, 500);
                            }
                        }
                    }
                } else if (event.getPointerCount() == 2) { //确定为2指按下
                    // A second finger during a drag ends the drag, and dragListener hears it as a
                    // release first.
                    if (dragging) {
                        dragging = false;
                        if (dragListener != null) {
                            dragListener.onBitmapClick(selectedBitmap, event);
                        }
                    }

                    gestureState = 1;
                    tapPending = false; //双指按下就不是点击事件
                    // The first two-finger move records the start distance and angle only if both
                    // fingers lie in the same sticker's touch rectangle. pinchReady is set even on
                    // a miss, so the search is not repeated.
                    if (!pinchReady) {
                        for (int i = bitmaps.size() - 1; i >= 0; i--) {
                            WrapBitmap wrapBitmap = bitmaps.get(i);
                            if (wrapBitmap.getTouchLoc().contains((int) event.getX(0), (int) event.getY(0)) && wrapBitmap.getTouchLoc().contains((int) event.getX(1), (int) event.getY(1))) {
                                startDistance = distanceBetween(event);
                                oldRotation = angleBetween(event);
                                CommonStrings.newBuilder("  isFirstTouch  mOldRotation: ").append(oldRotation).append("   lastRotation:").append(selectedBitmap.getLastRotate()).toString();
                                pinchReady = true;
                                return true;
                            }
                        }
                        pinchReady = true;
                        return false;
                    } else {
                        if (startDistance == 0f) {
                            return false;
                        }
                        // Scale is relative to the start distance. Example: fingers 200 px apart
                        // at the start and 300 px now give 1.5.
                        float scale = distanceBetween(event) / startDistance;
                        // Caps width and height at 1.5 times the view's. Example: view 1080 wide,
                        // bitmap 400 wide and a raw scale of 5 give 2000 ≥ 1620, so scale becomes
                        // 1080 / 400 * 1.5 = 4.05.
                        if ((selectedBitmap.getBitmap().getWidth() * scale) >= (view.getWidth() * 1.5)) {
                            scale = view.getWidth() / (float) selectedBitmap.getBitmap().getWidth() * 1.5f;
                        }
                        if ((selectedBitmap.getBitmap().getHeight() * scale) >= (view.getHeight() * 1.5)) {
                            scale = view.getHeight() / (float) selectedBitmap.getBitmap().getHeight() * 1.5f;
                        }

                        // When shrinking would bring either side to its minimum or below, scale is
                        // pinned to minWidth over the current width. A scale above 1 is left as it
                        // is.
                        if ((selectedBitmap.getBitmap().getWidth() * scale) <= selectedBitmap.getMinWidth() || (selectedBitmap.getBitmap().getHeight() * scale) <= selectedBitmap.getMinHeight()) {
                            if (scale <= 1f) {
                                scale = selectedBitmap.getMinWidth() / (float) selectedBitmap.getBitmap().getWidth();
                            }
                        }
                        selectedBitmap.setScale(scale);
                        float rotation = angleBetween(event);
                        // The rotation adds to the angle kept from earlier gestures. Example:
                        // start angle 30, current angle 75 and lastRotate 10 give a rotate of 55
                        // degrees.
                        rotation = rotation - oldRotation;

                        selectedBitmap.setRotate(selectedBitmap.getLastRotate() + rotation);

                        String message = "  beforeRender   rotation:" + rotation + "   oldRotation: " + oldRotation + " lastRotate: " + selectedBitmap.getLastRotate() + "    scale:" + scale + "   lastScale:" + selectedBitmap.getLastScale();


                        if (listener != null) {
                            listener.onChanged();
                        }
                    }
                }
                break;
            }
            // Cancel drops the selection and every gesture flag without telling any listener.
            case MotionEvent.ACTION_CANCEL: {
                dragging = false;
                lastX = 0;
                lastY = 0;
                selectedBitmap = null;
                longPressScheduled = false;

                pinchReady = false;
                startDistance = 0f;

                oldRotation = 0f;
                tapPending = false;
                gestureState = 0;
                break;
            }
        }
        return false;
    }

    /**
     * Angle in degrees of the line from pointer 1 to pointer 0, taken from atan2, so it lies
     * between -180 and 180. The event must carry two pointers. Example: pointer 0 ten pixels
     * straight below pointer 1 gives 90.
     */
    public final float angleBetween(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Straight-line distance between the first two pointers. Example: offsets of 30 and 40 give
     * 50.
     */
    public final float distanceBetween(MotionEvent event) {
        float deltax = event.getX(0) - event.getX(1);
        float deltay = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(deltax * deltax + deltay * deltay);
    }

    /**
     * Called when a quick tap lands on a sticker.
     */
    public interface ClickListener {
        void onTextRemoved(WrapBitmap bitmap);
    }

    /**
     * Declares no methods; the long-press check casts it to VideoEditListener.
     */
    public interface LongPressListener {
    }

    /** Told when a dragged sticker is let go (onBitmapClick) and while it moves (onBitmapTouch). */
    public interface DragListener {
        /**
         * Also called when a second finger arrives during a drag.
         */
        void onBitmapClick(WrapBitmap bitmap, MotionEvent event);

        /**
         * Called on ACTION_DOWN when a sticker is hit, before the gesture is claimed.
         */
        void onBitmapTouch(WrapBitmap bitmap, MotionEvent event);
    }

    public void removeBitmap(WrapBitmap bitmap, boolean isRecycle) {
        // The index is read before the list removal, because the originals entry is removed by
        // that index when recycling.
        int oIndex = bitmaps.indexOf(bitmap);
        bitmaps.remove(bitmap);
        listener.onRemoved(bitmap);
        if (isRecycle) {
            if (bitmap.getBitmap() != null && !bitmap.getBitmap().isRecycled()) {
                originals.remove(oIndex);
                bitmap.getBitmap().recycle();
            }
        }
    }

    public interface BitmapListener {
        public void onAdded(WrapBitmap added);

        public void onChanged();

        public void onRemoved(WrapBitmap removed);
    }


}
