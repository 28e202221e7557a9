/*
 * Builds and sends one media-pull quality report as an HTTP POST. Two QualityStat snapshots,
 * current and previous, are public and are read, not filled, by this code. buildReport turns their
 * differences and the session identifiers into JSON, deflates it, then Base64- and URL-encodes it
 * into a "data=" form body held in fileName, and sets hasStats. The listener records when the
 * request starts and passes errors, failures and responses to the app configuration's logError.
 * getDuration reads the two snapshots' timestamps and yields a span only once a report has been
 * built.
 */
package app.share;

import android.text.TextUtils;
import android.util.Base64;

import app.context.AppState;
import app.hostcheck.HostUrls;
import app.log2.CommonStrings;
import app.media.proxy.PlaybackStats;
import app.config.ChatWindowHost;

import com.app.common.http.HttpMsg;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.zip.Deflater;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports media quality statistics to the server.
 */
public class QualityReporter extends HttpMsg {

    public String vid;
    public String uid;
    public String version;
    public String playUrl;
    public String serverIp;
    public PlaybackStats netInfo;
    /**
     * Becomes true only after buildReport produces a non-empty body; getDuration returns 0 until
     * then.
     */
    public boolean hasStats = false;
    public long reportStartTime;
    /**
     * Snapshot being reported; most counters in the report are its differences from previousStat.
     */
    public QualityStat currentStat = new QualityStat();
    /**
     * Earlier snapshot subtracted from currentStat; its blocked flag adds one to the reported
     * block count.
     */
    public QualityStat previousStat = new QualityStat();

    public QualityReporter(String version, String uid, String vid, String playUrl,
                           String serverIp, PlaybackStats netInfo) {
        this.version = version;
        this.uid = uid;
        this.vid = vid;
        this.netInfo = netInfo;
        this.url = HostUrls.resolveUrl("https://stream.videoapp.example") + "/media_pull_quality_data/";
        this.method = Method.POST;
        // Field initializers run before the constructor body, so listener is already assigned when
        // it is registered as the callback.
        this.callback = listener;
        // Starts empty; buildReport replaces it with the encoded form body.
        this.fileName = "";
        this.playUrl = playUrl;
        this.serverIp = serverIp;
    }

    /**
     * Errors pass false with the exception to logError, and responses pass true with the
     * GuardType; both use startTime and the current time as the interval.
     */
    public HttpMsg.HttpMsgCallback listener = new HttpMsg.HttpMsgCallback() {
        // Zero until onStart runs, so an outcome logged without onStart reports a start of 0.
        public long startTime = 0L;

        @Override
        public void onComplete() {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onRetry() {
        }

        @Override
        public void onError(Exception e) {
            ((ChatWindowHost) AppState.config).logError(url, false, startTime, System.currentTimeMillis(),
                    0L, 0L, 0L, 0L, e, null, 1);
        }

        @Override
        public void onTimeout() {
        }

        @Override
        public void onSendError(Exception e) {
            ((ChatWindowHost) AppState.config).logError(url, false, startTime, System.currentTimeMillis(),
                    0L, 0L, 0L, 0L, e, null, 1);
        }

        @Override
        public void onHeaders() {
        }

        @Override
        public void onRedirect() {
        }

        @Override
        public void onFailure(Exception e) {
            ((ChatWindowHost) AppState.config).logError(url, false, startTime, System.currentTimeMillis(),
                    0L, 0L, 0L, 0L, e, null, 1);
        }

        @Override
        public void onStreamResponse(int netcode, HashMap<String, String> headers, int len,
                                     InputStream data, int GuardType) {
            ((ChatWindowHost) AppState.config).logError(url, true, startTime, System.currentTimeMillis(),
                    0L, 0L, 0L, 0L, null, null, GuardType);
        }

        @Override
        public void onTextResponse(int netcode, HashMap<String, String> headers, int len,
                                   String data, int GuardType) {
            ((ChatWindowHost) AppState.config).logError(url, true, startTime, System.currentTimeMillis(),
                    0L, 0L, 0L, 0L, null, null, GuardType);

            // Success needs a 200 code, a non-empty body and a JSON "ret" of true; a body that is
            // not JSON or lacks "ret" throws JSONException and counts as failure.
            boolean success = false;
            if (netcode != 200) {
                CommonStrings.checkConcatInt("onResponse: responseCode = ", netcode);
            } else if (!TextUtils.isEmpty(data)) {
                CommonStrings.logParam("onResponse: respData: ", data);
                try {
                    JSONObject respJson = new JSONObject(data);
                    if (respJson.getBoolean("ret")) {
                        success = true;
                    }
                } catch (JSONException ignored) {
                    success = false;
                }
            }
            CommonStrings.startBuilder("onResponse: ").append(success ? "OK" : "FAILED").toString();
        }

        @Override
        public void onBinaryResponse(int netcode, HashMap<String, String> headers, int len,
                                     byte[] data, int GuardType) {
            ((ChatWindowHost) AppState.config).logError(url, true, startTime, System.currentTimeMillis(),
                    0L, 0L, 0L, 0L, null, null, GuardType);
        }

        @Override
        public void onStart() {
            startTime = System.currentTimeMillis();
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onProgress(int current, int total) {
        }
    };

    /**
     * Builds the request body from the two snapshots. A JSONException leaves jsonData null and an
     * encoding exception is dropped, so on failure fileName and hasStats keep their earlier
     * values.
     */
    public final void buildReport() {
        String jsonData = null;
        try {
            JSONObject root = new JSONObject();
            JSONObject statObj = new JSONObject();

            if (currentStat != null) {
                JSONArray statArray = new JSONArray();

                statObj.put("dnstime", currentStat.dnsTime);
                statObj.put("connectime", currentStat.connectTime);
                statObj.put("fstime", currentStat.firstScreenTime);

                // delaytime is a byte-weighted duration: with current 3000 bytes over 200 and
                // previous 1000 over 100, the weighted sum is 600000 - 100000 = 500000 and the
                // byte delta 2000, giving 250.
                long deltaBytes = currentStat.bytes - previousStat.bytes;
                long weightedSum = currentStat.bytes * currentStat.duration
                        - previousStat.bytes * previousStat.duration;
                long delayTime;
                // A zero byte delta would divide by zero, so either non-positive case reports the
                // current duration instead.
                if (deltaBytes <= 0 || weightedSum <= 0) {
                    delayTime = currentStat.duration;
                } else {
                    delayTime = weightedSum / deltaBytes;
                }
                statObj.put("delaytime", delayTime);
                statObj.put("vrp", currentStat.videoRecvPackets - previousStat.videoRecvPackets);
                statObj.put("arp", currentStat.audioRecvPackets - previousStat.audioRecvPackets);
                statObj.put("vrs", currentStat.videoRecvBytes - previousStat.videoRecvBytes);
                statObj.put("ars", currentStat.audioRecvBytes - previousStat.audioRecvBytes);
                statObj.put("blocktime", currentStat.blockTime - previousStat.blockTime);
                // Example: current count 5, previous 3 and previous blocked gives 5 - 3 + 1 = 3.
                statObj.put("blockcnt",
                        currentStat.blockCount - previousStat.blockCount + (previousStat.blocked ? 1 : 0));
                // The s-prefixed fields carry the cumulative totals rather than the differences.
                statObj.put("sblocktime", currentStat.blockTime);
                statObj.put("sblockcnt", currentStat.blockCount);
                // Clamped so a timestamp before baseTime reports 0 instead of a negative offset.
                statObj.put("t", Math.max(currentStat.timestamp - currentStat.baseTime, 0L));
                statObj.put("vcache", currentStat.videoCache);
                statObj.put("acache", currentStat.audioCache);
                statArray.put(statObj);
                root.put("stat", statArray);
            }

            root.put("ver", version);
            root.put("os", "android");
            root.put("uid", uid);
            root.put("vid", vid);

            // Optional fields are omitted when null or empty.
            if (!TextUtils.isEmpty(playUrl)) {
                root.put("playurl", playUrl);
            }
            if (!TextUtils.isEmpty(serverIp)) {
                root.put("serverip", serverIp);
            }

            jsonData = root.toString();
        } catch (JSONException ignored) {
        }

        String body = null;
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                Deflater deflater = new Deflater();
                byte[] inputBytes = jsonData.getBytes("utf-8");
                // Sized at twice the input; only the first outLen bytes are copied out below.
                byte[] outputBuffer = new byte[inputBytes.length * 2];
                deflater.setInput(inputBytes);
                deflater.finish();
                int outLen = deflater.deflate(outputBuffer);
                deflater.end();

                byte[] finalBuffer = new byte[outLen];
                System.arraycopy(outputBuffer, 0, finalBuffer, 0, outLen);

                // Flag 0 is Base64.DEFAULT, which inserts line breaks; URL encoding then escapes
                // those along with '+', '/' and '=' for the form value.
                String encoded = Base64.encodeToString(finalBuffer, 0);
                body = "data=" + URLEncoder.encode(encoded, "utf-8");

                if (!TextUtils.isEmpty(body)) {
                    this.fileName = body;
                    this.hasStats = true;
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Holds quality metrics at a point in time.
     */
    public static class QualityStat {
        public long dnsTime;
        public long connectTime;
        public long firstScreenTime;
        public long bytes;
        public long duration;
        public long videoRecvPackets;
        public long audioRecvPackets;
        public long videoRecvBytes;
        public long audioRecvBytes;
        public long blockTime;
        public long blockCount;
        public boolean blocked;
        public long timestamp;
        public long baseTime;
        public long videoCache;
        public long audioCache;

        private QualityStat() {
        }
    }

    /**
     * Span between the two snapshots' timestamps, e.g. 1000 and 6000 give 5000; 0 before a report
     * is built, when the previous timestamp is 0 or less, or when time did not advance.
     */
    public long getDuration() {
        if (hasStats && currentStat.timestamp > previousStat.timestamp
                && previousStat.timestamp > 0) {
            return currentStat.timestamp - previousStat.timestamp;
        }
        return 0;
    }
}
