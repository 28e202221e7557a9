/*
 * Routes a report's key-value pairs to two sinks chosen by bit flags. flush posts, with
 * ThreadHandlers.postIo, a ReportCacheTask that copies them into the shared static pendingEvents
 * list, a ReportSendTask that hands them to SensorsTracker, or both. Once the cache task sees the
 * list reach its limit, flushPendingEvents wraps the queued maps in a device-info JSON object,
 * gzips it and POSTs it through HttpManager. Flags and options must be set before flush, since the
 * tasks read the report's live values and fields when they run, not when posted.
 */
package app.analytics2;

import android.content.ContentValues;
import android.text.TextUtils;

import app.analytics.KewlReport;
import app.api.UserSession;
import app.config.DeviceInfoCollector;
import app.context.AppState;
import app.hostcheck.AppHelper;
import app.stats.infoc.HttpReportCallback;
import app.util.ThreadHandlers;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPIEmptyImplementation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HiveReport extends KewlReport {
	public boolean flushSync;
	// Bit 2 queues the event for the batched upload, bit 4 hands it to SensorsTracker.
	public int flags = 6;
	/**
	 * When false, both tasks drop the "uptime2" key before recording the event.
	 */
	public boolean includeUptime2 = false;

	/**
	 * Event maps awaiting the batched upload; filled by ReportCacheTask and emptied by
	 * flushPendingEvents.
	 */
	public static List<Map<String, Object>> pendingEvents = new LinkedList<Map<String, Object>>();

	/**
	 * Example: remoteFlag false and localFlag true turn the default 6 into 6 & ~2 = 4, so flush
	 * only posts the SensorsTracker task.
	 */
	public HiveReport(String eventName, boolean remoteFlag, boolean localFlag) {
		super(eventName);
		setRemoteFlag(remoteFlag);
		setLocalFlag(localFlag);
	}

	/**
	 * Leaves flags at 2, so flush only queues the event for the batched upload.
	 */
	public HiveReport(String eventName) {
		super(eventName);
		setRemoteFlag(true);
		setLocalFlag(false);
	}

	/**
	 * Both factories give flags 4: the event goes only to SensorsTracker and is not added to
	 * pendingEvents.
	 */
	public static HiveReport createHiveReport(String eventName) {
		return new HiveReport(eventName, false, true);
	}

	public static HiveReport createHiveReportQuiet(String eventName) {
		return new HiveReport(eventName, false, true);
	}

	/** Enables or disables local report. **/
	public HiveReport setLocalFlag(boolean enabled) {
		if (!enabled) flags &= ~4; else flags |= 4;
		return this;
	}

	/** Enables or disables remote report. **/
	public HiveReport setRemoteFlag(boolean enabled) {
		if (!enabled) flags &= ~2; else flags |= 2;
		return this;
	}

	/**
	 * Does nothing for an empty queue. The queue is cleared before the upload is attempted, so
	 * events whose JSON build, compression or send fails are not queued again.
	 */
	public static void flushPendingEvents() {
		if (pendingEvents.size() == 0) return;
		List<Map<String, Object>> list = pendingEvents;
		String stringObject = "";
		JSONArray array = new JSONArray(list);
		DeviceInfoCollector mDeviceInfo = new DeviceInfoCollector();
		// Each call builds a new device-info object and attaches the batch under "data" only long
		// enough to serialize it.
		JSONObject mPostData =mDeviceInfo.buildInfo() ;
		try {
			mPostData.put("data", array);
			String log = "数据上报，tagingo = "+ " array = " + array.toString();
			stringObject = mPostData.toString();
			mPostData.remove("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		pendingEvents.clear();
        if (TextUtils.isEmpty(stringObject))
            return;
        // The JSON text is gzipped in memory; the Content-Encoding header set below describes this
        // body.
        byte[] gzip = null;
        if (!TextUtils.isEmpty(stringObject)) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                GZIPOutputStream gzip_s = new GZIPOutputStream(bos);
                gzip_s.write(stringObject.getBytes());
                gzip_s.close();
                gzip = bos.toByteArray();
                bos.flush();
                bos.close();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // When buildApiBaseUrl returns an empty string no request is sent, and the batch has
            // already been cleared.
            String url = AppHelper.buildApiBaseUrl(2);
            if (TextUtils.isEmpty(url))
                return;
            HttpMsg mReportSet = new HttpMsg(url);
            Map<String, String> contentType = new HashMap<String, String>();
            contentType.put("Content-Encoding", "gzip");
            contentType.put("Content-Type", "application/json");
            mReportSet.headers.putAll(contentType);
            // The response is read as a stream and handled by HttpReportCallback.
            mReportSet.responseType = HttpMsg.ResponseType.STREAM;
            mReportSet.setCallback(new HttpReportCallback(mReportSet));
            mReportSet.method = HttpMsg.Method.POST;
            mReportSet.body = gzip;
            HttpManager.getInstance().send(mReportSet);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/** Obtain values of hive report. Called by background task. **/
	public static ContentValues getValuesOf(HiveReport report) {
		return report.values;
	}

	/**
	 * Returns the same live ContentValues object as getValuesOf, so puts made on the report before
	 * a task runs are seen by that task.
	 */
	public static ContentValues getPendingValues(HiveReport report) {
		return report.values;
	}

	@Override
	public void flush() {
		// Each set bit posts its own task, so with the default flags 6 the event is both queued
		// and tracked.
		if ((this.flags & 2) != 0) {
			String log = "hive report: " + eventName;
			ThreadHandlers.postIo(new ReportCacheTask(this));
		}
		if ((this.flags & 4) != 0) {
			ThreadHandlers.postIo(new ReportSendTask(this));
		}
	}

	/**
	 * Adds the two version keys to the caller's own map, then always tracks and flushes it. A side
	 * event carrying the table name and user id is raised with code 100 when the SDK is disabled,
	 * or 101 when sharedInstance is the empty implementation; otherwise none is raised.
	 */
	public static void reportSdkStatus(String eventName, Map<String, String> valueMap, String version,
									   String code) {
		valueMap.put("gms_version", version);
		valueMap.put("google_play_service_code", code);
		SensorsDataAPI sensorDataApi = SensorsDataAPI.sharedInstance();
		int disabledSdkCode = 0;
		if (SensorsDataAPI.isSDKDisabled()) {
			disabledSdkCode = 100;
		} else if (sensorDataApi instanceof SensorsDataAPIEmptyImplementation) {
			disabledSdkCode = 101;
		}
		if (disabledSdkCode > 0) {
			AppState.onEvent(888, disabledSdkCode, "table=" + eventName + ", uid=" + UserSession.instance.getUserId());
		}
		new SensorsTracker(eventName, valueMap).trackAndFlush();
	}
}
