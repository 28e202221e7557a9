// Stand-in for the ijkplayer sample render views: tv.danmaku.ijk.media.example.widget.media.TextureRenderView.
package tv.danmaku.ijk.media.example.widget.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import video.player.widget.media.render.view.api.RenderView;

/**
 * A TextureView that a player draws video on. It fills the space it is given, turns with the
 * video's rotation, and tells the registered callbacks when its surface comes, changes and goes.
 */
public class TextureRenderView extends TextureView implements RenderView, TextureView.SurfaceTextureListener {

    private final List<SurfaceCallback> callbacks = new ArrayList<>();
    private final TextureSlot slot = new TextureSlot();
    private boolean surfaceReady;
    private int surfaceWidth;
    private int surfaceHeight;

    public TextureRenderView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    /** The surface of this view, to bind a player to. */
    public TextureSlot getSurfaceHolder() {
        return slot;
    }

    @Override
    public View getView() {
        return this;
    }

    /** A texture takes any size, so it never waits for the video size. */
    @Override
    public boolean isFixedSize() {
        return false;
    }

    // The view fills the space it is given: the video's size and aspect do not change its layout.

    @Override
    public void setAspectRatio(int aspectRatio) {
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
    }

    @Override
    public void setVideoSampleAspectRatio(int sarNum, int sarDen) {
    }

    @Override
    public void setVideoRotation(int degree) {
        setRotation(degree);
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
            callback.onSurfaceChanged(slot, 0, surfaceWidth, surfaceHeight);
        }
    }

    @Override
    public void removeCallback(SurfaceCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceReady = true;
        surfaceWidth = width;
        surfaceHeight = height;
        for (SurfaceCallback callback : new ArrayList<>(callbacks)) {
            callback.onSurfaceCreated(slot, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        for (SurfaceCallback callback : new ArrayList<>(callbacks)) {
            callback.onSurfaceChanged(slot, 0, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        surfaceReady = false;
        for (SurfaceCallback callback : new ArrayList<>(callbacks)) {
            callback.onSurfaceDestroyed(slot);
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /** The texture's surface as the code binds players to it. */
    public final class TextureSlot implements SurfaceSlot {

        @Override
        public RenderView owner() {
            return TextureRenderView.this;
        }

        /** A texture has no SurfaceHolder. */
        @Override
        public SurfaceHolder surfaceHolder() {
            return null;
        }

        /** The stand-in player draws nothing, so there is nothing to hand it. */
        @Override
        public void bindPlayer(IMediaPlayer mp) {
        }
    }
}
