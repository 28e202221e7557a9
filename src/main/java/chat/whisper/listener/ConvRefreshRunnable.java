/*
 * Refreshes the main fragment's conversation list when run. convFra is read at run time, so a
 * posted task uses whichever child exists then.
 */
package chat.whisper.listener;

import com.torrovex.video.chat.whisper.view.ConvBaseFra;
import com.torrovex.video.chat.whisper.view.WhisperMainFra;

public class ConvRefreshRunnable implements Runnable {

    public final WhisperMainFra fragment;

    public ConvRefreshRunnable(WhisperMainFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ConvBaseFra convBaseFra = this.fragment.convFra;
        // Skipped while convFra is null.
        if (convBaseFra != null) {
            convBaseFra.refreshList();
        }
    }
}
