/*
 * Keyboard visibility listener for the invite fragment. When the keyboard shows, it clears the
 * search field's focus; if there is no search key, it also makes shareLayout visible and clears
 * the search 200 ms later. When the keyboard hides while the audience drawer is open at the end
 * edge, it hides shareLayout and, with no search key set, gives focus back to the search field.
 */
package app.live.audiencelist.callback;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import app.live.ui.KeyboardVisibilityWatcher;

import com.torrovex.video.chat.audiencelist.LiveWrapDrawerInviteFra;

public class InviteInputListener implements KeyboardVisibilityWatcher.KeyboardListener {
    public final LiveWrapDrawerInviteFra inviteFra;

    public InviteInputListener(LiveWrapDrawerInviteFra fra) {
        this.inviteFra = fra;
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        if (inviteFra.searchEdit != null) {
            inviteFra.searchEdit.clearFocus();
        }

        if (TextUtils.isEmpty(inviteFra.searchKey)) {
            // The delayed task runs through mainHandler and does not recheck searchKey when it
            // fires.
            inviteFra.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (inviteFra.shareLayout != null) {
                        inviteFra.shareLayout.setVisibility(View.VISIBLE);
                    }

                    inviteFra.clearSearch();
                }
            }, 200L);
        }
    }

    @Override
    public void onKeyboardHidden(int keyboardHeight) {
        // Nothing happens unless controllerListener is set and the drawer of its controller is
        // open at Gravity.END.
        if (inviteFra.controllerListener != null && ((AudienceControllerHolder) inviteFra.controllerListener).controller.drawerLayout.isDrawerOpen(Gravity.END)) {
            if (inviteFra.shareLayout != null) {
                inviteFra.shareLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(inviteFra.searchKey)) {
                return;
            }

            if (inviteFra.searchEdit != null && !inviteFra.searchEdit.hasFocus()) {
                inviteFra.searchEdit.requestFocus();
            }
        }
    }
}
