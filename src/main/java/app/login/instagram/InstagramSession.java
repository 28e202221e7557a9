/*
 * Wraps the KvStore named "Instagram_Preferences" together with one editor taken at construction;
 * saveAccount writes id, name, access_token and username and applies them, and InstagramOAuth
 * reads id and access_token back.
 */
package app.login.instagram;

import android.content.Context;
import android.content.SharedPreferences;

import app.prefs.KvStore;

public class InstagramSession {
	public SharedPreferences.Editor editor = null;
	public KvStore prefs = null;
	
	public InstagramSession(Context context) {
		prefs = KvStore.openNamed(context, "Instagram_Preferences");

		editor = prefs.edit();
	}
	
	public void saveAccount(String accessToken, String id, String u, String n){
		editor.putString("id", id);
		editor.putString("name", n);
		editor.putString("access_token", accessToken);
		editor.putString("username", u);
		editor.apply();
	}

}
