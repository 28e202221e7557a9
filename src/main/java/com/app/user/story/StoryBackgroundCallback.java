package com.app.user.story;

import com.app.user.interest.view.InterestBackEditAdapter;

/**
 * The background picker's callback on an interest story page: it carries the story adapter whose
 * story bean the chosen backdrop is written to.
 */
public class StoryBackgroundCallback implements InterestBackEditAdapter.BackgroundSelectCallback {
    public final StoryAdapter storyAdapter;

    public StoryBackgroundCallback(StoryAdapter storyAdapter) {
        this.storyAdapter = storyAdapter;
    }
}
