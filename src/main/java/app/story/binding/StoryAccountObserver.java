/*
 * Watches account data for a story fragment and binds each new account to the page view at that
 * account's position in the fragment's target uid list.
 */
package app.story.binding;

import androidx.lifecycle.Observer;

import com.app.user.account.AccountInfo;
import com.app.user.story.StoryFragment;

public class StoryAccountObserver implements Observer {
    public final StoryFragment fragment;

    public StoryAccountObserver(StoryFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public void onChanged(Object obj) {
        AccountInfo info = (AccountInfo) obj;
        // indexOf returns -1 when the uid is not in targetUids, and that -1 is passed on to
        // bindStory.
        fragment.storyBean = StoryFragment.getStoryPageView(fragment).bindStory(info, fragment.targetUids.indexOf(info.uid));
    }
}
