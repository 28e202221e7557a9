/*
 * Wraps a notification id as a GotoSource with the NOTIFICATION source and the INNER type.
 */
package app.live.uplive.select;

import com.app.live.utils.GotoStaticUtil;

public class NotificationGotoSource implements GotoSource {

    /**
     * Also serves as the page number that getPage returns.
     */
    public int notificationId;

    public NotificationGotoSource(int notification_id) {
        notificationId = notification_id;
    }

    @Override
    public int getPage() {
        return notificationId;
    }

    @Override
    public GotoStaticUtil.SOURCE getSource() {
        return GotoStaticUtil.SOURCE.NOTIFICATION;
    }

    @Override
    public GotoStaticUtil.TYPE getType() {
        return GotoStaticUtil.TYPE.INNER;
    }
}
