/*
 * Lazily creates one TwitterAuthClient per holder with double-checked locking; the volatile field
 * makes the finished client visible to other threads.
 */
package app.twitter;

import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import com.twitter.sdk.android.core.identity.TwitterLoginButton;

public class TwitterInstanceHolder {

	public volatile TwitterAuthClient instance;
	public TwitterAuthClient getClient() {
		if (instance == null) {
			synchronized (TwitterLoginButton.class) {
				if (instance == null) {
					instance = new TwitterAuthClient();
				}
			}
		}
		return instance;
	}
}
