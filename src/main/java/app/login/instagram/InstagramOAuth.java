/*
 * Runs the OAuth authorization-code flow against api.instagram.com. show() opens an
 * InstagramDialog on authUrl, and requestToken hands an authorization code to requestAccessToken.
 * That method POSTs the code on a named background thread, parses the token and user fields, calls
 * TokenCallback.onSuccess from that thread, saves them through InstagramSession and posts a
 * message to handler. The handler starts fetchUserInfo on code 2 or reports failure through
 * onFailure on code 1. Every instance shares the static redirectUri, and dismissed, set by the
 * dialog's show and dismiss listeners, makes the handler ignore messages once the dialog has
 * closed.
 */
package app.login.instagram;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import app.context.AppState;
import app.task.ThreadPool;

import com.app.live.login.instagram.InstagramDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.json.JSONTokener;

public class InstagramOAuth {
	
	/**
	 * Static and overwritten by each constructor, so every instance's token request uses the last
	 * value set.
	 */
	public static String redirectUri = "";
	
	public InstagramSession session = null;
	public InstagramDialog dialog = null;
	public TokenCallback callback = null;
	
	public String authUrl = null;
	/**
	 * Starts as the token saved in preferences, or null, and is replaced by each successful token
	 * response; fetchUserInfo reads it.
	 */
	public String accessToken = null;
	public String clientId = null;
	public String clientSecret = null;
	
	/**
	 * True after the dialog is dismissed and false after construction or show; while it is true
	 * the handler drops every message, so results arriving after the dialog closes report nothing.
	 */
	public boolean dismissed = false;

	public LoginStateListener listener = null;
	
	public static interface LoginStateListener {
		public  void onProcessStart();

		public  void onProcessEnd();
		
	}
	
	/**
	 * What InstagramDialog reports to: the error text, and the flow that takes the code.
	 */
	public abstract static class Listener implements InstagramDialog.LoginListener {
		public final InstagramOAuth owner;

		public Listener(InstagramOAuth owner) {
			this.owner = owner;
		}

		public abstract void onError(String error);
	}

	public static String getTag() {
		return "b.a.j0.k.j.c";
	}
	
	// what: 1 = request failed (arg1 1 = token, 2 = user info), 2 = token received
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(dismissed) return;
			// Only what 1 and what 2 act; any other code, including the 0 that fetchUserInfo posts
			// on success, falls through with no effect.
			switch (msg.what) {
			case 1:
				if (msg.arg1 == 1) {
					callback.onFailure("failed to get access token");
					AppState.onEvent(500, 5, "failed to get access token");
				} else if (msg.arg1 == 2){
					callback.onFailure("failed to get user information");
					AppState.onEvent(500, 5, "failed to get user information");
				}
				return;
			case 2:
				// Code 2 is sent only after a token was parsed and onSuccess has already run, so
				// user info is always fetched with a token in place.
				fetchUserInfo();
				return;
			}
		}
	};

	/**
	 * Reads the saved token, builds authUrl and creates the dialog with an error listener, but
	 * does not show it; show() must follow.
	 */
	public InstagramOAuth(Context context, String clientId, String clientSecret, String redirectUri){
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		InstagramOAuth.redirectUri = redirectUri;
		session = new InstagramSession(context);
		accessToken = session.prefs.mmkv.getString("access_token", (String) null);
		// Values are concatenated without URL encoding, so clientId and redirectUri must already
		// be URL-safe.
		authUrl = "https://api.instagram.com/oauth/authorize/?client_id="+clientId+"&redirect_uri="+InstagramOAuth.redirectUri+"&response_type=code&display=touch&scope=basic";
		String accessTokenUrl = "https://api.instagram.com/oauth/access_token?client_id="+clientId+"&client_secret="+clientSecret+"&redirect_uri="+InstagramOAuth.redirectUri+"&grant_type=authorization_code";
		InstagramDialog.LoginListener listener = new Listener(this){ 
			public void onError(String error) {
				// The caller gets only a generic message, while the dialog's raw error goes to the
				// event log with the "00001" prefix.
				callback.onFailure("Authorization failed");
				AppState.onEvent(500, 5, "00001 " + error);
			}
		};
		dismissed = false;
		dialog = new InstagramDialog(context, authUrl, listener);	
	}

	public static void requestToken(InstagramOAuth oauth, String code) {
		oauth.requestAccessToken(code);
	}
	
	public void show(){
		
		// The state listener field is read when the dialog actually shows or closes, not when
		// show() runs, so a listener set afterwards through onStateChanged is still notified.
		dialog.setOnShowListener(new DialogInterface.OnShowListener(){
			@Override
			public void onShow(DialogInterface dialog) {
				dismissed = false;
				if(listener != null)
					listener.onProcessStart();
			}
		});
		
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
			@Override
			public void onDismiss(DialogInterface dialog) {
				dismissed = true;
				if(listener != null)
					listener.onProcessEnd();
			}
		});
		dialog.show();
	}
	
	/**
	 * Network I/O runs on a named pool thread, because Android rejects it on the main thread;
	 * result starts at 1 and becomes 2 only after parsing, the callback and the save all succeed.
	 */
	public final void requestAccessToken(final String code){
		ThreadPool.startNamedThread(new Runnable() {
			@Override
			public void run() {
				InstagramOAuth.getTag();
				HttpURLConnection conn = null;
				int result = 1;
				OutputStreamWriter writer = null;
				
				try {
					URL url = new URL("https://api.instagram.com/oauth/access_token");
					String log = "Opening Token URL " + url.toString();
					
					conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("POST");
					conn.setDoInput(true);
					conn.setDoOutput(true);
					
					writer = new OutputStreamWriter(conn.getOutputStream());
					// The form body is built by concatenation without encoding, and the code is
					// inserted exactly as received.
					writer.write("client_id=" + clientId + 
							"&client_secret=" + clientSecret + 
							"&grant_type=authorization_code" +
							"&redirect_uri=" + redirectUri +
							"&code=" + code);
					writer.flush();
					
					String response = readStream(conn.getInputStream());
					String logResponse = "response: " + response;
					
					JSONTokener tokener = new JSONTokener(response);
					// A response whose top level is not a JSON object throws ClassCastException
					// here, and the catch then leaves result at 1.
					JSONObject json = (JSONObject) tokener.nextValue();
					
					accessToken = json.getString("access_token");
					String logToken = "access token: " + accessToken;

					JSONObject json2 = json.getJSONObject("user");
					
					String id = json2.getString("id");
					String u = json2.getString("username");
					String n = json2.getString("full_name");
					String ph = json2.getString("profile_picture");
					// onSuccess runs on this worker thread before the account is saved; if the
					// callback throws, the save is skipped and a token failure message is still
					// posted.
					callback.onSuccess(accessToken, id, u, ph);
					session.saveAccount(accessToken, id, u, n);
					result = 2;
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					// Writer and connection are closed on both outcomes, and errors while closing
					// are only printed.
					if(writer != null){
						try {
							writer.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
				// arg1 1 marks this as the token request, so with result 1 the handler reports
				// "failed to get access token".
				handler.sendMessage(handler.obtainMessage(result, 1, 0));
			}
		}, "Thread_Instagram_GetToken", 0);
	}

	public interface TokenCallback {
		public abstract void onSuccess(String access_token , String id, String username, String name);
		public abstract void onFailure(String error_msg);
	}
	
	/**
	 * Uses the id saved in preferences and the current accessToken; it posts what 0 on success, or
	 * what 1 with arg1 2 on any exception, which the handler reports as "failed to get user
	 * information".
	 */
	public final void fetchUserInfo(){
		ThreadPool.startNamedThread(new Runnable() {
			@Override
			public void run() {
				InstagramOAuth.getTag();
				int result = 1;
				HttpURLConnection conn = null;
				try {
					URL url = new URL("https://api.instagram.com/v1/users/" + session.prefs.mmkv.getString("id", (String) null)+"/?access_token="+accessToken);
					String log = "Opening UserInfo URL: " + url.toString();

					conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					conn.setDoInput(true);
					conn.connect();
					String response = readStream(conn.getInputStream());
					String logResponse = "Response: " + response;
					JSONTokener tokener = new JSONTokener(response);
					// A missing data object or a missing full_name or bio field throws
					// JSONException, which counts as a failure.
					JSONObject json = (JSONObject) tokener.nextValue();

					String name = "name: " + json.getJSONObject("data").getString("full_name") + ", bio ["
							+ json.getJSONObject("data").getString("bio") + "]";
					result = 0;
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				handler.sendMessage(handler.obtainMessage(result, 2, 0));
			}
		}, "Thread_Instagram_FetchUserName", 0);
	}
    
    /**
     * Returns "" for a null stream and otherwise joins lines without separators, so the lines
     * {"a": and 1} become {"a":1}; both reader and stream are closed afterwards.
     */
    public final String readStream(InputStream is) throws IOException {
    	String ret = "";
        if (is != null) {
	        StringBuilder sb = new StringBuilder();
	        BufferedReader reader = null;
	        try {
	            reader = new BufferedReader(new InputStreamReader(is));
	            String line;
	            while ((line = reader.readLine()) != null) {
	                sb.append(line);
	            }
	        } finally{
				reader.close();
				is.close();
			}
	        ret = sb.toString();
        }
        return ret;
    }

}
