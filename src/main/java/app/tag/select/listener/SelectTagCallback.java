package app.tag.select.listener;

import app.live.ui.KeyboardVisibilityWatcher;

import com.app.user.tag.activity.SelectTagActivity;

/**
 * Keyboard listener for the tag selection screen: when the keyboard appears, it refreshes the send
 * button of the add-tag layout. Hide events and the height argument are ignored.
 */
public class SelectTagCallback implements KeyboardVisibilityWatcher.KeyboardListener {
    public final SelectTagActivity activity;

    public SelectTagCallback(SelectTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardShown(int i) {
        this.activity.binding.addTagLayout.updateSendButton();
    }

    @Override
    public void onKeyboardHidden(int i) {
    }
}
