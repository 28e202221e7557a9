/*
 * Shows the invite fragment's searchCancel view while the watched view has focus and sets it to
 * GONE, taking no layout space, when focus leaves.
 */
package app.live.audiencelist.callback;

import android.view.View;

import com.torrovex.video.chat.audiencelist.LiveWrapDrawerInviteFra;

public class InviteFocusListener implements View.OnFocusChangeListener {
    public final LiveWrapDrawerInviteFra inviteFra;

    public InviteFocusListener(LiveWrapDrawerInviteFra fra) {
        this.inviteFra = fra;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            inviteFra.searchCancel.setVisibility(View.VISIBLE);

        } else {
            inviteFra.searchCancel.setVisibility(View.GONE);
        }
    }
}
