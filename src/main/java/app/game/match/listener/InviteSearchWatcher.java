/*
 * Runs the invite search on GameInviteActivity after every text edit, passing the field's full
 * text.
 */
package app.game.match.listener;

import android.text.Editable;

import app.config.EmptyTextWatcher;

import com.app.game.match.GameInviteActivity;

public class InviteSearchWatcher extends EmptyTextWatcher {
    public final GameInviteActivity activity;

    public InviteSearchWatcher(GameInviteActivity activity2) {
        this.activity = activity2;
    }

    /** The search runs once the edit is done, in afterTextChanged. */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires on every change, including clearing the field, so search can receive an empty
        // string.
        GameInviteActivity.search(this.activity, s.toString());
    }
}
