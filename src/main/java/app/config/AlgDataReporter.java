/*
 * Collects analytics reports about videos and live broadcasts, turns them into JSON, gzips them
 * and posts them to a report host. Single events such as likes, dwell, follow counts, actions and
 * broadcast watches are built as maps and sent at once on the IO thread through buildJsonString
 * and postGzipData. Impressions go through enqueueData into static LinkedBlockingQueues and are
 * deduplicated against the shared reportedKeys set. They are drained by postImpression or
 * postDrained when a queue reaches 20 items, when a caller asks, or when the self-reposting
 * regularPostData runs. Type 1 payloads are bare JSON arrays; type 2 wraps the array under "data"
 * in the object from DeviceInfoCollector.buildInfo.
 */
package app.config;

import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.ReportBatch;
import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import app.api.UserSession;
import app.context.AppState;
import app.hostcheck.HostUrls;
import app.homepage.data.HomeDataItem;
import app.log2.CommonStrings;
import app.net.callback.ScreenUtils2;
import app.share.ShareUrls;
import app.util.ThreadHandlers;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.notification.NotiShowConfig;
import com.app.util.BugReportUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlgDataReporter {
    /**
     * Dedup keys shared by every impression path, in several formats ("rid|vid|1",
     * "rid|vid|screen", vid+act). It is synchronized because the IO-thread tasks add to it
     * concurrently. Nothing here removes keys, so a key blocks its report for the rest of the
     * process.
     */
    public static Set<String> reportedKeys = Collections.synchronizedSet(new HashSet<String>());
    public static Set<String> sentKeys = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Event name for the HiveReport built in postLmFunction.
     */
    public static String functionEventName = "lm_fuction";

    /** The page the following reports come from (100: the home video list tab). */
    public static int pageSource;

    public static void setPageSource(int source) {
        pageSource = source;
    }

    public static int typeCodeOne = 6001;
    public static int typeCodeTwo = 6002;
    public static int typeCodeThree = 6003;

    /**
     * 定时器线程(每隔5分钟上报一次全部的数据)
     */
    public static Runnable regularPostData = new Runnable() {
        @Override
        public void run() {
            // Drains all three queues with a fixed tag through a new reporter instance. The
            // draining itself runs as a further IO task.
            new AlgDataReporter().postAllData("每隔十分钟上报全部");
            // Reposts itself after every run, which keeps the cycle going: 30000 ms when
            // ShareUrls.networkTest is set, 300000 ms (five minutes) otherwise. Nothing in this
            // class posts it the first time.
            ThreadHandlers.postIoDelayed(regularPostData, ShareUrls.networkTest ? 30000L : 300000L);
        }
    };


    /**
     * Types 1 and 2 map to the same URL, picking the QA or the live report host from
     * ShareUrls.networkTest. Every other type yields an empty string, and postGzipData then
     * returns without sending anything.
     */
    public static String postAllUrl(int type) {
        String r = "";
        switch (type) {
            case 1:
            case 2:
                if (ShareUrls.networkTest) {
                    r = CommonStrings.appendTwoReturn(new StringBuilder(), HostUrls.getReportQaUrl(), "/v1");
                } else {
                    r = CommonStrings.appendTwoReturn(new StringBuilder(), HostUrls.getReportUrl(), "/v1");
                }
                break;
            default:
                break;
        }

        return r;
    }


    /**
     * 直播视频 --点赞
     *
     * @param code Video RID
     * @param like 点赞总数
     */
    public void postLike(final String code, final int like, final boolean isPlease) {
        ThreadHandlers.postIo(new Runnable() {
            @Override
            public void run() {
                getLogTag();
                String logLine = "postLike....the like count = " + like;

                // An empty code drops the report. When isPlease is false, a like count of 0 is
                // also dropped, so a zero count is only sent for the isPlease case.
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                if (!isPlease) {
                    if (like == 0) {
                        return;
                    }
                }
                // act 3 marks a like. buildJsonString type 1 wraps this single object in a
                // one-element array, which is the same shape the queued type-1 posts use.
                Map map = new HashMap();
                map.put("c", code);
                map.put("et", currentTimeSeconds());
                map.put("v", 1);
                map.put("act", 3);
                map.put("cnt", like);//点赞的总数


                //3 点赞
                String imp = buildJsonString(map, 1);

                AlgDataReporter.postGzipData(imp, 1);

            }
        });

    }

    /**
     * Sends a dwell report (act 8) for the given code on the IO thread. Unlike postLike and
     * postMsgCount, it has no zero check, so a dwell of 0 is still posted. An empty code sends
     * nothing.
     */
    public void postDwell(final String code, final int dwell) {

        ThreadHandlers.postIo(new Runnable() {
            @Override
            public void run() {
                getLogTag();

                if (TextUtils.isEmpty(code)) {
                    return;
                }


                Map map = new HashMap();
                map.put("c", code);
                map.put("et", currentTimeSeconds());
                map.put("v", 1);
                map.put("act", 8);
                map.put("dwell", dwell);


                String imp = buildJsonString(map, 1);

                AlgDataReporter.postGzipData(imp, 1);

            }
        });

    }
    /**
     * 直播视频  --关注
     *
     * @param code Video RID
     * @param msg  关注总数
     */
    public void postMsgCount(final String code, final int msg) {

        ThreadHandlers.postIo(new Runnable() {
            @Override
            public void run() {
                getLogTag();
                String logLine = "postMsg....the msg cunt = " + msg;

                if (TextUtils.isEmpty(code)) {
                    return;
                }
                // A follow count of 0 is never reported. An empty code is also dropped.
                if (msg == 0) {
                    return;
                }


                Map map = new HashMap();
                map.put("c", code);
                map.put("et", currentTimeSeconds());
                map.put("v", 1);
                map.put("act", 4);
                map.put("msg", msg);//关注的总数

                String imp = buildJsonString(map, 1);
                //4 关注
                AlgDataReporter.postGzipData(imp, 1);
            }
        });


    }

    /**
     * Sends the same act and login-page status to two sinks: a HiveReport named by
     * functionEventName and a ReportBatch named "kewl_lm_function". The HiveReport gets its remote
     * flag cleared and its local flag set before flush. AppState.config is cast to ChatWindowHost,
     * so a config of another type throws ClassCastException.
     */
    public static void postLmFunction(int act) {
        CommonStrings.logInt("postLmFunction...and act = ", act);
        HiveReport hiveReport = HiveReport.createHiveReportQuiet(AlgDataReporter.functionEventName);
        hiveReport.setRemoteFlag(false);
        hiveReport.setLocalFlag(true);
        hiveReport.values.put("act", act);
        boolean loginPageShown;
        // status is 1 when the login page is shown and 0 otherwise.
        loginPageShown = ((ChatWindowHost) AppState.config).isLoginPageShown();

        int aa = loginPageShown ? 1 : 0;
        hiveReport.values.put("status", aa);
        hiveReport.flush();

        ReportEvent reportEvent = new ReportBatch("kewl_lm_function");
        String userId = UserSession.instance.getUserId();
        // A missing user id is sent as an empty string, not as null.
        if (userId == null) {
            userId = "";
        }
        reportEvent.putSanitizedString("userid2", userId);
        reportEvent.values.put("act", act);
        // The login state is read again here, so each event records the state current when it was
        // built.
        loginPageShown = ((ChatWindowHost) AppState.config).isLoginPageShown();

        aa = loginPageShown ? 1 : 0;
        reportEvent.values.put("status", aa);
        reportEvent.flush();
    }

    /**
     * 计算视频列表的位置
     *
     * @param position
     * @return
     */
    public static short calcImpressionPosition(String type, int position) {

        // Finds the index of the first home list item whose type is 1, 3, 4 or 1026, and turns
        // position into a 1-based rank counted from that item. For example, with the first such
        // item at index 2, position 5 gives 5-2+1 = 4. Position 1 gives 0, which is raised to 1.
        // With no list or no matching item, index stays 0, so the result is position+1.
        ArrayList<HomeDataItem> list = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, type);
        int index = 0;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                HomeDataItem item = list.get(i);
                boolean find = (item != null && (item.type == 1
                        || item.type == 3
                        || item.type == 4
                        || item.type == 1026));
                if (find) {
                    index = i;
                    break;
                }
            }
        }
        int p = position - index + 1;
        if (p <= 0) {
            p = 1;
        }
        // The cast keeps only the low 16 bits, so positions above 32767 do not keep their value.
        return (short) p;

    }

    /**
     * 批量上报
     */
    public static void postImpression(String tagInfo) {
        CommonStrings.logPair("postImpression....and taginfo = ", tagInfo);
        // A null or empty queue sends nothing. Otherwise the whole queue is drained into one
        // type-1 request.
        if (impressionQueue == null || impressionQueue.size() == 0) {
            return;
        }
        tagInfo = tagInfo == null ? "" : tagInfo;

        postDrained(impressionQueue, 1, tagInfo);
    }

    /**
     * Compresses the payload with gzip and posts it to the URL chosen by postAllUrl(type). An
     * empty string, or a type with no URL, sends nothing. Every failure is printed and swallowed,
     * so callers never learn whether a report arrived.
     */
    public static void postGzipData(String chars, int type) {
        if (TextUtils.isEmpty(chars)) {
            return;
        }
        String url = "";
        byte[] compressBytes = null;
        ByteArrayOutputStream out = null;
        GZIPOutputStream gzip = null;
        if (TextUtils.isEmpty(chars)) compressBytes = null;
        else {
            try {
                out = new ByteArrayOutputStream();
                gzip = new GZIPOutputStream(out);
                // getBytes uses the platform default charset.
                gzip.write(chars.getBytes());
                gzip.close();
                compressBytes = out.toByteArray();
                out.flush();
                out.close();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            // The URL is resolved only after compression. Any type other than 1 or 2 yields "" and
            // returns here without a request.
            url = postAllUrl(type);
            if (TextUtils.isEmpty(url)) {
                return;
            }

            // msg is final because the callback below reads msg.url when it logs the outcome.
            final HttpMsg msg = new HttpMsg(url);
            //设置压缩类型
            Map map = new HashMap();
            // These headers tell the server that the body is gzip-compressed JSON.
            map.put("Content-Encoding", "gzip");
            map.put("Content-Type", "application/json");
            msg.headers.putAll(map);
            //流式传输
            msg.responseType = HttpMsg.ResponseType.STREAM;
            // 请求回调信息
            msg.setCallback(new HttpMsg.HttpMsgCallback() {

                // The start time is taken when the callback is created, just before send, so the
                // logged duration includes any time the request waits in HttpManager.
                private long startTime = System.currentTimeMillis();

                @Override
                public void onComplete() {
                }

                @Override
                public void onRetry() {

                }

                @Override
                public void onResume() {

                }

                @Override
                public void onPause() {

                }

                @Override
                public void onTimeout() {

                }

                // Text, stream and binary responses are all logged as successes (true) with the
                // reported attempt count. The status code is not examined.
                @Override
                public void onTextResponse(int code, HashMap<String, String> headers, int attempt, String str, int attempts) {
                    ((ChatWindowHost) AppState.config).logError(msg.url, true, startTime, System.currentTimeMillis(),
                            0L, 0L, 0L, 0L, null, null, attempts);
                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onStreamResponse(int code, HashMap<String, String> headers, int attempt, InputStream stream, int attempts) {
                    ((ChatWindowHost) AppState.config).logError(msg.url, true, startTime, System.currentTimeMillis(),
                            0L, 0L, 0L, 0L, null, null, attempts);
                }

                @Override
                public void onRedirect() {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onBinaryResponse(int code, HashMap<String, String> headers, int attempt, byte[] buffer, int attempts) {
                    ((ChatWindowHost) AppState.config).logError(msg.url, true, startTime, System.currentTimeMillis(),
                            0L, 0L, 0L, 0L, null, null, attempts);
                }

                // Failures, errors and send errors are logged as unsuccessful, with the exception
                // and an attempt count of 1.
                @Override
                public void onFailure(Exception e) {
                    ((ChatWindowHost) AppState.config).logError(msg.url, false, startTime, System.currentTimeMillis(),
                            0L, 0L, 0L, 0L, e, null, 1);
                }

                @Override
                public void onHeaders() {
                }

                @Override
                public void onError(Exception e) {
                    ((ChatWindowHost) AppState.config).logError(msg.url, false, startTime, System.currentTimeMillis(),
                            0L, 0L, 0L, 0L, e, null, 1);
                }

                @Override
                public void onSendError(Exception e) {
                    ((ChatWindowHost) AppState.config).logError(msg.url, false, startTime, System.currentTimeMillis(),
                            0L, 0L, 0L, 0L, e, null, 1);
                }

                @Override
                public void onProgress(int loaded, int total) {

                }


            });

            msg.method = HttpMsg.Method.POST;
            // The body is the gzip output built above.
            msg.body = compressBytes;
            HttpManager.getInstance().send(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 单条上报
     */
    public void postItemImpression(final String tagInfo, final int videoType, final String vid, final String uid, final short sn, final byte label, final short rank, String videoId
            , final byte levelb, final byte act) {
        // Delegates with -1 for both time and verifyVb.
        postItemImpressionAsync(tagInfo, videoType, vid, uid, sn, label, rank, videoId, act, -1L, -1);
    }

    public void postItemImpressionAsync(final String tagInfo, final int videoType, final String vid, final String uid, final short sn, final byte label, final short rank, String videoId
            , final byte act, final long time, int verifyVb) {
        // The whole report is handed to a SwipeDataTask, built with this reporter, which runs on
        // the IO thread.
        ThreadHandlers.postIo(new SwipeDataTask(this, tagInfo, uid, vid, videoType, act, sn, label, rank, videoId, time, verifyVb));
    }

    /**
     * Posts one type-1 request holding an action item (act 2) and, the first time only, an
     * impression item (act 1). The impression is deduplicated by the key S|I|1. For example, S
     * "s1" and I "i2" give "s1|i2|1". This is the same "a|b|1" shape that addAndPostImpression
     * uses, so equal values skip the impression in either path. An empty code sends nothing at
     * all.
     */
    public void postActionAndImpression(final String code, final String dataId, final String S, final String I, final String tagInfo) {
        ThreadHandlers.postIo(new Runnable() {
            @Override
            public void run() {
                getLogTag();

                if (TextUtils.isEmpty(code)) {
                    return;
                }
                Map map = new HashMap();
                map.put("c", code);
                map.put("et", currentTimeSeconds());
                map.put("v", 1);
                map.put("act", 2);

                Map map2 = new HashMap();
                if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(dataId) && !TextUtils.isEmpty(S)) {
                    int act = 1;
                    if (reportedKeys == null) {
                        reportedKeys = Collections.synchronizedSet(new HashSet<String>());
                    }
                    String key = S + "|" + I + "|" + act;
                    if (reportedKeys.add(key)) {

                        map2.put("c", code);
                        map2.put("et", currentTimeSeconds());
                        map2.put("v", 1);
                        map2.put("act", 1);
                        map2.put("d", dataId);
                    }
                }

                // A LinkedBlockingQueue is used here only as a Collection for buildJsonPayload. It
                // is never shared or drained.
                LinkedBlockingQueue<Map<String, Object>> collections = new LinkedBlockingQueue<Map<String, Object>>();
                collections.add(map);

                if (!map2.isEmpty()) {
                    collections.add(map2);
                }
                String imp = AlgDataReporter.buildJsonPayload(collections, 1, tagInfo);
                AlgDataReporter.postGzipData(imp, 1);
            }
        });


    }

    /**
     * Flushes an "lm_active" HiveReport with act, scene, length and acttime. acttime is the
     * current time in whole seconds, for example 1700000000123 ms gives 1700000000.
     */
    public void postActive2(int act, int scene, int time) {
        CommonStrings.newBuilderChain("PostALGDataUtil :: postActive() params: act = [", act, "], scene = [", scene, "], time = [")
                .append(time).append("]").toString();
        ReportEvent event;
        event = new HiveReport("lm_active");
        event.values.put("act", act);
        event.values.put("scene", scene);
        event.values.put("length", time);

        long acttime = System.currentTimeMillis() / 1000L;
        event.values.put("acttime", acttime);
        event.flush();
    }

    public void postAllData(final String taginfo) {
        // The null check throws on the caller's thread, before any work is scheduled. The regular
        // timer passes a fixed non-null tag.
        if (taginfo == null) {
            throw new AndroidRuntimeException("taginfo can not be null");
        }
        ThreadHandlers.postIo(new Runnable() {
            @Override
            public void run() {
                getLogTag();
                String logLine = "postAllData....and taginfo = " + taginfo;

                // Each non-empty queue is drained and sent as its own request. The
                // user-behavior queue uses the type-2 payload with device info.
                postDrained(broadcastQueue, 1, taginfo);
                postDrained(impressionQueue, 1, taginfo);
                postDrained(userBehaviorQueue, 2, taginfo);
            }
        });
    }

    /**
     * Drains the queue into one gzip post with a payload of the given type; a null or empty queue
     * sends nothing. Items queued while the payload is built wait for the next post.
     */
    public static void postDrained(LinkedBlockingQueue<Map<String, Object>> queue, int type, String tag) {
        List<Map<String, Object>> batch = new ArrayList<Map<String, Object>>();
        // drainTo removes the items it moves and returns their count, so an empty queue builds no
        // payload.
        if (queue != null && queue.drainTo(batch) > 0) {
            postGzipData(buildJsonPayload(batch, type, tag), type);
        }
    }


    /**
     * Serializes the queued maps as a JSON array; org.json wraps each map as a JSONObject. Type 1
     * returns the bare array. Type 2 puts the array under "data" in the device-info object. Any
     * other type, or a JSONException, returns "", and postGzipData then sends nothing.
     */
    public static String buildJsonPayload(Collection<Map<String, Object>> payload, int type, String tag) {
        JSONArray array;
        JSONObject array2;
        String str = "";
        tag = tag == null ? "" : tag;
        array = new JSONArray(payload);
        switch (type) {
            case 1:
                str = array.toString();
                CommonStrings.newBuilderThree("直播数据上报: taginfo = ", tag, " array = ").append(array.toString()).toString();
                break;
            case 2:
                DeviceInfoCollector dic = new DeviceInfoCollector();
                array2 = dic.buildInfo();
                try {
                    array2.put("data", array);
                    String logLine = "数据上报，tagingo = " + tag + " array = " + array.toString();
                    str = array2.toString();
                    // After serializing, "data" is taken out again so the object from buildInfo is
                    // left without the array.
                    array2.remove("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        return str;
    }

    /**
     * Returns whole seconds as a string, for example 1700000000999 ms gives "1700000000".
     */
    public static String currentTimeSeconds() {
        return "" + System.currentTimeMillis() / 1000L;
    }

    /**
     * Each queue stays null until enqueueData first creates it, which is why every reader checks
     * for null. Producers add on IO-thread tasks while postDrained drains them.
     */
    public static LinkedBlockingQueue<Map<String, Object>> broadcastQueue;
    public static LinkedBlockingQueue<Map<String, Object>> impressionQueue;
    public static LinkedBlockingQueue<Map<String, Object>> userBehaviorQueue;

    /**
     * Returns the label text of the item. It returns "" when the item, its label info or the text
     * is missing or empty, so callers never get null.
     */
    public static String getVideoId(VideoDataInfo item) {
        String ret;
        if (item != null && item.getLabelInfo() != null) {
            ret = item.getLabelInfo().text;
        } else {
            ret = "";
        }
        if (TextUtils.isEmpty(ret)) {
            ret = "";
        }
        return ret;
    }


    /**
     * Builds a one-object payload in the same shapes as buildJsonPayload. Type 1 gives "[{...}]",
     * a one-element array. Type 2 puts a one-element array under "data" in the device-info object.
     * Any other type, or a JSONException, returns "".
     */
    public final String buildJsonString(Map map, int typeOfData) {
        JSONObject json;
        String str = "";
        json = new JSONObject(map);
        JSONObject array2;
        switch (typeOfData) {
            case 1:
                str = CommonStrings.newBuilder("[").append(json.toString()).append("]").toString();
                CommonStrings.newBuilder("直播数据上报:  data = ").append(str.toString()).toString();

                break;
            case 2:
                JSONArray array = new JSONArray();
                array.put(json);
                DeviceInfoCollector dic = new DeviceInfoCollector();
                array2 = dic.buildInfo();
                try {
                    array2.put("data", array);
                    String logLine = "数据统计上报， array = " + array.toString();
                    str = array2.toString();
                    array2.remove("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

        CommonStrings.logPair("未经处理的data = ", str);

        return str;
    }


    /**
     * Selects which static queue enqueueData and clearQueue act on. Only the user-behavior queue
     * is sent as a type-2 payload, by postAllData.
     */
    public enum ReportType {
        //漫播的Impression
        T_BROSACASE_IMPRESSION,
        //所有直播上报
        T_BROADCASE_ALL,
        //用户行为上报
        T_USERBEHAVER_ALL,
    }

    /**
     * Appends the item to the queue for the given type, creating that queue on first use. A null
     * type throws NullPointerException from the enum switch.
     */
    public static void enqueueData(ReportType type, Map item) {
        switch (type) {
            case T_BROADCASE_ALL:
                if (broadcastQueue == null) {
                    broadcastQueue = new LinkedBlockingQueue<>();
                }
                broadcastQueue.add(item);
                break;
            case T_BROSACASE_IMPRESSION:
                if (impressionQueue == null) {
                    impressionQueue = new LinkedBlockingQueue<>();
                }
                impressionQueue.add(item);
                break;
            case T_USERBEHAVER_ALL:
                if (userBehaviorQueue == null) {
                    userBehaviorQueue = new LinkedBlockingQueue<>();
                }
                userBehaviorQueue.add(item);
                break;
        }
    }

    /**
     * Discards the unsent items of one queue without posting them. A queue never created is left
     * null.
     */
    public static void clearQueue(ReportType type) {

        switch (type) {
            case T_BROADCASE_ALL:
                if (broadcastQueue != null) {
                    broadcastQueue.clear();
                }
                break;
            case T_BROSACASE_IMPRESSION:
                if (impressionQueue != null) {
                    impressionQueue.clear();
                }
                break;
            case T_USERBEHAVER_ALL:
                if (userBehaviorQueue != null) {
                    userBehaviorQueue.clear();
                }
                break;
        }
    }

    /**
     * The parameters of one algorithm report, kept per player fragment.
     */
    public static class ReportParams {
    }

    /**
     * Mutable fields of one broadcast watch report. reportBroadcastWatch only sends it once every
     * field has moved off its initial marker.
     */
    public static class BroadcastData {

        public int role, group, when, levelValue, verifyValue;

        public int fans, viewers;

        /** Host side only: the room's live kind and the host's gender, filled in with the start and end events. */
        public int liveKind;
        public String gender;

        public int source, serialNumber, length, lengthAll;

        public String uid, videoId, userName, title;
        public String tagInfo = "";
        /**
         * Marker for an unset numeric field. Field initializers run before the constructor body,
         * so -2 is already set when the constructor copies it.
         */
        public int invalidValue = -2;

        public BroadcastData() {
            role = group = when = levelValue = verifyValue = fans = viewers =
                    source = serialNumber = length = lengthAll = invalidValue;
            // uid and videoId start equal to tagInfo (""). reportBroadcastWatch treats a uid or
            // videoId that still equals tagInfo as unset.
            uid = videoId = tagInfo;
            userName = "";
            title = "";
        }


        /**
         * Maps the video kind to a viewer type: 2 for type two, 3 for type four, 1 for any other.
         * A null video gives invalidValue (-2).
         */
        public final int getViewerType(VideoDataInfo videoInfo) {
            int ret = invalidValue;
            if (videoInfo != null) {
                if (videoInfo.isVideoTypeTwo()) {
                    ret = 2;
                } else if (videoInfo.isVideoTypeFour()) {
                    ret = 3;
                } else {
                    ret = 1;
                }
            }
            return ret;
        }


        public void setActive(boolean newValue) {
        }
    }

    /**
     * 漫播上报数据
     *
     * @param data
     * @param taginfo
     */
    public void reportBroadcastWatch(BroadcastData data, String taginfo) {
        // Only the reference is captured, so the check and the map read the fields as they are
        // when the IO task runs, not as they were at call time. Changes made in between are
        // included.
        final BroadcastData d = data;
        String logLine = "reportWatch  postLmBroadcast()...s = " + taginfo;
        ThreadHandlers.postIo(new Runnable() {
                                  @Override
                                  public void run() {
                                      if (d == null) {
                                          return;
                                      }
                                      // Every numeric field must differ from invalidValue, and uid
                                      // and videoId must differ from tagInfo. If any one is still
                                      // unset, nothing is sent.
                                      boolean b = d.role != d.invalidValue && d.group != d.invalidValue && d.when != d.invalidValue && !TextUtils.equals(d.tagInfo, d.uid)
                                              && d.levelValue != d.invalidValue && d.verifyValue != d.invalidValue && d.fans != d.invalidValue && d.viewers != d.invalidValue && !TextUtils.equals(d.tagInfo, d.videoId)
                                              && d.source != d.invalidValue && d.serialNumber != d.invalidValue && d.length != d.invalidValue && d.lengthAll != d.invalidValue;

                                      CommonStrings.concatBool("b = ", b);

                                      if (b) {

                                          getLogTag();
                                          try {
                                              Map<String, Object> map = new HashMap<>();
                                              map.put("data_type", "lm_broadcast");//数据类型，lm_broadcast（漫播统计数据上报）
                                              map.put("role", d.role);
                                              map.put("group", d.group);
                                              map.put("when", d.when);
                                              map.put("uidb", d.uid);
                                              map.put("levelvb", d.levelValue);
                                              map.put("verifyvb", d.verifyValue);
                                              map.put("fans", d.fans);
                                              map.put("viewers", d.viewers);
                                              map.put("vid", d.videoId);
                                              map.put("source", d.source);
                                              map.put("sn", d.serialNumber);
                                              map.put("length", d.length);
                                              map.put("lengthall", d.lengthAll);
                                              map.put("uname", d.userName);
                                              map.put("title", d.title);
                                              // Sent as a type-2 payload, so device info wraps the
                                              // single item.
                                              String data = buildJsonString(map, 2);
                                              postGzipData(data, 2);
                                          } catch (Exception e) {
                                              e.printStackTrace();
                                              BugReportUtil.reportBug(2004, 0, e.getMessage());
                                          }
                                      }
                                  }
                              }

        );
    }

    /**
     * Works only once scrolling has stopped (SCROLL_STATE_IDLE). Each visible, non-null video is
     * passed to addAndPostImpression with its extra text as rid, its C data as code and its D data
     * as dataId. Deduplication and batching happen there. Returns this so calls can be chained.
     */
    public AlgDataReporter reportListImpression(int status, RecyclerView recyclerView, List<HomeDataItem> dataList, String taginfo) {
        List<VideoDataInfo> videoInfos = new ArrayList<>();
        if (status == RecyclerView.SCROLL_STATE_IDLE) {
            if (recyclerView != null && dataList != null) {
                ScreenUtils2.init();
                videoInfos = NotiShowConfig.getVisibleVideos(recyclerView, dataList, 1);
                if (videoInfos != null) {
                    for (int i = 0; i < videoInfos.size(); i++) {
                        if (videoInfos.get(i) != null) {
                            addAndPostImpression(videoInfos.get(i).getExtraText(),
                                    videoInfos.get(i).getVid(),
                                    videoInfos.get(i).getCData(),
                                    videoInfos.get(i).getDData(),
                                    taginfo);
                        }
                    }
                }
            }
        }
        return this;
    }

    /**
     * Parses the label id into a short. A null, non-numeric or out-of-range id returns 0. For
     * example "42" gives 42, while "40000" and "abc" both give 0.
     */
    public static short getVideoRank(VideoDataInfo item) {
        short ret = 0;
        if (item != null && item.getLabelInfo() != null) {
            try {
                ret = Short.parseShort(item.getLabelInfo().labelId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Derives a type only when the given type is 0 and the video is non-null; any other input
     * comes back unchanged. Status 3 gives 3. Status zero without flag A gives 5 for video type
     * two and 1 otherwise. A non-zero status without flag A gives 4. Flag A gives 2.
     */
    public byte resolveReportType(VideoDataInfo infoe, byte type) {

        if (infoe != null && type == 0) {
            if (infoe.getStatus() == 3) {
                type = 3;
            } else if (infoe.isStatusZero() && !infoe.isFlagA()) {
                if (infoe.isVideoTypeTwo()) {
                    type = 5;
                } else {
                    type = 1;
                }
            } else if (!infoe.isStatusZero() && !infoe.isFlagA()) {
                type = 4;
            } else if (infoe.isFlagA()) {
                type = 2;
            }
        }
        return type;
    }


    /**
     * Reports each visible video after scrolling stops, through postItemImpressionAsync. The
     * video's index in the home data becomes a 1-based rank via calcImpressionPosition, and screen
     * is passed as act. The video type is the video's own extra number B when it is positive, and
     * existChangVideoRank otherwise.
     */
    public AlgDataReporter reportListImpressionWithType(final byte screen, final String type, int status, RecyclerView
            recyclerView, List dataList, int existChangVideoRank, byte labelRank, final String taginfo) {
        List<VideoDataInfo> videoInfos = new ArrayList<>();
        if (status == RecyclerView.SCROLL_STATE_IDLE) {
            if (recyclerView != null && dataList != null) {
                ScreenUtils2.init();
                videoInfos = NotiShowConfig.getVisibleVideos(recyclerView, dataList, 2);
                if (videoInfos != null) {
                    int count = videoInfos.size();
                    for (int i = 0; i < count; i++) {
                        VideoDataInfo vdo = videoInfos.get(i);
                        if (vdo != null) {
                            short p = (short) HomePageDataMgr.Holder.INSTANCE.getVideoIndex(HomePageDataMgr.DataType.HOME_PAGE, type, vdo);

                            // The label value depends on the list type string. "31" gives 3, "10"
                            // gives 4, and every other value, listed or not, gives 2.
                            int saveRank = 2;
                            if (TextUtils.equals(type, "1")) {
                                saveRank = 2;
                            } else if (TextUtils.equals(type, "31")) {
                                saveRank = 3;
                            } else if (TextUtils.equals(type, "25")
                                    || TextUtils.equals(type, "26")
                                    || TextUtils.equals(type, "108")
                                    || TextUtils.equals(type, "27")) {
                                saveRank = 2;
                            } else if (TextUtils.equals(type, "10")) {
                                saveRank = 4;
                            } else if (TextUtils.equals(type, "80")) {
                                saveRank = 2;
                            }
                            resolveReportType(vdo, labelRank);
                            if (saveRank == 4) {
                                TextUtils.isEmpty(vdo.getGuestUname());
                            }

                            postItemImpressionAsync(taginfo, vdo.getExtraNumberB() > 0 ? vdo.getExtraNumberB() : existChangVideoRank, vdo.getVid(), vdo.getUserId(), calcImpressionPosition(type, p), (byte) saveRank,
                                    getVideoRank(vdo), getVideoId(vdo), screen, vdo.getLevel(), vdo.getIsVerified());
                        }
                    }
                }
            }
        }
        return this;
    }

    public static String getLogTag() {
        return "b.a.i1.w0";
    }

    public void addAndPostImpression(final String rid, final String vid,
                                     final String code, final String dataId, final String taginfo) {
        ThreadHandlers.postIo(new Runnable() {
            @Override
            public void run() {
                getLogTag();
                new StringBuilder().append("addAndPostImp....and taginfo = ").append(taginfo == null ? "" : taginfo.toString()).toString();

                // rid, code and dataId must all be non-empty. vid may be empty.
                if (TextUtils.isEmpty(code) || TextUtils.isEmpty(dataId) || TextUtils.isEmpty(rid)) {
                    return;
                }
                // The dedup key is rid|vid|1. For rid "r9" and vid "v3" it is "r9|v3|1". Once
                // a key is in reportedKeys, the same impression is skipped for the rest of the
                // process, because nothing in this class removes keys.
                String key = rid + "|" + vid + "|1";
                if (reportedKeys == null) {
                    reportedKeys = Collections.synchronizedSet(new HashSet<String>());
                }
                if (!reportedKeys.add(key)) {
                    CommonStrings.appendTwoReturn(new StringBuilder(), taginfo, "  addAndPostImp....重复！");
                    return;
                }

                // act 1 marks a plain impression.
                Map<String, Object> item = new HashMap<String, Object>();
                item.put("c", code);
                item.put("et", currentTimeSeconds());
                item.put("v", 1);
                item.put("act", 1);
                item.put("d", dataId);
                enqueueData(ReportType.T_BROSACASE_IMPRESSION, item);
                new StringBuilder().append(taginfo != null ? taginfo.toString() : "").append("  impressionNum = ").append(impressionQueue.size()).toString();
                // The queue is non-null here because enqueueData just created it if needed. The
                // item that brings it to 20 triggers a drain of everything queued, and all of it
                // goes out in one type-1 post.
                if (impressionQueue.size() >= 20) {
                    postImpression(taginfo);
                }
            }
        });
    }


    /**
     * Queues one impression with the given act and then posts the whole impression queue at once,
     * so it also flushes items queued by other paths. Both r and d must be non-empty.
     */
    public static void addAndPostImpressionWithAct(String vid, final String r,
                                                   final String d, final String taginfo, final int act) {
        final String mR = r;
        final String mD = d;
        final String S = vid;
        ThreadHandlers.postIo(new Runnable() {
            @Override
            public void run() {
                getLogTag();
                new StringBuilder().append("addAndPostImp....and taginfo = ").append(taginfo == null ? "" : taginfo.toString()).toString();

                if (TextUtils.isEmpty(mR) || TextUtils.isEmpty(mD)) {
                    return;
                }
                // The key is vid and act joined with no separator. For example, vid "v3" and act 1
                // give "v31". A null vid gives "null1".
                String key = S + act;
                if (reportedKeys == null) {
                    reportedKeys = Collections.synchronizedSet(new HashSet<String>());
                }
                if (!reportedKeys.add(key)) {
                    CommonStrings.appendTwoReturn(new StringBuilder(), taginfo, "  addAndPostImp....重复！");
                    return;
                }

                Map<String, Object> item = new HashMap<String, Object>();
                item.put("c", mR);
                item.put("act", act);
                item.put("et", currentTimeSeconds());
                item.put("v", 1);
                item.put("d", mD);
                enqueueData(ReportType.T_BROSACASE_IMPRESSION, item);
                postImpression(taginfo);
            }
        });
    }

    public static void addAndPostImpressionWithFlag(final String vid, final String rid,
                                                    final String code, final String dataId, final String taginfo,
                                                    final int screen, final boolean ass) {
        final int mScreen = screen;
        ThreadHandlers.postIo(new Runnable() {
            @Override
            public void run() {
                getLogTag();
                new StringBuilder().append("addAndPostImp....and taginfo = ").append(taginfo == null ? "" : taginfo.toString()).toString();

                // rid, code and dataId must all be non-empty. Otherwise the attempt is only
                // logged.
                if (TextUtils.isEmpty(code) || TextUtils.isEmpty(dataId) || TextUtils.isEmpty(rid)) {
                    CommonStrings.appendTwoReturn(CommonStrings.newBuilder("TTTTT "), taginfo, " no c d rid ========================================");
                    return;
                }
                // The key includes the screen value, so the same rid and vid are reported once per
                // screen. For example, rid "r9", vid "v3" and screen 2 give "r9|v3|2".
                String key = rid + "|" + vid + "|" + mScreen;
                if (reportedKeys == null) {
                    reportedKeys = Collections.synchronizedSet(new HashSet<String>());
                }
                if (!reportedKeys.add(key)) {
                    CommonStrings.appendTwoReturn(new StringBuilder(), taginfo, "  addAndPostImp....重复！");
                    return;
                }

                Map<String, Object> item = new HashMap<String, Object>();
                item.put("c", code);
                item.put("et", currentTimeSeconds());
                // Here the screen value is sent as act.
                item.put("act", mScreen);
                item.put("v", 1);
                item.put("d", dataId);
                enqueueData(ReportType.T_BROSACASE_IMPRESSION, item);
                // With ass set, the queue is posted at once, whatever its size. Without it,
                // posting waits until 20 items are queued.
                if (impressionQueue.size() >= 20 && !ass) {
                    postImpression(taginfo);
                } else {
                    if (ass) {
                        postImpression(taginfo);
                    }
                }
            }
        });
    }
}
