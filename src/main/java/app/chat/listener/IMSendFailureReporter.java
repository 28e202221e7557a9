/*
 * Reports IM send failures as a "kewl_im_send_failed" analytics event. Each onSendFailed snapshots
 * both IM channels' connection and join state, network availability and the head count. It then
 * either reports at once or only counts a retry. The next report carries the retryCount built up
 * since the last one and resets it.
 */
package app.chat.listener;

import android.text.TextUtils;

import app.analytics.MccUtil;
import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import app.api.UserSession;
import app.image.AppUtils;

import com.torrovex.video.chat.stats.IMStats;
import com.live.imutil.IMManager;

import io.rong.imlib.RongIMClient;

public class IMSendFailureReporter {
    public int retryCount;
    public long lastSendTime;
    public String lastSentId;
    public boolean isImType;
    public String vid;
    public String hostId;
    public boolean isKid;
    public boolean imJoined;
    public boolean imConnected;
    public boolean rcJoined;
    public boolean rcConnected;
    public int headCount;
    public boolean netConnected;

    public IMSendFailureReporter(String vid, String hostId, boolean isKid, boolean isImType) {
        this.vid = vid;
        this.hostId = hostId;
        this.isKid = isKid;
        this.isImType = isImType;
    }

    public void onSendFailed(String msgId, int headCount) {
        imConnected = IMManager.getInstance().isConnected();
        imJoined = IMStats.getInstance().isJoined(IMStats.IMType.CMIM, vid);
        rcConnected = RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
        rcJoined = IMStats.getInstance().isJoined(IMStats.IMType.Rongyun, vid);
        this.headCount = headCount;
        this.netConnected = MccUtil.isNetworkAvailable(AppUtils.getAppContext());
        long now = System.currentTimeMillis();
        // A reset is needed on the first failure, when lastSendTime is 0, or after a gap over 3000
        // ms. For example, two failures 2000 ms apart with ids A and B report A and then count B
        // as retry 1.
        boolean needReset = !(lastSendTime != 0 && (now - lastSendTime) <= 3000);
        boolean sameMsg = !TextUtils.isEmpty(lastSentId) && lastSentId.equals(msgId);
        if (needReset || sameMsg) {
            lastSentId = msgId;
            report();
        } else {
            retryCount++;
        }
        // Updated on every failure, so failures that keep arriving under 3000 ms apart keep adding
        // retries without reporting.
        lastSendTime = now;
    }

    public void report() {
        // An empty id sends no event and leaves retryCount and lastSentId as they are.
        if (TextUtils.isEmpty(lastSentId)) return;
        ReportEvent event = HiveReport.createHiveReportQuiet("kewl_im_send_failed");
        // Connection, join and network flags send 2 for true and 1 for false. imtype and kid send
        // 1 for true and 2 for false.
        event.params.put("imtype", isImType ? 1 : 2);
        event.params.put("imconn", this.imConnected ? 2 : 1);
        event.params.put("imjoin", this.imJoined ? 2 : 1);
        event.params.put("rcconn", this.rcConnected ? 2 : 1);
        event.params.put("rcjoin", this.rcJoined ? 2 : 1);
        event.params.put("kid", this.isKid ? 1 : 2);
        event.params.put("netconn", this.netConnected ? 2 : 1);
        event.putSanitizedString("hostid", this.hostId == null ? "" : this.hostId);
        event.putSanitizedString("vid", this.vid == null ? "" : this.vid);
        event.params.put("retrycount", this.retryCount);
        event.params.put("headCount", this.headCount);
        String userId = UserSession.AccountManagerHolder.getUserId();
        event.putSanitizedString("userid2", userId == null ? "" : userId);
        event.flush();
        // Clearing after flush means the next report counts only the retries since this one.
        retryCount = 0;
        lastSentId = "";
    }
}
