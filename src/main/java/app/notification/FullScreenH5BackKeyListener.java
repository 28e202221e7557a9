/*
 * Makes the back key go back in the dialog's web view history while history exists, and otherwise
 * leaves the key to the dialog's default handling.
 */
package app.notification;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.WebView;

public class FullScreenH5BackKeyListener implements DialogInterface.OnKeyListener {
    public final FullScreenH5Dialog dialog;

    public FullScreenH5BackKeyListener(FullScreenH5Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WebView webView = this.dialog.webView;
            if (null != webView && webView.canGoBack()) {
                // Both down and up events are consumed, but navigation happens only on up, so one
                // press goes back exactly one page and never also closes the dialog.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    this.dialog.webView.goBack();
                }
                return true;
            }
        }
        return false;
    }
}
