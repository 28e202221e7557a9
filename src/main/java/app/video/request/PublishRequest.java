/*
 * Builds the short-video publish call: getBaseUrlPath flattens a PublishVidInfo into a URL-encoded
 * query, and setVisitorPwd turns a status-200 reply with a data object into a short-video FeedBO
 * held in responseBody. It returns 1 for success and 2 for anything else, including JSON errors.
 * publishInfo must be set before the query is built, because its fields are read without a null
 * check.
 */
package app.video.request;

import app.log2.CommonStrings;
import app.api.SessionManager;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.net.callback.ResultCallback;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.shortvideo.presenter.PublishVidInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短视频发布接口
 *
 */
public final class PublishRequest extends SessionManager.BaseSessionMsg {
	public int type;
	public PublishVidInfo publishInfo = null;

	@SuppressWarnings("unchecked")
	public PublishRequest(int type, PublishVidInfo publishInfo, ResultCallback callback) {
		super(true);
		this.type = type;
		this.publishInfo = publishInfo;
		this.callback3 = callback != null ? callback : new NoopCallback(this);
	}

	@Override
	public String getToken() {
		return CommonStrings.concatBuilder(new StringBuilder(), "/video/publishV2");
	}

	@Override
	public int setVisitorPwd(String content) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			JSONObject dataObject;
			int status = jsonObject.optInt("status");
			if (status == 200 && (dataObject = jsonObject.optJSONObject("data")) != null) {
				FeedBO feedBO = new FeedBO();
				feedBO.setType(FeedBO.FeedType.SHORT_VIDEO);
				feedBO.setFeedId(dataObject.optString("feed_id"));
				// The reply's url field is stored as the video capture, not as the video source.
				feedBO.setVideoCapture(dataObject.optString("url"));
				feedBO.setVideoSource(dataObject.optString("video_source"));
				responseBody = feedBO;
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
		// Duration is clamped to at least 1, so a progress of 0 or -5 is sent as 1 while 3000
		// passes unchanged.
		int timeMs = publishInfo.progress;
		if (timeMs <= 0)
			timeMs = 1;
		try {
			builder.append("type=" + URLEncoder.encode(type + "", "UTF-8"));
			// Fields go out under server names that differ from the PublishVidInfo names:
			// description as tag_id, maxRetry as width, priority as height and location as
			// cut_time.
			builder.append("&title=" + URLEncoder.encode(publishInfo.title, "UTF-8"));
			builder.append("&tag_id=" + URLEncoder.encode(publishInfo.description, "UTF-8"));
			builder.append("&tag_name=" + URLEncoder.encode(publishInfo.getTopicTagsText(), "UTF-8"));
			builder.append("&at_user=" + URLEncoder.encode(publishInfo.getFollowTagsJson(), "UTF-8"));
			// Numeric and object fields are appended to an empty string before encoding.
			builder.append("&vid=" + URLEncoder.encode(publishInfo.vid + "", "UTF-8"));
			builder.append("&video_url=" + URLEncoder.encode(publishInfo.videoUrl+ "", "UTF-8"));
			builder.append("&image_url=" + URLEncoder.encode(publishInfo.imageUrl + "", "UTF-8"));
			builder.append("&filesize=" + URLEncoder.encode(publishInfo.videoSizeKb + "", "UTF-8"));
			builder.append("&width=" + URLEncoder.encode(publishInfo.maxRetry + "", "UTF-8"));
			builder.append("&height=" + URLEncoder.encode(publishInfo.priority + "", "UTF-8"));
			builder.append("&duration=" + URLEncoder.encode(timeMs + "", "UTF-8"));
			builder.append("&cut_time=" + URLEncoder.encode(publishInfo.location + "", "UTF-8"));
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
