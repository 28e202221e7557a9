/*
 * Runnable that CommonTask posts to an IO handler; it installs the native crash dumper for the
 * captured task and application away from the cold-boot path.
 */
package app.startup.task;

import android.app.Application;

public class CommonTaskStarter implements Runnable {

    public final CommonTask commonTask;
    public final Application application;

    public CommonTaskStarter(CommonTask commonTask, Application application) {
        this.commonTask = commonTask;
        this.application = application;
    }

    @Override
    public void run() {
        CommonTask.installDumperFor(commonTask, application);
    }
}
