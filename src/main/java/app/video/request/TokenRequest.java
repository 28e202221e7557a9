/*
 * Requests upload tokens for a file: service, type, fileType and an optional vid form the query,
 * and setVisitorPwd reads the image and video token blocks from a status-200 reply into a two-slot
 * MediaInfo array in responseBody. Any status 200 returns 1, even without data, in which case
 * responseBody is left as it was. Other statuses and JSON errors return 2.
 */
package app.video.request;

import android.text.TextUtils;

import app.log2.CommonStrings;
import app.api.SessionManager;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.net.callback.ResultCallback;
import app.bgm.MediaInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenRequest extends SessionManager.BaseSessionMsg {
	/**
	 * 服务商id
	 */
	public int service;
	public int type;
	public String fileType = "";
	/**
	 * 视频vid
	 */
	public String vid = "";

	@SuppressWarnings("unchecked")
	public TokenRequest(int service, int type, String fileType, String vid, ResultCallback callback) {
		super(true);
		this.service = service;
		this.type = type;
		this.fileType = fileType;
		this.vid = vid;
		this.callback3 = callback != null ? callback : new NoopCallback(this);
	}

	@Override
	public String getToken() {
		return CommonStrings.concatBuilder(new StringBuilder(), "/video/getTokenV2");
	}

	@Override
	public int setVisitorPwd(String content) {
		CommonStrings.concat("onRawResultContent: content = ", content);
		try {
			JSONObject jsonObject = new JSONObject(content);
			JSONObject dataObject;
			int status = jsonObject.optInt("status");
			if (status == 200) {
				if ((dataObject = jsonObject.optJSONObject("data")) != null) {
					JSONObject item;
					// Slot 0 always holds the image block and slot 1 the video block; a block
					// absent from the reply leaves its slot null, so readers must check each one.
					MediaInfo[] medias = new MediaInfo[2];
					if ((item = dataObject.optJSONObject("image")) != null) {
						MediaInfo info = new MediaInfo();
						// MediaInfo fields are reused here: description carries the token,
						// coverPath the vid and filePath the url, and title marks which block the
						// entry came from.
						info.description = item.optString("token");// token
						info.coverPath = item.optString("vid");// vid
						info.filePath = item.optString("url");// url路径
						info.title = "image";
						medias[0] = info;
					}
					if ((item = dataObject.optJSONObject("video")) != null) {
						MediaInfo info = new MediaInfo();
						info.description = item.optString("token");// token
						info.coverPath = item.optString("vid");// vid
						info.filePath = item.optString("url");// url路径
						info.title = "video";
						medias[1] = info;
					}
					responseBody = medias;
				}
				return 1;
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return 2;
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	@Override
	public String getBaseUrlPath() {
		StringBuilder builder = new StringBuilder();
		try {
			builder.append("service=" + URLEncoder.encode(service + "", "UTF-8"));
			builder.append("&type=" + URLEncoder.encode(type + "", "UTF-8"));
			builder.append("&filetype=" + URLEncoder.encode(fileType + "", "UTF-8"));
			// The vid parameter is sent only when vid is neither null nor empty, giving for
			// example service=1&type=2&filetype=mp4 without it.
			if (!TextUtils.isEmpty(vid)) {
				builder.append("&vid=" + URLEncoder.encode(vid + "", "UTF-8"));
			}
			return builder.toString().trim();
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		return "";
	}

}
