/*
 * Asks /Upload/getuploadurl for upload urls for a jpg file. On a status 200 reply whose data
 * object carries non-empty puturl and cdnurl, it stores them as an UploadUrlResult in
 * responseBody. The query is the single pair filetype=jpg, and getParams supplies no map.
 */
package app.feedback2;

import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadUrlRequest extends SessionManager.BaseSessionMsg {
	/**
	 * Holds the puturl and cdnurl values read from the reply's data object.
	 */
	public static class UploadUrlResult{
		public String putUrl;
		public String cdnUrl;
	}

    public UploadUrlRequest(ResultCallback callback) {
		super(true);
		this.reportV2Enabled = true;
        if (callback != null) {
            callback3 = callback;
        } else {
            // A null callback falls back to a NoopCallback, so callback3 is never left null.
            callback3 = new NoopCallback(this);
        }
    }

	@Override
	public String getToken() {
		return CommonStrings.concatBuilder(new StringBuilder(),"/Upload/getuploadurl");
	}

	// returns 1 when both upload urls were received, otherwise 2
	@Override
	public int setVisitorPwd(String rawResultContent) {
		// Content that CommonStrings.checkContent flags is rejected before any parsing.
		if (CommonStrings.checkContent("onRawResultContent: content = ",rawResultContent,rawResultContent)) {
			return 2;
		}
		try {
			JSONObject result = new JSONObject(rawResultContent);
			int status = result.optInt("status");
			if (status == 200) {
				JSONObject data = result.optJSONObject("data");
				if (data != null) {
					String putUrl = data.optString("puturl");
					String cdnUrl = data.optString("cdnurl");
					// optString returns an empty string for a missing key, so one absent url fails
					// the whole reply. For example, data {"puturl":"a"} returns 2.
					if (!TextUtils.isEmpty(putUrl) && !TextUtils.isEmpty(cdnUrl)) {
						UploadUrlResult result1 = new UploadUrlResult();
						result1.putUrl = putUrl;
						result1.cdnUrl = cdnUrl;
						responseBody = result1;
						return 1;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 2;
	}

	@Override
	public String getBaseUrlPath() {
		HashMap<String, String> params = new HashMap<>();
		params.put("filetype", "jpg");
		return ParamEncoder.encode(params);
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}
}
