/*
 * Completes a YouTube bind from the channel lookup response. It pulls a channel id from the JSON,
 * sets the account's home URL to that channel page and calls bindSns on the GoogleLogin with the
 * account and token.
 */
package app.user.login.social.google;

import android.text.TextUtils;

import app.net.callback.ResultCallback;

import com.app.user.account.social.view.BO.SnsAccountBO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YouTubeChannelCallback implements ResultCallback {
    public final GoogleLogin login;
    public final String token;
    public final SnsAccountBO account;

    public YouTubeChannelCallback(GoogleLogin login, SnsAccountBO bo, String token) {
        this.login = login;
        this.account = bo;
        this.token = token;

    }
    @Override
    public void onResult(int status, Object object) {
        String responseBody = (String) object;
        // Stays empty when the body is empty, the kind is not recognised, the list has no items or
        // parsing fails. The home URL then ends at the channel/ prefix, and the bind still
        // proceeds.
        String id = "";
        if (!TextUtils.isEmpty(responseBody)) {
            try {
                JSONObject bundle = new JSONObject(responseBody);
                String type = bundle.getString("kind");
                if (!TextUtils.isEmpty(type)) {
                    // A single channel carries its id at the top level; a list response carries it
                    // in items, and only the first item is used.
                    if (type.equals("youtube#channel")) {
                        id = bundle.getString("id");
                    } else if (type.equals("youtube#channelListResponse")) {
                        JSONArray items = bundle.getJSONArray("items");
                        if( items.length() != 0 ) {
                            JSONObject youtube = items.getJSONObject(0);
                            id = youtube.getString("id");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        account.setHomeUrl("https://www.youtube.com/channel/" + id);
        login.bindSns(account, token, null, null);
    }
}
