/*
 * Posts a status, with an optional image, to Twitter using the OAuth token and secret that
 * saveSession stored in ConfigManager, then reports the outcome as an app broadcast. isLoggedIn
 * and shareStatus apply the same test: both values must be non-empty. Posting runs on a named
 * background thread, and the broadcast is sent from ThreadPool.
 */
package app.twitter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import app.log2.CommonStrings;
import app.task.BackgroundExecutor;
import app.task.ThreadPool;
import b.a.a.config.ConfigManager;


import com.app.BloodEyeApplication;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

public class TwitterShare {

	public Twitter twitter;

	public static TwitterShare instance;

	/**
	 * The whole check runs under the class lock, so concurrent first calls create one instance.
	 */
	public static final TwitterShare getInstance() {
		synchronized (TwitterShare.class) {
			if (instance == null) {
				instance = new TwitterShare();
			}
			return instance;
		}
	}

	public void saveSession(TwitterSession session) {
		// A null session or token leaves any stored values unchanged.
		if (session != null && session.getAuthToken() != null) {
			ConfigManager.getInstance().setString("cfg_twitter_user_token", session.getAuthToken().token);
			ConfigManager.getInstance().setString("cfg_twitter_user_secret", session.getAuthToken().secret);
		}
	}

	public void shareStatus(final String body, final String subject, final Bitmap image) {
		String token = ConfigManager.getInstance().getString("cfg_twitter_user_token", null);
		String secret = ConfigManager.getInstance().getString("cfg_twitter_user_secret", null);
		// Without both a stored token and secret the call returns silently, with no broadcast.
		if (!TextUtils.isEmpty(token)) {
			if (!TextUtils.isEmpty(secret)) {
				// A new client is built on each share with the stored access token.
				twitter = new TwitterFactory().getInstance();
				twitter.setOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
				AccessToken access = new AccessToken(token, secret);
				twitter.setOAuthAccessToken(access);
				BackgroundExecutor.startNamedThread(new Runnable() {

					@Override
					public void run() {
						try {
							// The text is subject, newline, body; a null subject or body appears
							// as the word null.
							StatusUpdate update = new StatusUpdate(subject + "\n" + body);
							if (image != null) {
								ByteArrayOutputStream output = new ByteArrayOutputStream();
								// The image is JPEG-encoded at quality 70 in memory and attached
								// as the media named pic.
								image.compress(Bitmap.CompressFormat.JPEG, 70, output);
								ByteArrayInputStream stream = new ByteArrayInputStream(output.toByteArray());
								update.setMedia("pic", stream);
							}
							twitter.updateStatus(update);
							sendResultBroadcast(true, "");
						} catch (TwitterException e) {
							CommonStrings.newBuilder(" exception: ").append(e.getMessage()).toString();
							e.printStackTrace();
							sendResultBroadcast(false, e.getMessage());
						}
					}
				}, "TwitterSendUtils_send", 10);
			}
		}
	}

	public final void sendResultBroadcast(final boolean result, final String message) {
		ThreadPool.execute2(new Runnable() {

			@Override
			public void run() {
				// An empty or null message is sent as -1, so a success broadcast always carries
				// -1.
				String str = TextUtils.isEmpty(message) ? "-1" : message;
				Intent intent = new Intent();
				intent.setAction("com.app.live.me.twitter.share");
				intent.putExtra("result", result);
				intent.putExtra("message", str);
				BloodEyeApplication.instance.getApplicationContext().sendBroadcast(intent);
			}
		});
	}

	public boolean isLoggedIn() {
		String token = ConfigManager.getInstance().getString("cfg_twitter_user_token", null);
		String secret = ConfigManager.getInstance().getString("cfg_twitter_user_secret", null);
		return !TextUtils.isEmpty(token) && !TextUtils.isEmpty(secret);
	}
}
