/*
 * Sends follow requests and turns the server's replies into user callbacks and toasts. Each public
 * method builds a FollowRequest that holds the parameters, the callback and the retry state. The
 * request is sent either through HttpManager as a FollowMessage or through NotiShowConfig, with a
 * handler attached. A RetryingResultHandler or a FollowTargetRequest then reports success on code
 * 1. Otherwise the handler passes the data to handleResponse. When parsing that data throws, the
 * handler may re-send the same FollowRequest, so retryCount and lastAttemptTime are shared across
 * every attempt of one request.
 */
package app.dialog.support;

import android.widget.Toast;

import app.api.FollowMessage;
import app.api.FollowItemRequest;
import app.context.AppState;
import app.net.callback.ResultCallback;
import app.task.BackgroundExecutor;
import app.user.dialog.FollowItem;
import app.util.ToastUtils;

import com.app.common.http.HttpManager;
import com.app.livesdk.R;
import com.app.notification.NotiShowConfig;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowManager {

    public static int followCodeA;
	public static int followCodeB;
	static {

        new HashMap<>();
        followCodeA = 37;
        followCodeB = 38;

    }

	/**
	 * Holds one follow's parameters, its callback and its retry counters; the result handlers read
	 * it and change it.
	 */
	public static class FollowRequest {
		public String userId;
		public int targetId;
		public int retryCount;
		public FollowCallback callback;
		public long lastAttemptTime;
		public int followSource = 0;
		public int followType = 11;

		public boolean notify;

		public String extra = "";

		/**
		 * Uses targetId 10000, the same value that the follow and followWithTarget methods pass
		 * explicitly.
		 */
		public FollowRequest(String userId, int followSource, int followType, String extra, FollowCallback callback) {
			this(10000, userId, followSource, followType, extra, callback);
		}

		public FollowRequest(int targetId, String userId, int followSource, int followType, String extra, FollowCallback callback) {
			this.userId = userId;
			this.callback = callback;
			this.targetId = targetId;
			this.followSource = followSource;
			this.followType = followType;
			this.extra = extra;
			// Parsing is only a check: a non-numeric userId logs a stack trace, but the request is
			// still built and sent with the string unchanged.
			try {
				long id = Long.parseLong(userId);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Used for first sends and for retries alike. Each call creates a new
		 * RetryingResultHandler around the same request object, so the retry counters carry over.
		 */
		public static void send(FollowRequest request, boolean b) {
			request.notify = b;
			ResultCallback handler = new RetryingResultHandler(request);
			NotiShowConfig.sendRequest(request, handler);
		}

		/**
		 * The same FollowItem is passed as both the base request item and the retry target, so a
		 * retry re-sends for the same item.
		 */
		public static void sendWithTarget(FollowRequest request, boolean b, FollowItem item) {
			request.notify = b;
			FollowItemRequest followItemRequest = new FollowTargetRequest(request, item, item);
			NotiShowConfig.sendRequest(request, followItemRequest);
		}

		/**
		 * Parses event.toString() as JSON and reads data.follow_status, which is 0 when the field
		 * is absent. A missing "data" object or text that is not JSON throws JSONException, and
		 * only that path lets the handlers retry. A null event returns with no callback at all.
		 * For example, {"data":{"follow_status":3}} shows the server_exception toast and calls
		 * onFailure(event, notify). Any status other than 1 to 5, including 0, calls neither toast
		 * nor callback.
		 */
		public void handleResponse(Object event) throws JSONException {

			LogHelper.d("FollowCommonManager", "processFollowTip objParam = " + event);

			Integer result;
			if (event == null) {
				return;
			}
			JSONObject json = new JSONObject(event.toString());
			JSONObject data = json.getJSONObject("data");
			result = data.optInt("follow_status");

			// The status is stored only when the reply object is itself a FollowItem; other reply
			// types keep nothing from the parse.
			if (event instanceof FollowItem) {
				((FollowItem) event).rank = result;
			}

			if (result == 1 || result == 2) {
				// Each failure status posts its toast through BackgroundExecutor, and the callback
				// is then called on the current thread without waiting for the toast.
				BackgroundExecutor.execute(new Runnable() {
					@Override
					public void run() {
						ToastUtils.showToastRes(AppState.application.getApplicationContext(), R.string.canot_follow, Toast.LENGTH_SHORT);
					}
				});

				if (callback != null) {
					callback.onFailure(event, notify);
				}

			} else if (result == 3) {

				BackgroundExecutor.execute(new Runnable() {
					@Override
					public void run() {
						ToastUtils.showToastRes(AppState.application.getApplicationContext(), R.string.server_exception, Toast.LENGTH_SHORT);
					}
				});

				if (callback != null) {
					callback.onFailure(event, notify);
				}
			} else if (result == 4) {
				BackgroundExecutor.execute(new Runnable() {
					@Override
					public void run() {
						ToastUtils.showToastRes(AppState.application.getApplicationContext(), R.string.follow_failed_to_follow, Toast.LENGTH_SHORT);
					}
				});

				if (callback != null) {
					callback.onFailure(event, notify);
				}
			} else if (result == 5) {
				BackgroundExecutor.execute(new Runnable() {
					@Override
					public void run() {
						ToastUtils.showToastRes(AppState.application.getApplicationContext(), R.string.follow_tips_block_other, Toast.LENGTH_SHORT);
					}
				});

				if (callback != null) {
					callback.onFailure(event, notify);
				}
			}
		}
	}

	/**
	 * Sends through HttpManager as a FollowMessage. Retries, however, go through send() and
	 * NotiShowConfig.
	 */
	public static void follow(String userId, boolean isNotifyUser, FollowCallback callback) {
		// Default parameters: target 10000, source 0, type 11 and empty extra. The first send goes
		// through HttpManager.
		FollowRequest request = new FollowRequest(10000, userId, 0, 11, "", callback);
		request.notify = isNotifyUser;
		RetryingResultHandler handler = new RetryingResultHandler(request);
        FollowMessage followHttpRequest = new FollowMessage(request, handler);
        HttpManager.getInstance().send(followHttpRequest);
	}

    /**
     * Same as follow, but with a caller-chosen follow type, and the first send goes through
     * NotiShowConfig instead of HttpManager.
     */
    public static void followWithType(String userId, boolean notify, int followType, FollowCallback callback) {
        FollowRequest request = new FollowRequest(userId, 0, followType, "", callback);
        request.notify = notify;

        RetryingResultHandler handler = new RetryingResultHandler(request);

        NotiShowConfig.sendRequest(request, handler);
    }

    /**
     * Sends with a FollowTargetRequest as the handler, so that any retry goes through
     * sendWithTarget for the same item.
     */
    public static void followWithTargetType(String userId, boolean notify, FollowItem item, int followType, FollowCallback callback) {
        FollowRequest request = new FollowRequest(userId, 0, followType, "", callback);

        request.notify = notify;

		FollowTargetRequest followTargetRequest = new FollowTargetRequest(request, item, item);
		NotiShowConfig.sendRequest(request, followTargetRequest);

    }


    /**
     * The only entry point that takes a caller-chosen source and extra string; everything else is
     * like followWithType.
     */
    public static void followWithParams(String userId, boolean notify, int followSource, int followType, String extra, FollowCallback callback) {
        FollowRequest request = new FollowRequest(userId, followSource, followType, extra, callback);

        request.notify = notify;

        RetryingResultHandler handler = new RetryingResultHandler(request);

        NotiShowConfig.sendRequest(request, handler);
    }


    /**
     * The first send goes through HttpManager inside a FollowMessage. The FollowTargetRequest
     * handles the reply, so its retries go through sendWithTarget and NotiShowConfig.
     */
    public static void followWithTarget(String userId, boolean notify, FollowItem item, FollowCallback callback) {
        FollowRequest request = new FollowRequest(10000, userId, 0, 11, "", callback);

        request.notify = notify;

		FollowTargetRequest followTargetRequest = new FollowTargetRequest(request, item, item);

		FollowMessage followHttpRequest = new FollowMessage(request, followTargetRequest);
        HttpManager.getInstance().send(followHttpRequest);
    }


}
