/*
 * Runs registered startup tasks by integer type and keeps a five-minute request loop on the IO
 * handler. initOnce runs type 2 always and type 1 only when logged in. reInitAfterSwitchAccount
 * runs only type 1, and only when logged in. requestPeriodically sends a ToLiveRequest and
 * schedules periodicTask, which calls requestPeriodically again, so one call starts the loop.
 */
package app.live.uplive;

import android.os.Handler;
import android.util.SparseArray;

import app.api.UserSession;
import app.util.ThreadHandlers;

import com.app.common.http.HttpManager;
import com.ralviria.recordlib.service.util.LogHelper;

public class InitPresenter {
    public Runnable periodicTask = new Runnable() {
        @Override
        public void run() {
            requestPeriodically();
        }
    };
    /**
     * Keyed by task type; runTask does nothing for a type with no entry.
     */
    public SparseArray<Runnable> tasks = new SparseArray<Runnable>();
    public Handler handler = ThreadHandlers.getIoHandler();

    public final boolean isAccountLoggedIn() {
        return UserSession.instance.isLogin();
    }

    public final boolean isVisitorMode() {
        return UserSession.instance.isAccountActive();
    }

    public void runTask(int type) {
        Runnable runnable = tasks.get(type);
        if (runnable != null) {
            runnable.run();
        }
    }

    public void reInitAfterSwitchAccount() {
        boolean login = isAccountLoggedIn();
        LogHelper.d("InitPresenter", "reInitAfterSwitchAccount isAccountLogIn = " + login + ", isVisitorMode = " + isVisitorMode());
        if (!login) {
            return;
        }
        runTask(1);
    }

    public void requestPeriodically() {
        ToLiveRequest req = new ToLiveRequest();
        HttpManager.getInstance().send(req);
        // Removing first keeps a single pending run, so repeated calls restart the 300000 ms (five
        // minute) countdown instead of stacking parallel loops.
        handler.removeCallbacks(periodicTask);
        handler.postDelayed(periodicTask, 300000L);
    }

    public void initOnce() {
        boolean login = isAccountLoggedIn();
        LogHelper.d("InitPresenter", "initOnce isAccountLogIn = " + login + ", isVisitorMode = " + isVisitorMode());
        runTask(2);
        if (login) {
            runTask(1);
        }
    }
}
