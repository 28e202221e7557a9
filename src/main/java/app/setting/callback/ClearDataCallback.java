/*
 * Ends a clear-data operation on the tools screen, whatever the result code and payload. It posts
 * a task to the activity's handler that dismisses the tip and shows the clear-data-finished toast.
 */
package app.setting.callback;

import app.context.AppState;
import app.net.callback.ResultCallback;
import app.util.ToastUtils;

import com.app.setting.ToolsActivity;
import com.joyinme.cheezlive.R;

public class ClearDataCallback implements ResultCallback {
    public final ToolsActivity activity;

    public ClearDataCallback(ToolsActivity activity) {
        this.activity = activity;
    }

    @Override 
    public void onResult(int i, Object obj) {
        ToolsActivity.getHandler(this.activity).post(new Runnable() {
            @Override 
            public void run() {
                ClearDataCallback.this.activity.dismissTip();
                ToastUtils.showToastRes(AppState.application, R.string.clear_data_over, 0);
            }
        });
    }
}
