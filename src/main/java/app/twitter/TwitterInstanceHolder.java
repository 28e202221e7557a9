package app.twitter;

import b.t.d.a.a.r.j_2;

import com.twitter.sdk.android.core.identity.TwitterLoginButton;

public class TwitterInstanceHolder {

	/**
	 * The null check is repeated under the lock so concurrent first calls create one instance.
	 */
	public volatile j_2 instance;
	public j_2 getInstance() {
		if (instance == null) {
			synchronized (TwitterLoginButton.class) {
				if (instance == null) {
					instance = new j_2();
				}
			}
		}
		return instance;
	}
}
