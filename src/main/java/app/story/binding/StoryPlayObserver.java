/*
 * Maps a nullable Boolean play signal onto a story fragment's loading indicator: true shows it,
 * false cancels it.
 */
package app.story.binding;

import androidx.lifecycle.Observer;

import com.app.user.story.StoryFragment;

public class StoryPlayObserver implements Observer {
    public final StoryFragment fragment;

    public StoryPlayObserver(StoryFragment _fragment) {
        fragment = _fragment;
    }


    @Override
    public void onChanged(Object obj) {
        Boolean b = (Boolean) obj;
        // A null value leaves the loading indicator as it is.
        if (b != null) {
            if (b) {
                fragment.showLoading2();
            } else {
                fragment.cancelLoading();
            }
        }
    }
}
