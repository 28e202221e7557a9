package base.app.util;

import android.app.Activity;

import com.app.user.story.StoryActivity;

/**
 * The live room's router: opens what a room opens for the users in it. The app's navigator
 * (AppNavigator, in ServiceLocator) is the room's router.
 */
public class LiveRouter {

    /**
     * Opens the room's user card of uid over the room (the story card, which hands its chat tap back
     * to the room); ownerUid goes with it as the room, the way the room's user list hands it on.
     */
    public void openProfile(Activity activity, String uid, String ownerUid) {
        StoryActivity.launch(activity, uid, 0, 0, ownerUid);
    }
}
