/*
 * A Runnable that starts the HostCheckManager check when run; the activity passed to the
 * constructor is not kept.
 */
package app.notification;

import com.app.http.check.HostCheckManager;
import com.app.notification.NotificationCommonAct;

public class HostCheckTask implements Runnable {

    public HostCheckTask(NotificationCommonAct act) {

    }

    @Override
    public void run() {
        HostCheckManager.INSTANCE.startCheck();
    }
}
