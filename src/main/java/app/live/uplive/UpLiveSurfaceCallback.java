package app.live.uplive;

import android.view.SurfaceHolder;

import com.app.live.activity.UpLiveActivity;
import com.app.util.PermissionUtil;

/**
 * UpLive界面的SurfaceHolder回调
 * 用于监听相机Surface的创建、变化和销毁事件
 */
public class UpLiveSurfaceCallback implements SurfaceHolder.Callback {
    public final UpLiveActivity activity;

    public UpLiveSurfaceCallback(UpLiveActivity activity) {
        this.activity = activity;
    }

    /**
     * Surface创建回调
     * 记录阶段，移除当前回调，权限齐全时进入准备模式
     *
     * @param holder SurfaceHolder对象
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // 如果已经初始化live state，则记录Surface创建阶段
        if (activity.liveStateHolder != null) {
            // Stage 1 is recorded only if the state holder exists. The callback then unregisters
            // itself, so a recreated surface does not call this instance again unless it is
            // re-added. If any camera, audio or phone permission is denied, prepare mode is not
            // entered from here.
            activity.liveStateHolder.recordStage(1);
        }
        // 移除当前Surface回调，避免重复触发
        activity.previewView.getHolder().removeCallback(this);
        // 检查所需权限是否都已授予
        if (!PermissionUtil
                .isAnyPermissionDenied(PermissionUtil.cameraAudioPhonePermissions)) {
            // 权限都已授予，进入准备模式
            activity.enterPrepareMode();
        }
    }

    /**
     * Surface变化回调
     * 当Surface的大小或格式发生变化时调用
     *
     * @param holder Surface持有者
     * @param format 像素格式
     * @param width Surface宽度
     * @param height Surface高度
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // 默认空实现
    }

    /**
     * Surface销毁回调
     * 当Surface即将被销毁时调用
     *
     * @param holder Surface持有者
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // 默认空实现
    }
}
