/*
 * Drives the record button from raw touch events. If camera or audio permission is denied, it
 * shows a toast and handles nothing else. On press, it schedules the fragment's timeUpTask, notes
 * the press time and reports an event. On release or cancel, it removes that task and either
 * pauses recording or shows a hint.
 */
package app.live.fragment.listener;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.app.live.activity.fragment.ShortVidFra;
import com.app.util.PermissionUtil;
import app.util.ToastUtils;
import com.joyinme.cheezlive.R;

/**
 * 录制按钮 touch 监听
 */
public class ShortVidTouchListener implements View.OnTouchListener {

    public final ShortVidFra fragment;

    public ShortVidTouchListener(ShortVidFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 权限被拒时只弹 toast，不处理触摸
        if (PermissionUtil.isAnyPermissionDenied(PermissionUtil.cameraAudioPermissions)) {
            ToastUtils.showToast(fragment.getActivity(),
                    fragment.getResources().getString(R.string.permission_denied_desc,
                            PermissionUtil.getPermissionLabels(PermissionUtil.cameraAudioPermissions)),
                    Toast.LENGTH_SHORT);
            // The event is consumed even when permission is denied, so each touch event in that
            // state shows the toast again.
            return true;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // timeUpTask runs only if the finger stays down 75 ms; a release or cancel sooner
            // removes it before it runs.
            ShortVidFra.handlerFor(fragment).postDelayed(fragment.timeUpTask, 75);
            fragment.lastTouchTime = System.currentTimeMillis();
            fragment.reportRecordEvent(9);
        } else if (action == MotionEvent.ACTION_UP
                || action != MotionEvent.ACTION_MOVE && action == MotionEvent.ACTION_CANCEL) {
            //手指放开、取消
            ShortVidFra.handlerFor(fragment).removeCallbacks(fragment.timeUpTask);
            // Only a recording with hasSegments false is paused. A recording with segments, or no
            // recording at all, shows hint 1 instead.
            if (fragment.isRecording) {
                if (!fragment.hasSegments) {
                    fragment.pauseRecording();
                } else {
                    ShortVidFra.showHint(fragment, 1);
                }
            } else {
                ShortVidFra.showHint(fragment, 1);
            }
        }
        // Every event is consumed, including moves, so the view's own touch handling never runs.
        return true;
    }
}
