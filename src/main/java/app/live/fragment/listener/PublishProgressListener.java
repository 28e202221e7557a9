/*
 * Keeps the tag input of the short-video publish fragment out of the way of the soft keyboard: it
 * is hidden while the keyboard shows and made visible again when the keyboard goes away. The
 * height argument is not used.
 */
package app.live.fragment.listener;

import android.view.View;

import app.live.ui.KeyboardVisibilityWatcher.KeyboardListener;
import com.app.live.activity.fragment.PublishShortVideoFragment;

public class PublishProgressListener implements KeyboardListener
{

    public final PublishShortVideoFragment publishFragment;

    public PublishProgressListener(PublishShortVideoFragment publishFragment) {

        this.publishFragment = publishFragment;
    }

    @Override
    public void onKeyboardHidden(int height) {
        this.publishFragment.tagInputLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onKeyboardShown(int height) {
        this.publishFragment.tagInputLayout.setVisibility(View.INVISIBLE);
        // Showing the keyboard also closes the tag fragment. Hiding the keyboard only restores the
        // input row and does not reopen that fragment.
        this.publishFragment.hideTagFragment();
    }
}
