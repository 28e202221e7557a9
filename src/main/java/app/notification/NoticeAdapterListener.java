/*
 * A RichNoticeAdapter.SwitchListener that declares no methods of its own and only keeps a
 * reference to the settings activity.
 */
package app.notification;

import com.app.notification.RichNoticeSettingAct;
import com.app.notification.adapter.RichNoticeAdapter;

public class NoticeAdapterListener implements RichNoticeAdapter.SwitchListener {
    public final RichNoticeSettingAct activity;

    public NoticeAdapterListener(RichNoticeSettingAct activity) {
        this.activity = activity;
    }
}
