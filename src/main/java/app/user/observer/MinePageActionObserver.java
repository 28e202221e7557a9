package app.user.observer;

import androidx.lifecycle.Observer;

import app.api.UserSession;

import com.app.user.personal.fragment.MinePageContainerFragment;
import com.app.user.story.StoryActivity;

public class MinePageActionObserver implements Observer {
    public final MinePageContainerFragment fragment;

    public MinePageActionObserver(MinePageContainerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        Integer actionType = (Integer) o;
        // Codes 1 and 3 set the interest screen's firstLoad and code 2 the label screen's, so back
        // leaves without the exit prompt. Other codes do nothing, and null throws.
        if (actionType == 1) {
            fragment.interestInitFragment.firstLoad = true;
            fragment.onBackPressed();
            // Only code 1 then opens the session user's stories.
            StoryActivity.launch(fragment.getContext(), UserSession.instance.getUid(), -1);
        } else if (actionType == 2) {
            fragment.interestLabelFragment.firstLoad = true;
            fragment.onBackPressed();
        } else if (actionType == 3) {
            fragment.interestInitFragment.firstLoad = true;
            fragment.onBackPressed();
        }
    }
}
