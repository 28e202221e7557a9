/*
 * Wraps a native gift-animation player in static calls and keeps the rendering surface in a weak
 * reference guarded by the class lock. The view layer reports surface creation, change and
 * destruction through the Wrapper methods. These update mWeakSurface before forwarding to native
 * code. playWrapper reads that reference, registers the surface natively again and starts
 * playback. When playback ends, onVVGiftPlayerPlayEndCallback stops the player at once and posts
 * release and the caller's PlayEndCallback to mHandler.
 */
package com.dalbebex.dalbebex.runtime;

import android.os.Handler;

import app.media.lib.loader.BitmapPool;

import java.lang.ref.WeakReference;

/// VVMedia礼物播放的包裹类
public class VVGiftPlayerRuntime {

    public static final int CVRLT_POSITION_TOP = 0;
    public static final int CVRLT_POSITION_CENTER = 1;
    public static final int CVRLT_POSITION_BOTTOM = 2;

    /**
     * An instance reaches onVVGiftPlayerPlayEndCallback as its untyped arg and is cast back there,
     * then invoked on mHandler's thread.
     */
    public interface PlayEndCallback {
        /// 播放完成回调
        void onVVGiftPlayerPlayEnd(int giftid, int userdata, float scale, int order, float alpha, float offsety, int lane, int repeat, boolean visible, boolean clickable);
    }

    native public static byte[] allocMatrixBuffer(int size);
    native public static float duration();
    native public static int fillMatrixData(byte[] buffer, int offset, float value1, float value2, float value3, float value4, float value5, float value6, float value7);
    native public static int initialize(boolean ispng, String filepath, boolean hasSound, String configPath, boolean needsub, String sourcePath, Object surface);
    native public static boolean invalid();
    native public static boolean isPaused();
    native public static int onDeviceChanged(Object surface);
    native public static int onDeviceCreated(Object surface);
    native public static int onDeviceDestroyed(Object surface);
    native public static int pause();
    native public static int play();
    native public static int release();
    native public static void setLogPath(String logpath);
    native public static int setLogoImage(String key, Object image, Object dstAddr);
    native public static int setLogoMatrix(String key, int position, int size, int xOffset, int yOffset, int alpha, byte[] matrix);
    native public static void setRendererLayoutParams(int width, float left, float top, int height, float right);
    native public static int state();
    native public static int stop();

    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes this class,
     * so that thread must have one; end-of-play callbacks run there.
     */
    final static public Handler mHandler = new Handler();
    /**
     * Weak so this class does not keep the surface alive; set by the created and changed wrappers,
     * nulled by the destroyed wrapper, and otherwise accessed under the class lock apart from
     * playWrapper's first unlocked check.
     */
    static public WeakReference<Object> mWeakSurface;

    // Loads the 'dalbebex' library only once.
    static {
        // Uses the same flag as DalbeBexPlayerRuntime, so whichever class initializes first loads
        // 'dalbebex' and the other skips it.
        synchronized (BitmapPool.libraryLoaded) {
            if (BitmapPool.libraryLoaded.compareAndSet(false, true)) {
                try {
                    System.loadLibrary("dalbebex");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /// DalbeBex 静态初始化
    static public int initializeWrapper(boolean ispng, String filepath, boolean hasSound, String configPath, boolean needsub, String sourcePath, Object surface) {
        // Releases any earlier native session before starting the new one, so callers need not
        // call releaseWrapper between gifts.
        VVGiftPlayerRuntime.release();
        return VVGiftPlayerRuntime.initialize(ispng, filepath, hasSound, configPath, needsub, sourcePath, surface);
    }

    /// DalbeBex 播放
    static public int playWrapper() {
        Object surface = null;
        // The unlocked check skips the lock when nothing is registered; the locked re-check covers
        // onDeviceDestroyedWrapper nulling the field in between.
        if (mWeakSurface != null) {
            synchronized (VVGiftPlayerRuntime.class) {
                if (mWeakSurface != null) {
                    surface = mWeakSurface.get();
                }
            }
        }
        // -90000 covers three cases: no surface was ever registered, it was destroyed, or the
        // referenced object was garbage collected.
        if (surface == null) {
            return -90000;
        }

        // 原生SurfaceView的播放需要onDeviceCreated进行初始化
        int errorcode = onDeviceCreated(surface);
        // Any non-zero native code is collapsed to -20000, while play's own code is returned
        // unchanged.
        if (errorcode != 0) {
            return -20000;
        }

        errorcode = play();
        return errorcode;
    }

    /// DalbeBex 释放
    static public int releaseWrapper() {
        return release();
    }

    /// 检查上层界面是否仍然有效
    static public boolean isValidDevice() {
        // Performs the same surface lookup as playWrapper without calling native code.
        synchronized(VVGiftPlayerRuntime.class) {
            // 已经释放
            if ( mWeakSurface == null ) {
                return false;
            }else if ( mWeakSurface.get() == null ) {

                // 界面已被回收
                return false;
            }
        }

        return true;
    }

    /// 上层界面已经创建
    static public int onDeviceCreatedWrapper(Object surface) {
        synchronized(VVGiftPlayerRuntime.class) {
            // The reference is replaced before the native call, so playWrapper sees the new
            // surface even if onDeviceCreated returns an error.
            mWeakSurface = new WeakReference<Object>(surface);
        }
        return onDeviceCreated(surface);
    }

    /// 上层界面大小变更
    static public int onDeviceChangedWrapper(Object surface) {
        synchronized(VVGiftPlayerRuntime.class) {
            // Replaced exactly as in onDeviceCreatedWrapper, so a changed event alone makes
            // playWrapper find a surface.
            mWeakSurface = new WeakReference<Object>(surface);
        }
        return onDeviceChanged(surface);
    }

    /// 上层界面已经销毁
    static public int onDeviceDestroyedWrapper(Object surface) {
        synchronized(VVGiftPlayerRuntime.class) {
            // Cleared and nulled under the lock before the native destroy, so a later playWrapper
            // returns -90000 instead of passing on this surface.
            if ( mWeakSurface != null ) {
                mWeakSurface.clear();
            }
            mWeakSurface = null;
        }

        return onDeviceDestroyed(surface);
    }

    /**
     * Takes a log level, prefix and content; the body is empty, so every message is dropped.
     */
    static public void onVVGiftLogCallback(int level, String prefix, String content)
    {
    }

    static public void onVVGiftPlayerPlayEndCallback(Object arg, int giftid, int userdata, float scale, int order, float alpha, float offsety, int lane, int repeat, boolean visible, boolean clickable) {
        // Stop happens on the calling thread; release and the user callback are deferred to
        // mHandler's thread.
        VVGiftPlayerRuntime.stop();

        // A non-PlayEndCallback arg throws ClassCastException here, after stop; a null arg passes
        // the cast and only skips the user callback.
        final PlayEndCallback callback = (PlayEndCallback) arg;
        // Parameters are copied into final locals so the anonymous Runnable can capture them.
        final int playgiftid = giftid;
        final int playuserdata = userdata;
        final float playscale = scale;
        final int playorder = order;
        final float playalpha = alpha;
        final float playoffsety = offsety;
        final int playlane = lane;
        final int playrepeat = repeat;
        final boolean playvisible = visible;
        final boolean playclickable = clickable;
        final Runnable runnable = new Runnable() {
            public void run() {
                // Release runs before the user callback, so a callback that starts the next gift
                // through initializeWrapper begins from a released player.
                VVGiftPlayerRuntime.release();
                if (callback != null) {
                    callback.onVVGiftPlayerPlayEnd(playgiftid, playuserdata, playscale, playorder, playalpha, playoffsety, playlane, playrepeat, playvisible, playclickable);
                }
            }
        };
        if ( VVGiftPlayerRuntime.mHandler != null ) {
            VVGiftPlayerRuntime.mHandler.post(runnable);
        }
    }
}
