/*
 * Describes a paged fetch of background music or audio tracks: type picks the path, page and
 * pageSize form the query, and setVisitorPwd turns the JSON reply into a list of MediaEntry stored
 * in responseBody. It returns 1 for a status-200 reply with a data object and 2 otherwise,
 * including on malformed JSON.
 */
package app.video.request;

import app.log2.CommonStrings;
import app.api.SessionManager;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.net.callback.ResultCallback;
import app.stream.model.MediaEntry;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AudioListRequest extends SessionManager.BaseSessionMsg {
	public int page = 1;
	public int pageSize = 10;
	public int type = 0;// 0：背景音乐 其他：音频列表

	@SuppressWarnings("unchecked")
	public AudioListRequest(int type, int page, int pageSize, ResultCallback callback) {
		super(true);
		this.page = page;
		this.pageSize = pageSize;
		this.type = type;
		// A null callback is replaced by a NoopCallback bound to this request, so callback3 is
		// never null.
		this.callback3 = callback != null ? callback : new NoopCallback(this);
	}

	@Override
	public String getToken() {
		// Type 0 maps to the bgm path; 1 and every other value map to the audio path.
		if (type == 0) {
			return CommonStrings.concatBuilder(new StringBuilder(), "/video/bgm");
		} else if (type == 1) {
			return CommonStrings.concatBuilder(new StringBuilder(), "/video/audio");
		}
		return CommonStrings.concatBuilder(new StringBuilder(), "/video/audio");
	}

	@Override
	public int setVisitorPwd(String content) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			JSONObject dataObject;
			int status = jsonObject.optInt("status");
			if (status == 200 && (dataObject = jsonObject.optJSONObject("data")) != null) {
				JSONArray jsonArray = dataObject.optJSONArray("list");
				MediaEntry media = null;
				List<MediaEntry> arrayList = new ArrayList<>();
				// A missing or empty list still counts as success and yields an empty ArrayList;
				// items that are not JSON objects are skipped.
				if (jsonArray != null && jsonArray.length() > 0) {
					JSONObject item;
					for (int i = 0; i < jsonArray.length(); i++) {
						item = jsonArray.optJSONObject(i);
						if (item != null) {
							media = new MediaEntry();
							media.priority = item.optInt("index");
							media.key = item.optString("name");
							media.path = item.optString("voice");
							media.tag = item.optString("author");
							media.label = item.optString("image");
							media.description = item.optString("link");
							media.extra = item.optString("length");
							arrayList.add(media);
						}
					}
				}
				// This value goes into a static field, so the latest reply of any instance
				// overwrites it; a missing hasnext gives 0.
				MediaEntry.count = dataObject.optInt("hasnext");
				responseBody = arrayList;
				return 1;
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return 2;
	}

	@Override
	public String getBaseUrlPath() {
		StringBuilder builder = new StringBuilder();
		try {
			// With page 2 and pageSize 10 this yields page=2&pagesize=10.
			builder.append("page=" + URLEncoder.encode(page + "", "UTF-8"));
			builder.append("&pagesize=" + URLEncoder.encode(pageSize + "", "UTF-8"));
			return builder.toString().trim();
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		return "";
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

}
