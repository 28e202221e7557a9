/*
 * When the guard grade popup closes, refreshes the dialog's grade display and, 200 ms later,
 * attaches the grade click listener to the time text and arrow again.
 */
package app.user.guardin.ui;

import android.widget.PopupWindow;

import com.app.user.guardin.GuardPurchaseDialog;

/**
 * 守护等级弹窗关闭监听器
 * 处理弹窗关闭时的状态刷新
 */
public class GuardPopupDismissListener implements PopupWindow.OnDismissListener {

    public final GuardPurchaseDialog dialog;

    public GuardPopupDismissListener(GuardPurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss() {
        // Skips everything once the dialog fragment is no longer attached.
        if (!dialog.isAdded()) {
            return;
        }
        // 刷新等级显示
        GuardPurchaseDialog.refreshCurrentGrade(dialog);
        // 延迟重新设置点击事件
        dialog.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checks attachment and both views again because the dialog may have been removed
                // during the delay.
                if (dialog.isAdded() && dialog.timeText != null && dialog.arrowImage != null) {
                    dialog.timeText.setOnClickListener(dialog.gradeClickListener);
                    dialog.arrowImage.setOnClickListener(dialog.gradeClickListener);
                }
            }
        }, 200);
    }
}
