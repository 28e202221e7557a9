/*
 * Makes the back key go back in the fragment's web view history while history exists, and
 * otherwise lets the dialog handle it normally.
 */
package app.notification;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.app.notification.H5DialogFragment;

public class H5DialogBackKeyListener implements DialogInterface.OnKeyListener {

    public final H5DialogFragment fragment;

    public H5DialogBackKeyListener(H5DialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WebView webView = fragment.webView;
            if (null != webView && webView.canGoBack()) {
                // Down and up are both consumed, but only up navigates, so one press moves back
                // one page and does not also dismiss the dialog.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    fragment.webView.goBack();
                }
                return true;
            }
        }
        return false;
    }
}
