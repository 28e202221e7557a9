/*
 * A Runnable that, each time it runs, calls allowTransition on the BaseActivity given to its
 * constructor.
 */
package app.live.uplive;

import com.app.live.activity.BaseActivity;

public class BaseActivityTask implements Runnable {
        public final BaseActivity activity;

        public BaseActivityTask(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.allowTransition();
        }
    }
