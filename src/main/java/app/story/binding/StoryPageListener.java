/*
 * Listens to story page events and shows the chat guide on a story fragment when event 6 arrives
 * and the fragment's check allows it.
 */
package app.story.binding;

import com.app.user.story.StoryFragment;
import com.app.user.story.StoryPageView;

public class StoryPageListener implements StoryPageView.Callback2{
    public final StoryFragment fragment;

    public StoryPageListener(StoryFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public void onPageEvent(int page, int event, Object obj) {
        // For event 6 the payload must be a Boolean, since it is cast without a check.
        if (event == 6 && StoryFragment.checkShowGuide(fragment, (Boolean) obj)) {
            fragment.showChatGuide();
        }
    }
}
