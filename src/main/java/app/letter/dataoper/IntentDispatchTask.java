package app.letter.dataoper;

import android.content.Intent;

/**
 * Forwards one intent to the service's onHandleWork on whichever thread runs this task.
 */
public class IntentDispatchTask implements Runnable {
    public final Intent intent;
    public final DataOperService s;

    public IntentDispatchTask(DataOperService s, Intent intent) {
        this.s = s;
        this.intent = intent;
    }

    @Override
    public void run() {
        s.onHandleWork(intent);
    }
}
