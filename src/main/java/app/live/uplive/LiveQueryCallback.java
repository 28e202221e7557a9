/*
 * Turns a live-query reply into a LiveQueryResult and reports it to a LiveQueryListener on the
 * background executor. The reply must be a JSONObject under result code 1 whose data holds
 * video_info and user_info objects. Any other code, a missing object or a wrong type yields an
 * error report instead.
 */
package app.live.uplive;

import app.net.callback.ResultCallback;
import app.task.BackgroundExecutor;

import com.app.live.activity.VideoDataInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class LiveQueryCallback implements ResultCallback {
        public final LiveQueryListener listener;

        public LiveQueryCallback(LiveQueryListener listener) {
            this.listener = listener;
        }

        @Override
        public void onResult(int resultCode, final Object obj) {
            LiveQueryResult queryResult = null;
            if (resultCode == 1 && obj != null && obj instanceof JSONObject) {
                    JSONObject jobj = (JSONObject) obj;
                try {
                    // The cast throws ClassCastException when data is not an object, and
                    // getJSONObject throws JSONException when a key is missing; both are caught
                    // and leave queryResult null.
                    JSONObject jsonObject = (JSONObject) jobj.get("data");
                    JSONObject videoInfoJson = jsonObject.getJSONObject("video_info");
                    JSONObject userInfoJson = jsonObject.getJSONObject("user_info");
                    // A missing is_forbid counts as 0.
                    int forbidState = jsonObject.optInt("is_forbid", 0);
                    VideoDataInfo videoInfo = VideoDataInfo.fromJson(videoInfoJson).updateSellerInfo(userInfoJson);
                    if (videoInfo != null){
                        queryResult = new LiveQueryResult(forbidState, videoInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }
            if (listener != null){
                final LiveQueryResult result = queryResult;
                // Each result call posts one task that reports either success or error; with a
                // null listener nothing is posted.
                BackgroundExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null){
                            listener.onLiveQuerySuccess(result);
                        } else {
                            listener.onLiveQueryError(new Exception("LiveQueryMessage failed"));
                        }
                    }
                });
            }
        }
    }
