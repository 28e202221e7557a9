/*
 * Keeps an Android Context in a static field and uses it to hand a log upload, keyed by app, user
 * and room ids, to LogUploader.
 */
package com.lanvitor.rtc.entity;

import android.content.Context;

import app.rtc.internal.http.LogUploader;

import com.lanvitor.rtc.internal.src.Logging;

import java.util.HashMap;
import java.util.Map;

public class LVSDKBridge {

    public static Context mContext;

    public static void setContext(Context context) {
        mContext = context;
    }

    public static void uploadLog(String appId, String uid, String roomId) {
        Logging.d("LVUploadManager", "startUploadLog appId:" + appId
                + ", uid: " + uid + ", roomId: " + roomId);
        // setContext must have been called first; without a context the request is logged and then
        // dropped without any upload.
        if (mContext == null) {
            return;
        }
        Map<String, String> parms = new HashMap<>();
        parms.put("app_id", appId);
        parms.put("user_id", uid);
        parms.put("room_id", roomId);
        LogUploader.instance.uploadLogs(mContext, parms);
    }
}
