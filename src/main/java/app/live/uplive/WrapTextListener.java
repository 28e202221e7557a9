/*
 * Handles removal of a text sticker by dropping it from the overlay and reopening it through
 * showTextFragment; other stickers are ignored.
 */
package app.live.uplive;

import com.app.live.activity.VideoEditActivity;
import app.live.ui.StickerTouchHandler;
import com.ralviria.recordlib.service.model.base.WrapBitmap;
import com.ralviria.recordlib.service.model.base.WrapText;

public class WrapTextListener implements StickerTouchHandler.ClickListener {
        public final VideoEditActivity activity;

        public WrapTextListener(VideoEditActivity activity) {
            this.activity = activity;
        }


        @Override
        public void onTextRemoved(WrapBitmap text) {
            // The instanceof check already rejects null, so only WrapText instances get past this
            // test.
            if (text != null && text instanceof WrapText){
                StickerTouchHandler overlay = activity.chartletOverlay;
                // The originals entry is removed at the position the text holds in bitmaps. This
                // lookup runs before removeBitmap.
                overlay.originals.remove(overlay.bitmaps.indexOf(text));
                activity.chartletOverlay.removeBitmap(text,false);
                activity.showTextFragment((WrapText)text);
            }
        }
    }
