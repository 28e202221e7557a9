/*
 * Dialog button handler that ignores the click; the adapter given to its constructor is not
 * stored.
 */
package app.user.dialog;

import android.content.DialogInterface;

import com.app.user.adapter.LiveReplayAdapter;

public class EmptyClickListener implements DialogInterface.OnClickListener {
    public EmptyClickListener(LiveReplayAdapter adapter) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
