/*
 * Acts on a mute control call by showing the story view's player container and hiding its
 * adapter's content.
 */
package app.story.binding;

import android.view.View;

import app.media.proxy.MuteControl;

import com.app.user.story.StoryView;

public class StoryViewCallback implements MuteControl {
    public final StoryView view;

    public StoryViewCallback(StoryView _view) {
        view = _view;
    }

    @Override
    public void setMuted(boolean observer) {
        view.playerContainer.setVisibility(View.VISIBLE);
        view.adapter.setVisible(false);
    }
}
