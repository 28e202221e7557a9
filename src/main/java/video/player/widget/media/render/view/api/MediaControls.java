package video.player.widget.media.render.view.api;

import android.view.View;
import android.widget.MediaController;

/**
 * The controls shown over a video (play, pause, seek), bound to the player they drive.
 */
public interface MediaControls {

    void hide();

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void setMediaPlayer(MediaController.MediaPlayerControl control);
}
