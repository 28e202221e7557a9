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
        // Codes 1 and 3 set posterFragment and code 2 sets following. Each flag is set before
        // onBackPressed runs. Other codes do nothing, and null throws.
        if (actionType == 1) {
            fragment.interestInitFragment.posterFragment = true;
            fragment.onBackPressed();
            // Only code 1 then opens the session user's stories.
            StoryActivity.launch(fragment.getContext(), UserSession.instance.getUid(), -1);
        } else if (actionType == 2) {
            fragment.interestLabelFragment.following = true;
            fragment.onBackPressed();
        } else if (actionType == 3) {
            fragment.interestInitFragment.posterFragment = true;
            fragment.onBackPressed();
        }
    }
}
