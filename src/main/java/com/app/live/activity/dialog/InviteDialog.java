/*
 * Shows an invite prompt whose detail and share buttons forward action codes 1 and 2 to a callback
 * held by the listener. Every registered button click, the close button included, dismisses it.
 * onCreate sizes the window from a dimension resource, looks up the text views and schedules an
 * InviteLayoutUpdater on the main handler. Each call to show() marks the dialog as shown for the
 * current user in preferences.
 */
package com.app.live.activity.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.alertdialog.ManagedDialog;
import app.api.UserSession;
import app.config.AppUtils;
import app.prefs2.PrefsCache;
import app.chat.listener.UpliveActionCallback;
import app.live.dialog.helper.InviteDialogController;
import app.live.dialog.helper.InviteLayoutUpdater;

import com.app.livesdk.R;
import com.torrovex.video.chat.view.LinefeedsStrokeTextView;
import com.torrovex.video.chat.view.StrokeTextView;

public class InviteDialog extends ManagedDialog implements View.OnClickListener {
    public StrokeTextView getText;
    public LinefeedsStrokeTextView freeCoins1;
    public LinefeedsStrokeTextView freeCoins2;
    public int coinCount1;
    public int coinCount2;
    public int coinCount3;
    public RelativeLayout rootView;
    public int rootWidth, getTextWidth, freeCoins1Width;
    /**
     * Main-thread handler obtained in the constructor and used to post the delayed layout update.
     */
    public Handler handler;
    public InviteDialog.Listener listener;

    public InviteDialog(Context context) {
        super(context, R.style.christmasResultDialog);
        handler = AppUtils.getMainHandler(context);
    }

    /**
     * Returns this so the call can be chained after the constructor. The listener must be an
     * InviteDialogController, because onClick casts it to that type.
     */
    public InviteDialog setListener(InviteDialog.Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_detail) {
            if (listener != null) {
                // Action code 1 is sent for the detail button; nothing is sent when there is no
                // listener or when its callback is null.
                InviteDialogController controller = (InviteDialogController) listener;
                if (controller.callback != null) {
                    ((UpliveActionCallback) controller.callback).onAction(1);
                }
            }
        } else if (id == R.id.btn_share) {
            if (listener != null) {
                InviteDialogController controller = (InviteDialogController) listener;
                if (controller.callback != null) {
                    ((UpliveActionCallback) controller.callback).onAction(2);
                }
            }
        }
        // Reached for every registered button, including close_btn, which matches neither branch,
        // so any of these clicks closes the dialog.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_invite);
        findViewById(R.id.btn_detail).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.close_btn).setOnClickListener(this);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        Context context = getContext();
        layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.invite_dialog_width);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        rootView = (RelativeLayout) findViewById(R.id.root_view);
        getText = (StrokeTextView) findViewById(R.id.get_text);
        freeCoins1 = (LinefeedsStrokeTextView) findViewById(R.id.free_coins1);
        freeCoins2 = (LinefeedsStrokeTextView) findViewById(R.id.free_coins2);
        // The updater receives this dialog and runs once on the main thread, 100 ms after the
        // content is set and the views above are assigned.
        handler.postDelayed(new InviteLayoutUpdater(this), 100);
    }

    @Override
    public void show() {
        // The flag is written only after super.show() and is keyed by the current user id.
        super.show();
        PrefsCache.getInstance(getContext()).setShowInviteDialog(
                UserSession.AccountManagerHolder.getUserId(), true);
    }

    /**
     * Marker type with no methods; onClick treats any listener that is set as an
     * InviteDialogController.
     */
    public interface Listener {

    }

}
