/*
 * Makes the back key step through the fragment's web view history. On a back key-down, when a web
 * view exists and can go back, it goes back and consumes the event. Any other key, a key-up, or an
 * empty history returns false, so normal handling runs.
 */
package app.market.home;

import android.view.KeyEvent;
import android.view.View;

import com.app.market.CheckInFragment;

public class CheckInKeyListener implements View.OnKeyListener {

    public final CheckInFragment fragment;

    public CheckInKeyListener(CheckInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (fragment.webView != null && fragment.webView.canGoBack()) {
                        fragment.webView.goBack();
                        return true;
                    }
            }
        }
        return false;
    }


}
