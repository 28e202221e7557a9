// Stand-in for the app's IM SDK core (com.im.*: the classes behind the LVIMSDK facade), which no registry
// serves. Own code, written from the facade's and the app's calls; it signs in at the chat host and takes
// messages to and from the chat server stand-in (stubs/backend/ChatServerStandIn.java).
package com.im.imlogic;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.im.imcore.IMBridger;
import com.im.imcore.IMCore;
import com.im.imcore.IMDB;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The IM SDK's application-wide data: the application, app id and keys, the cache folders, and
 * the session queries, answered from the messages stored on this device.
 */
public class IMBaseHelper {
    private static final IMBaseHelper INSTANCE = new IMBaseHelper();

    private Application mApplication;
    private String mAppID;
    private String mAppKeyRelease;
    private String mAppKeyDebug;
    private String mAppKEY;
    private IMRequestStatListener mRequestStatListener;

    /** Timing of each IM request, for the app's network statistics. */
    public interface IMRequestStatListener {
        void onIMRequest(String tickId, boolean suc, long cost, long waitingRespTime, long receivingTime, int errorCode,
                String errorMessage, Throwable throwable);
    }

    public static IMBaseHelper getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return mApplication;
    }

    public void setApplication(Application app) {
        mApplication = app;
    }

    public void setIMAppIDKey(String appID, String keyRelease, String keyDebug) {
        mAppID = appID;
        mAppKeyRelease = keyRelease;
        mAppKeyDebug = keyDebug;
    }

    /** The app id set, else the application's meta-data com.lmim.config.APPID. */
    public String getAppID() {
        if ((mAppID == null || mAppID.isEmpty()) && mApplication != null) {
            mAppID = metaData("com.lmim.config.APPID");
        }
        return mAppID;
    }

    /** Picks the debug or release key; returns it. */
    public String setAppKey(boolean debug) {
        mAppKEY = debug ? mAppKeyDebug : mAppKeyRelease;
        return mAppKEY;
    }

    public String getAppKEY() {
        return mAppKEY;
    }

    private String metaData(String key) {
        try {
            ApplicationInfo info = mApplication.getPackageManager()
                    .getApplicationInfo(mApplication.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            return meta == null ? null : meta.getString(key);
        } catch (Exception e) {
            return null;
        }
    }

    public void setIMRequestStatListener(IMRequestStatListener listener) {
        mRequestStatListener = listener;
    }

    /** 1: an Android phone. */
    public int getDeviceType() {
        return 1;
    }

    public int getAppVersionCode() {
        if (mApplication == null) {
            return 0;
        }
        try {
            PackageInfo info = mApplication.getPackageManager().getPackageInfo(mApplication.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The current network type (0 none, 1 Wi-Fi, 2 mobile). */
    public int getNetworkType() {
        IMNetworkHelper.IMNetworkInfo info = IMNetworkHelper.getCurrentNetworkInfo(false);
        return info == null ? 0 : info.type;
    }

    /** The app's files folder, where the IM keeps what it stores. */
    public String getDiskCachePath() {
        return mApplication == null ? null : mApplication.getFilesDir().getAbsolutePath();
    }

    public String getCachePath() {
        String root = getDiskCachePath();
        return root == null ? null : root + "/lvim";
    }

    public String getLogPath() {
        String cache = getCachePath();
        return cache == null ? null : cache + "/im.log";
    }

    public String getCacheDataBasePath() {
        String cache = getCachePath();
        return cache == null ? null : cache + "/db";
    }

    /**
     * The file a media item (fid, of record rid) is kept in: under media/temp when temp, else
     * media/<fileType>; the folder is created.
     */
    public String getCacheMediaFileName(boolean temp, int fileType, String rid, String fid, String fileExt) {
        String cache = getCachePath();
        if (cache == null) {
            return null;
        }
        File dir = new File(cache, "media/" + (temp ? "temp" : String.valueOf(fileType)) + "/" + rid);
        dir.mkdirs();
        String name = fid + (fileExt == null || fileExt.isEmpty() ? "" : "." + fileExt);
        if (temp) {
            name = System.currentTimeMillis() + "_" + name;
        }
        return new File(dir, name).getAbsolutePath();
    }

    /**
     * The user's chats, newest first, one message each (the newest), page by page:
     * {"data":{"msgs":[..]}}. Answered on a new thread; returns 0, or -1 without a user.
     */
    public int querySessionList(final int page, final int pageSize, final IMBridger.IMQuerySessionListListener listener) {
        final String uid = LVIMSDK.sharedInstance().getUserID();
        if (uid == null || listener == null) {
            return -1;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<IMMsg> sessions = IMDB.querySessions(uid);
                int from = Math.max(0, page) * Math.max(1, pageSize);
                int to = pageSize > 0 ? Math.min(sessions.size(), from + pageSize) : sessions.size();
                List<IMMsg> pageList = from < to ? sessions.subList(from, to) : new ArrayList<IMMsg>();
                listener.onIMQuerySessionListCallback(0, 200, 200, toResponse(pageList));
            }
        }, "IM_QUERY").start();
        return 0;
    }

    /**
     * The messages of one chat after startTime (0: all) and from position on, in order (0 oldest
     * first, else newest first), as {"data":{"msgs":[..]}}. Returns 0, or -1 without a user.
     */
    public int querySessionMessage(final String sessionId, final long startTime, final long position, final int order,
            final IMBridger.IMQuerySessionMessageListener listener) {
        final String uid = LVIMSDK.sharedInstance().getUserID();
        if (uid == null || sessionId == null || listener == null) {
            return -1;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<IMMsg> list = new ArrayList<>();
                for (IMMsg m : IMDB.querySession(uid, sessionId)) {
                    if (m.stime >= startTime && m.smsgid >= position) {
                        list.add(m);
                    }
                }
                Collections.sort(list, new Comparator<IMMsg>() {
                    @Override
                    public int compare(IMMsg a, IMMsg b) {
                        return order == 0 ? Long.compare(a.stime, b.stime) : Long.compare(b.stime, a.stime);
                    }
                });
                listener.onIMQuerySessionMessageCallback(0, 200, 200, toResponse(list));
            }
        }, "IM_QUERY").start();
        return 0;
    }

    /** Messages in the form IMMsg.fromJsonObject reads. */
    private static JSONObject toResponse(List<IMMsg> msgs) {
        JSONObject root = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (IMMsg m : msgs) {
                array.put(toJson(m));
            }
            root.put("data", new JSONObject().put("msgs", array));
        } catch (Exception e) {
            IMCore.writeLogContent(true, "IM_QUERY_RESPONSE_ERROR " + e);
        }
        return root;
    }

    /** One message in the form IMMsg.fromJsonObject reads (also the chat server's wire form). */
    static JSONObject toJson(IMMsg m) throws Exception {
        JSONObject o = new JSONObject();
        o.put("readed", m.isReaded);
        o.put("type", m.cmdType);
        o.put("subType", m.subType);
        o.put("from", m.fromID);
        o.put("to", m.toID);
        o.put("cMsgId", m.cmsgid);
        o.put("msgId", m.smsgid);
        o.put("sequence", m.sequence);
        o.put("clientTime", m.ctime);
        o.put("serverTime", m.stime);
        o.put("content", m.getMsgContent());
        o.put("extend1", m.getMsgType());
        o.put("extend3", m.extend3 == null ? null : new String(m.extend3, "UTF-8"));
        o.put("extend4", m.extend4 == null ? null : new String(m.extend4, "UTF-8"));
        o.put("extend5", m.extend5 == null ? null : new String(m.extend5, "UTF-8"));
        return o;
    }

    /**
     * A log upload the server asked for: the logs stay on this device (there is no server), so
     * only the request is written to the IM log.
     */
    public void uploadUserLogByParams(Map<String, String> params, Map<String, String> dirs, Map<String, String> filter) {
        IMCore.writeLogContent(true, "IM_UPLOAD_LOG_REQUEST " + params);
    }
}
