/*
 * Watches the recording preview's surface. Size changes are passed to the focus view when it
 * exists. The first surface creation prepares the recorder and sets up the audio PCM encoder. The
 * callback then unregisters itself from the holder it was built with, so later recreations do not
 * run this again.
 */
package app.live.fragment.listener;

import android.view.SurfaceHolder;

import com.app.live.activity.fragment.ShortVidFra;

/**
 * SurfaceView {@link SurfaceHolder.Callback} 实现：
 *   - surfaceChanged：把新尺寸通知 focus view（判空）
 *   - surfaceCreated：移除自身 callback、startPreview、初始化录音编码器
 *   - surfaceDestroyed：不做处理
 */
public class ShortVidSurfaceCallback implements SurfaceHolder.Callback {

    public final ShortVidFra fragment;
    public final SurfaceHolder holder;

    public ShortVidSurfaceCallback(ShortVidFra fragment, SurfaceHolder holder) {
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (fragment.focusView != null) {
            fragment.focusView.setBounds(width, height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // surface 创建完成后才启动预览
        this.holder.removeCallback(this);
        ShortVidFra.prepareRecorder(fragment);
        // The encoder is set up only if prepareRecorder left a recordClient on the fragment.
        if (fragment.recordClient != null) {
            fragment.recordClient.initAudioRecordPCMEncoder();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        String tag = ShortVidFra.TAG;
    }
}
