package video.player.widget.media.render.view.api;

import android.view.SurfaceHolder;
import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A view a video is rendered into (a SurfaceView or a TextureView): it is sized to the video and
 * tells its callbacks when its surface comes and goes.
 */
public interface RenderView {

    View getView();

    /** Whether the view needs the video size before it has a surface. */
    boolean isFixedSize();

    void setAspectRatio(int aspectRatio);

    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoSampleAspectRatio(int sarNum, int sarDen);

    void setVideoRotation(int degree);

    void setVideoLand(boolean land);

    void addCallback(SurfaceCallback callback);

    void removeCallback(SurfaceCallback callback);

    /** The surface of a render view, to bind a player to. */
    interface SurfaceSlot {
        RenderView owner();

        /** The SurfaceHolder, null for a view without one. */
        SurfaceHolder surfaceHolder();

        void bindPlayer(IMediaPlayer mp);
    }

    /** The life of a render view's surface. */
    interface SurfaceCallback {
        void onSurfaceCreated(SurfaceSlot holder, int width, int height);

        void onSurfaceChanged(SurfaceSlot holder, int format, int width, int height);

        void onSurfaceDestroyed(SurfaceSlot holder);
    }
}
