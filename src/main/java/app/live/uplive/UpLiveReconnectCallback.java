/*
 * Turns each stream reconnect attempt reported by the record sender into one analytics event. The
 * event carries the outcome, the live id, the user id and the attempt count.
 */
package app.live.uplive;

import app.analytics.KewlReport;
import app.analytics.KewlReport;

import com.app.live.activity.UpLiveActivity;
import com.ralviria.recordlib.service.core.KsyRecordSender;

/**
 * UpLive推流重连回调
 * 用于上报推流重连事件
 */
public class UpLiveReconnectCallback implements KsyRecordSender.RunReconnectCallback {
    public final UpLiveActivity activity;

    public UpLiveReconnectCallback(UpLiveActivity activity) {
        this.activity = activity;
    }

    /**
     * 重试回调
     *
     * @param attemptCount 重试次数
     * @param success 重连结果标志
     */
    @Override
    public void onReTry(int attemptCount, boolean success) {
        // 创建重连上报事件
        KewlReport report = new KewlReport("kewl_70044");
        // 根据成功/失败设置不同的kid值
        int kid = 2;
        // kid ends up 1 for a successful reconnect and 2 for a failed one.
        if (success) {
            kid = 1;
        }
        // 添加kid字段到上报事件
        report.values.put("kid", kid);
        // 获取直播ID
        String liveId = activity.getLiveId();
        // A missing id is sent as an empty string, so the field is still present in the event.
        if (liveId == null) {
            liveId = "";
        }
        // 添加liveid2字段到上报事件
        report.putSanitizedString("liveid2", (liveId));
        // 获取用户ID
        String userId = activity.userId;
        if (userId == null) {
            userId = "";
        }
        // 添加userid2字段到上报事件
        report.putSanitizedString("userid2", (userId));

        // 添加重连次数cot字段到上报事件
        report.values.put("cot", attemptCount);
        // Called last, once all four fields are in place.
        report.flush();
    }
}
