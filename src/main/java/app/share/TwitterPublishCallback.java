/*
 * Receives the outcome of a Twitter login request. On success the session is saved in the
 * TwitterShare singleton before the listener learns the result; on failure the exception is
 * logged. Either way, a non-null listener gets onActionFinish with action 1 and the success flag.
 */
package app.share;

import app.log2.CommonStrings;
import app.twitter.TwitterShare;

import com.app.user.snsUtils.SnsBaseFragment;
import com.ralviria.recordlib.service.util.LogHelper;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Handles the Twitter publish-permission callback results.
 */
public class TwitterPublishCallback extends Callback<TwitterSession> {
    /**
     * May be null; both outcomes then end without notifying anyone.
     */
    public final SnsBaseFragment.SnsCallback listener;

    public TwitterPublishCallback(ShareHandler owner, SnsBaseFragment.SnsCallback listener) {
        this.listener = listener;
    }

    @Override
    public void success(Result<TwitterSession> result) {
        TwitterShare twitterShare = TwitterShare.getInstance();
        // Saved before notifying, so the listener can already use the stored session.
        twitterShare.saveSession(result.data);
        SnsBaseFragment.SnsCallback l = listener;
        if (l != null) {
            l.onActionFinish(1, true);
        }
    }

    @Override
    public void failure(TwitterException ex) {
        StringBuilder sb = CommonStrings.startBuilder("askTwitterPublishPerms login failure TwitterException ");
        sb.append(ex.toString());
        LogHelper.d("share", sb.toString());

        SnsBaseFragment.SnsCallback l = listener;
        if (l != null) {
            l.onActionFinish(1, false);
        }
    }
}
