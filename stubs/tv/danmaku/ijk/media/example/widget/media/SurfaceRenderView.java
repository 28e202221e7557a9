// Stand-in for the ijkplayer sample render views: tv.danmaku.ijk.media.example.widget.media.SurfaceRenderView.
package tv.danmaku.ijk.media.example.widget.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.MediaController;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import video.player.widget.media.render.view.api.RenderView;

/**
 * A SurfaceView that a player draws video on. Once the video size is known its surface is fixed
 * to that size; it tells the registered callbacks when its surface comes, changes and goes. While
 * the video view holding it plays, it shows the stream's picture: plain dark grey, as the camera
 * stand-in's preview shows the camera's (the stand-in player decodes nothing).
 */
public class SurfaceRenderView extends SurfaceView implements RenderView, SurfaceHolder.Callback {

    private final List<SurfaceCallback> callbacks = new ArrayList<>();
    private final SurfaceSlot slot = new SurfaceSlot() {
        @Override
        public RenderView owner() {
            return SurfaceRenderView.this;
        }

        @Override
        public SurfaceHolder surfaceHolder() {
            return getHolder();
        }

        @Override
        public void bindPlayer(IMediaPlayer mp) {
            mp.setDisplay(getHolder());
        }
    };
    private boolean surfaceReady;
    private int surfaceFormat;
    private int surfaceWidth;
    private int surfaceHeight;
    private boolean fixedSize;

    public SurfaceRenderView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Draws the stream's picture while the video view holding it (its player's control) plays, behind what the
     * window draws, as a surface shows under its window.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getParent() instanceof MediaController.MediaPlayerControl
                && ((MediaController.MediaPlayerControl) getParent()).isPlaying()) {
            canvas.drawColor(0xFF404040, PorterDuff.Mode.DST_OVER);
        }
    }

    /** True once the surface is fixed to the video size. */
    @Override
    public boolean isFixedSize() {
        return fixedSize;
    }

    // The view fills the space it is given: aspect, landscape and rotation do not change it.

    @Override
    public void setAspectRatio(int aspectRatio) {
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        if (videoWidth > 0 && videoHeight > 0) {
            getHolder().setFixedSize(videoWidth, videoHeight);
            fixedSize = true;
            requestLayout();
        }
    }

    @Override
    public void setVideoSampleAspectRatio(int sarNum, int sarDen) {
    }

    @Override
    public void setVideoRotation(int degree) {
    }

    @Override
    public void setVideoLand(boolean land) {
    }

    /** Registers the callback; a surface that already exists is reported to it at once. */
    @Override
    public void addCallback(SurfaceCallback callback) {
        callbacks.add(callback);
        if (surfaceReady) {
            callback.onSurfaceCreated(slot, surfaceWidth, surfaceHeight);
            callback.onSurfaceChanged(slot, surfaceFormat, surfaceWidth, surfaceHeight);
        }
    }

    @Override
    public void removeCallback(SurfaceCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        for (SurfaceCallback callback : new ArrayList<>(callbacks)) {
            callback.onSurfaceCreated(slot, 0, 0);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceFormat = format;
        surfaceWidth = width;
        surfaceHeight = height;
        for (SurfaceCallback callback : new ArrayList<>(callbacks)) {
            callback.onSurfaceChanged(slot, format, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        for (SurfaceCallback callback : new ArrayList<>(callbacks)) {
            callback.onSurfaceDestroyed(slot);
        }
    }
}
