/*
 * Runnable that calls DataOperService.onHandleWork with the held Intent on whichever thread
 * executes it.
 */
package app.letter.dataoper;

import android.content.Intent;

public class IntentDispatchTask implements Runnable {
    public final Intent intent;
    public final DataOperService service;

    public IntentDispatchTask(DataOperService service, Intent intent) {
        this.service = service;
        this.intent = intent;
    }

    @Override
    public void run() {
        service.onHandleWork(intent);
    }
}
