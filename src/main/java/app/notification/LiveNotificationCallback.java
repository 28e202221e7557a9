/*
 * Chooses which video a notification tap opens once a replay-videos request returns. It takes the
 * first non-null video in the result whose status-zero check passes and plays its vid through
 * NotificationCommonAct.playVideoFor. If the payload has another type, the list is missing, or no
 * video qualifies, it plays with the fallback text instead. The audio-live extra is removed from
 * the intent when the chosen video fails its type-ten check.
 */
package app.notification;

import android.content.Intent;

import app.api.ReplayVideosRequest;
import app.net.callback.ResultCallback;

import com.app.live.activity.VideoDataInfo;
import com.app.notification.NotificationCommonAct;

import java.util.List;

public class LiveNotificationCallback implements ResultCallback {
    public final NotificationCommonAct activity;
    public final Intent intent;
    public final String fallbackText;

    public LiveNotificationCallback(NotificationCommonAct activity, Intent intent, String text) {
        this.activity = activity;
        this.intent = intent;
        this.fallbackText = text;
    }

    @Override
    public void onResult(int result, Object ro) {
        VideoDataInfo sourceVideo = null;
        List<VideoDataInfo> list = null;
        // The result code is ignored; only the payload's type decides whether a list is read.
        if (ro != null && (ro instanceof ReplayVideosRequest.ReplayVideoResult)) {
            list = ((ReplayVideosRequest.ReplayVideoResult) ro).videos;
        }
        if (null != list) {
            for (VideoDataInfo aList : list) {
                if (null != aList && aList.isStatusZero()) {
                    sourceVideo = aList;
                    break;
                }
            }
        }
        if (sourceVideo != null) {
            // An intent without the extra is left as is, so the removal only affects intents that
            // carried it.
            if (!sourceVideo.isVideoTypeTen() && intent.hasExtra("extra_notification_audio_live")) {
                intent.removeExtra("extra_notification_audio_live");
            }
            NotificationCommonAct.playVideoFor(activity,intent,sourceVideo.getVid());
        }else{
            NotificationCommonAct.playVideoFor(activity,intent,fallbackText);
        }
    }
}
