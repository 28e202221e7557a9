/*
 * Handles the reply to a request sent from the top list dialog. It posts its work to
 * messageHandler so the toast and the applyText changes run on that handler's thread. On flag 1 it
 * greys out applyText and stores show_no_screen as true. Any other flag shows a network toast
 * instead.
 */
package app.game.pkgame.listener;

import android.graphics.Color;
import android.widget.Toast;

import app.context.AppState;
import app.net.callback.ResultCallback;
import app.prefs2.PrefsCache;
import app.util.ToastUtils;

import com.app.game.pkgame.ui.PKGameTopListDialog;
import com.app.livesdk.R;

public class TopListToastCallback implements ResultCallback {
    private final PKGameTopListDialog dialog;

    public TopListToastCallback(PKGameTopListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(final int flag, Object object) {
        // The result callback may arrive on any thread, so the view work is posted to the dialog's
        // handler.
        dialog.messageHandler.post(new Runnable() {
            @Override
            public void run() {
                if (flag == 1) {
                    ToastUtils.showToastRes(AppState.application, R.string.pk_nonsrceen_open,
                            Toast.LENGTH_SHORT);
                    dialog.applyText.setBackgroundResource(R.drawable.bg_bottom_follow);
                    dialog.applyText.setTextColor(Color.parseColor("#B5B5B5"));
                    PrefsCache prefs = PrefsCache.getInstance(AppState.application);
                    // The same key is written twice, once through the raw editor and once through
                    // the cache's put.
                    prefs.editor.putBoolean("show_no_screen", true);
                    prefs.put("show_no_screen", Boolean.valueOf(true));
                } else {
                    ToastUtils.showToastRes(AppState.application, R.string.network_unstable,
                            Toast.LENGTH_SHORT);
                    // Only the failure path re-enables applyText. The success path changes its
                    // style but not its enabled state.
                    dialog.applyText.setEnabled(true);
                }
            }
        });

    }
}
