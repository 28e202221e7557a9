/*
 * Polls the server for unread counts and passes each result to java.util.Observable observers.
 * scheduleRefresh queues refresh on BackgroundExecutor: at once on the first run or when forced,
 * otherwise after whatever remains of a three-minute gap since the last run. refresh sends a
 * FeedNotifyNumRequest, and a ConversationSummary result replaces cache, goes to the observers,
 * and has its system plus notice count stored in PrefsCache for the current user. While pending is
 * set, each response schedules the next run, so polling continues by itself.
 */
package app.dynamic.feed.presenter;

import app.api.UserSession;
import app.dynamic.request.FeedNotifyNumRequest;
import app.family.model.ConversationSummary;
import app.context.AppState;
import app.net.callback.ResultCallback;
import app.prefs2.PrefsCache;
import app.task.BackgroundExecutor;

import com.app.common.http.HttpManager;

import java.util.ArrayList;
import java.util.Observable;

public class FeedRefresher extends Observable {

    /**
     * Holds the latest summary; it stays an empty ConversationSummary until the first successful
     * response.
     */
    public ConversationSummary cache = new ConversationSummary();

    /**
     * Wall-clock milliseconds at which the last request was sent; 0 means no run yet, which makes
     * scheduleRefresh run at once.
     */
    public long lastRefreshTime;
    /**
     * Set by scheduleRefresh(true, ...); while true, every response queues another run.
     */
    public boolean pending;
    public Runnable refreshTask;


    private FeedRefresher() {
        new ArrayList<>();
        String[] strArr = {"IMG", "REPLAY", "VIDEO"};
        this.pending = false;
        // One shared Runnable instance, so BackgroundExecutor.cancel can find and remove a queued
        // run by identity.
        this.refreshTask = new Runnable() {
            @Override

            public void run() {
                FeedRefresher.this.refresh();
            }
        };
    }

    public static FeedRefresher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * markPending turns on continuous polling and runNow forces an immediate run. Any queued run is cancelled
     * first, so at most one refresh waits.
     */
    public void scheduleRefresh(boolean markPending, boolean runNow) {
        if (markPending) {
            this.pending = true;
        }
        BackgroundExecutor.cancel(refreshTask);
        if (this.lastRefreshTime == 0 || runNow) {
            BackgroundExecutor.execute(refreshTask);
            return;
        }
        // Elapsed time since the last send. E.g. 60,000 ms elapsed gives a 120,000 ms delay, and
        // 200,000 ms elapsed gives a delay of 0.
        long currentTimeMillis = System.currentTimeMillis() - this.lastRefreshTime;
        // refresh at most once every three minutes
        BackgroundExecutor.schedule(refreshTask, currentTimeMillis < 180000 ? 180000 - currentTimeMillis : 0L);
    }

    public final void refresh() {
        String.valueOf(System.currentTimeMillis());
        // The timestamp is taken when the request is sent, so the three-minute gap is measured
        // from send time, not from the response.
        this.lastRefreshTime = System.currentTimeMillis();
        HttpManager.getInstance().send(new FeedNotifyNumRequest(new ResultCallback() {
            @Override
            public void onResult(int rtnCode, Object obj) {
                // Result handling runs through BackgroundExecutor.execute, so observers are called
                // on that executor's thread rather than on the HTTP callback thread.
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (rtnCode == 1 && obj != null && (obj instanceof ConversationSummary)) {
                            FeedRefresher.this.cache = (ConversationSummary) obj;
                            // java.util.Observable notifies observers only after setChanged;
                            // clearChanged resets the flag for the next result.
                            FeedRefresher.this.setChanged();
                            FeedRefresher.this.notifyObservers(FeedRefresher.this.cache);
                            FeedRefresher.this.clearChanged();

                            PrefsCache prefsCache = PrefsCache.getInstance(AppState.application.getApplicationContext());
                            String accountId = UserSession.AccountManagerHolder.getUserId();
                            // E.g. 3 system and 2 notice items are stored as an unread count of 5
                            // under the current user's id.
                            long count = FeedRefresher.this.cache.systemCount + FeedRefresher.this.cache.noticeCount;
                            prefsCache.setUnreadNoticeCount(accountId, count);
                        }
                    }
                });
                // This runs for any result code, so failed requests keep the polling going; with
                // both flags false, and lastRefreshTime just set, the next run waits about three
                // minutes.
                if (FeedRefresher.this.pending) {
                    FeedRefresher.this.scheduleRefresh(false, false);
                }
            }
        }));
    }

    /**
     * INSTANCE is created when the holder class is first loaded, which happens on the first
     * getInstance call.
     */
    public static final class SingletonHolder {
        public static final FeedRefresher INSTANCE = new FeedRefresher();
    }
}
