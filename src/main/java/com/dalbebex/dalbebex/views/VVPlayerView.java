/*
 * A transparent SurfaceView that forwards its surface lifecycle to the gift player runtime. Each
 * constructor sets surfaceState to zero and registers the view as its own SurfaceHolder callback.
 * Each callback records a state, 1 created, 2 changed and 0 destroyed. It then hands the holder to
 * a shared singleton handler, which calls the matching VVGiftPlayerRuntime wrapper with the
 * holder's Surface and logs any non-zero error code.
 */
package com.dalbebex.dalbebex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dalbebex.dalbebex.runtime.VVGiftPlayerRuntime;

import java.util.concurrent.atomic.AtomicInteger;

/// 礼物播放的渲染界面
public class VVPlayerView extends SurfaceView implements SurfaceHolder.Callback {
    // Marker for listeners of the surface events
    public interface SurfaceEventListener {
    }

    /**
     * One shared instance serves every view, and every view feeds the same static surface slot in
     * VVGiftPlayerRuntime.
     */
    public static class SurfaceCallbackHandler implements SurfaceEventListener {
        public static SurfaceCallbackHandler instance;

        public static final SurfaceCallbackHandler getInstance() {
            // Lazy creation; the synchronized re-check stops two threads from each creating an
            // instance.
            if (instance == null) {
                synchronized (SurfaceCallbackHandler.class) {
                    if (instance == null) {
                        instance = new SurfaceCallbackHandler();
                    }
                }
            }
            return instance;
        }

        public void surfaceDestroyed2(VVPlayerView view, SurfaceHolder holder) {
            // 上层界面已销毁
            int errorcode = VVGiftPlayerRuntime.onDeviceDestroyedWrapper(holder.getSurface());
            if (errorcode != 0) {
                Log.e("VVPlayerView", "VVGiftPlayerRuntime onVVPlayerViewEventDestroyed Error " + errorcode);
            }
        }

        public void surfaceCreated2(VVPlayerView view, SurfaceHolder holder) {
            // Passes holder.getSurface(), not the view, so the runtime's weak reference and native
            // calls work with the Surface object.
            int errorcode = VVGiftPlayerRuntime.onDeviceCreatedWrapper(holder.getSurface());
            if (errorcode != 0) {
                Log.e("VVPlayerView", "VVGiftPlayerRuntime onVVPlayerViewEventCreated Error " + errorcode);
            }
        }

        public void surfaceChanged2(VVPlayerView view, SurfaceHolder holder, int format, int width, int height) {
            // 上层界面已经变更
            int errorcode = VVGiftPlayerRuntime.onDeviceChangedWrapper(holder.getSurface());
            if (errorcode != 0) {
                Log.e("VVPlayerView", "VVGiftPlayerRuntime onVVPlayerViewEventChanged Error " + errorcode);
            }
        }
    }

    public AtomicInteger surfaceState;
    public SurfaceEventListener eventListener;

    public VVPlayerView(Context context) {
        super(context);
        surfaceState = new AtomicInteger(0);
        initView();
    }

    public VVPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceState = new AtomicInteger(0);
        initView();
    }

    public VVPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceState = new AtomicInteger(0);
        initView();
    }

    public final void initView() {
        // Installs the singleton before addCallback, so the first surface event already finds a
        // listener.
        setEventListener(SurfaceCallbackHandler.getInstance());

        SurfaceHolder holder = getHolder();
        if (holder != null) {
            holder.addCallback(this);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Runs after the normal draw and uses CLEAR mode, so pixels are erased to transparent
        // instead of blended.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    public SurfaceEventListener getEventListener() {
        return eventListener;
    }

    public int getSurfaceState() {
        return surfaceState.get();
    }

    /**
     * The three surface callbacks cast this listener to SurfaceCallbackHandler, so any other
     * non-null implementation makes them throw ClassCastException.
     */
    public void setEventListener(SurfaceEventListener listener) {
        eventListener = listener;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        String s = "SURFACE_CHANGED " + holder;
        // 2 marks a format or size change; the AtomicInteger lets getSurfaceState read it from any
        // thread.
        surfaceState.set(2);
        // Null only after setEventListener(null), because initView installs the singleton.
        if (eventListener != null) {
            ((SurfaceCallbackHandler) eventListener).surfaceChanged2(this, holder, format, width, height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        String s = "SURFACE_CREATED " + holder;
        // 1 marks a created surface, set before the runtime is told.
        surfaceState.set(1);
        if (eventListener != null) {
            ((SurfaceCallbackHandler) eventListener).surfaceCreated2(this, holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        String s = "SURFACE_DESTROYED " + holder;
        // 0 marks destruction, the same value each constructor starts with.
        surfaceState.set(0);
        if (eventListener != null) {
            ((SurfaceCallbackHandler) eventListener).surfaceDestroyed2(this, holder);
        }
    }
}
