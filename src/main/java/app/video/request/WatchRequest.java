/*
 * Reports watched videos: the constructor sends the request at once with no callback, and the
 * reply body is kept as raw text and always counted as success. Query parameters come from vids,
 * numbers and from, plus any app headers.
 */
package app.video.request;

import app.log2.CommonStrings;
import app.recharge2.ParamEncoder;
import app.api.SessionManager;
import app.net.callback.ResultCallback;

import com.app.live.utils.CommonsSDK;

import java.util.HashMap;
import java.util.Map;

public class WatchRequest extends SessionManager.BaseSessionMsg {

	public String vids;
	public String numbers;
	public String from;

	public WatchRequest(String vids, String numbers , String from) {
		super(false);
		this.vids = vids;
		this.numbers = numbers;
		this.from = from;
		sendRequest((ResultCallback) null);
	}
	@Override
	public String getToken() {
		return CommonStrings.concatBuilder(new StringBuilder(), "/video/watch");
	}

	@Override
	public int setVisitorPwd(String content) {
		responseBody = content;
		return 1;
	}

	@Override
	public String getBaseUrlPath() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("vids", vids);
		params.put("numbers", numbers);
		params.put("from", from);
		Map<String, String> appHeaders = CommonsSDK.getAppHeaders();
		if (appHeaders != null) {
			// putAll runs last, so an app header with the key vids, numbers or from replaces the
			// request's own value.
			params.putAll(appHeaders);
		}
		return ParamEncoder.encode(params);
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}
}
