/*
 * Hides the invite fragment's keyboard on any editor action and returns true, so the action counts
 * as handled.
 */
package app.live.audiencelist.callback;

import android.view.KeyEvent;
import android.widget.TextView;

import com.torrovex.video.chat.audiencelist.LiveWrapDrawerInviteFra;

public class InviteEditorActionListener implements TextView.OnEditorActionListener {
    public final LiveWrapDrawerInviteFra inviteFra;

    public InviteEditorActionListener(LiveWrapDrawerInviteFra fra) {
        this.inviteFra = fra;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        inviteFra.hideKeyboard();
        return true;
    }
}
