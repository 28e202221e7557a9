/*
 * Toggles the invite screen's header while the search field has focus: the title hides when the
 * field gains focus and returns when it loses focus.
 */
package app.game.match.listener;

import android.view.View;

import com.app.game.match.GameInviteActivity;

public class InviteFocusListener implements View.OnFocusChangeListener {
    public final GameInviteActivity activity;

    public InviteFocusListener(GameInviteActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.activity.titleView.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
        if (hasFocus) {
            // searchCancel is only ever shown here; losing focus leaves it visible.
            this.activity.searchCancel.setVisibility(View.VISIBLE);
        }
    }
}
