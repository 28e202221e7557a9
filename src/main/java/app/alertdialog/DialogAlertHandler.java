/*
 * Resizes the dialog window passed as the message object so its height is at most the limit in
 * arg1. The width of the parentPanel view is kept, and its height is clamped to arg1.
 */
package app.alertdialog;

import android.os.Message;
import android.view.View;
import android.view.Window;

import com.app.livecommon.R;
import com.app.security.util.MyAlertController;

public class DialogAlertHandler extends MyAlertController.StubHandler {

    public DialogAlertHandler(MyAlertController mAlert) {
        super(null);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj != null) {
            Window window = (Window) msg.obj;
            final View scrollView = window.findViewById(R.id.parentPanel);
            if (scrollView != null) {
                if (scrollView.getHeight() > msg.arg1) {
                    window.setLayout(scrollView.getWidth(), msg.arg1);
                } else {
                    int m = scrollView.getMeasuredHeight();
                    window.setLayout(scrollView.getWidth(), m);
                }
            }
        }
    }
}
