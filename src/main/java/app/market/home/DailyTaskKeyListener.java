/*
 * Makes the back key step through the daily task fragment's web view history. A back key-down is
 * consumed only when a web view exists and can go back. Everything else returns false and passes
 * through to normal handling.
 */
package app.market.home;

import android.view.KeyEvent;
import android.view.View;

import com.app.market.DailyTaskFragment;

public class DailyTaskKeyListener implements View.OnKeyListener {

    public final DailyTaskFragment fragment;

    public DailyTaskKeyListener(DailyTaskFragment fragment) {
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
