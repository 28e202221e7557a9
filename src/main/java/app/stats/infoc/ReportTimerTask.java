/*
 * One-shot Timer task that runs InfocReporter.reportInfoc on the Timer's thread; that call in turn
 * schedules the next task.
 */
package app.stats.infoc;

import java.util.TimerTask;

public class ReportTimerTask extends TimerTask {
    public final InfocReporter reporter;

    public ReportTimerTask(InfocReporter infocReporter) {
        this.reporter = infocReporter;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        InfocReporter.reportInfoc(this.reporter);
    }
}
