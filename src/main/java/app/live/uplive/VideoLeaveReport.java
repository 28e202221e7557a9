/*
 * Reports a finished viewing session to the message/videoleavecount endpoint when run. The
 * constructor captures every value the report needs. run refreshes network state if chat failed
 * and fills the request parameters. It then adds the common parameters, tag and batching flag, and
 * sends the request through HttpManager with a callback that ignores the result.
 */
package app.live.uplive;

import android.text.TextUtils;

import app.live.request3.RawDataRequest;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.social.facebook.CheezFlavorConfig;

import com.app.LiveMeCommonFlavor;
import com.app.common.http.HttpManager;
import com.app.live.utils.CommonsSDK;
import com.ralviria.recordlib.service.util.NetworkMonitor;

public final class VideoLeaveReport implements Runnable {
        public final boolean chatOk;
        public final long watchTime;
        public final boolean playOk;
        public final String idScore;
        public final String uid;
        public final String videoId;
        public final boolean liveFlag;
        public final int watchSource;
        public final int watchSource2;
        public final String serverIp;
        public final int videoType;
        public final int playMode;
        public final String tag;

        public VideoLeaveReport(boolean chatOk, long watchTime, boolean playOk, String idScore, String uid, String videoId,
                         boolean liveFlag, int watchSource, int watchSource2, String serverIp,
                         int videoType, int playMode, String tag) {
            this.chatOk = chatOk;
            this.watchTime = watchTime;
            this.playOk = playOk;
            this.idScore = idScore;
            this.uid = uid;
            this.videoId = videoId;
            this.liveFlag = liveFlag;
            this.watchSource = watchSource;
            this.watchSource2 = watchSource2;
            this.serverIp = serverIp;
            this.videoType = videoType;
            this.playMode = playMode;
            this.tag = tag;
        }

        @Override
        public void run() {
            if (!chatOk) {
                // A failed chat triggers a network refresh before the report is built.
                NetworkMonitor.updateNetwork();
            }
            CommonStrings.builder("reportLeaveVideoWatch: watchtime=").append(watchTime).append(", chatok=").append(chatOk)
                    .append(", playok=").append(playOk).toString();

            RawDataRequest message = new RawDataRequest(
                    CommonStrings.buildUrl(new StringBuilder(), "/message/videoleavecount"),
                    new ResultCallback() {
                        @Override
                        public void onResult(int resultCode, Object obj) {
                        }
                    }
            );

            // idscore is sent only when non-empty, while uid is put on every report.
            if (!TextUtils.isEmpty(idScore)) {
                message.params.put("idscore", idScore);
            }
            message.params.put("uid", uid);
            // Each helper call receives the params map with one key and its value, and the string
            // it builds from the next number is stored under the next key; here watchTime ends up
            // under watchtime.
            String watchTimeValue = CommonStrings.appendLong(
                    CommonStrings.putThenNewBuilder(message.params, "videoid", videoId), watchTime, "");
            message.params.put("watchtime", watchTimeValue);
            // Booleans are coded as 2 for true and 1 for false, so chatOk true sends chatok=2.
            message.params.put("chatok", chatOk ? "2" : "1");
            message.params.put("playok", playOk ? "2" : "1");
            // The string built from watchSource is handed to the next helper as the value for
            // watchsource, and the one built from watchSource2 is stored under watchsource2.
            String watchSourceValue = CommonStrings.appendInt(
                    CommonStrings.putThenNewBuilder(message.params, "live", liveFlag ? "2" : "1"), watchSource, "");
            String watchSource2Value = CommonStrings.appendInt(
                    CommonStrings.putThenNewBuilder(message.params, "watchsource", watchSourceValue), watchSource2, "");
            message.params.put("watchsource2", watchSource2Value);
            message.params.put("tqav", "1");
            ((CheezFlavorConfig) LiveMeCommonFlavor.flavorImpl).getBusinessType();
            message.params.put("prodid", "4");
            // Concatenating with an empty string turns a null serverIp into the text null.
            // videoType then feeds vtype, and playMode is stored under playmode.
            String videoTypeValue = CommonStrings.appendInt(
                    CommonStrings.putThenNewBuilder(message.params, "serverip", "" + serverIp), videoType, "");
            String playModeValue = CommonStrings.appendInt(
                    CommonStrings.putThenNewBuilder(message.params, "vtype", videoTypeValue), playMode, "");
            message.params.put("playmode", playModeValue);
            // data carries the current network type as a string.
            message.params.put("data", "" + CommonsSDK.getNetworkType());

            // Common parameters, the tag and canBatch are all set before send, which is the last
            // step.
            message.withCommonParams();
            message.tag = tag;
            message.canBatch = true;
            HttpManager.getInstance().send(message);
        }
    }
