/*
 * A sticker long-press listener that holds the edit activity and declares no methods of its own.
 */
package app.live.uplive;

import com.app.live.activity.VideoEditActivity;
import app.live.ui.StickerTouchHandler;

public class VideoEditListener implements StickerTouchHandler.LongPressListener {
        public final VideoEditActivity activity;

        public VideoEditListener(VideoEditActivity activity) {
            this.activity = activity;
        }


    }
