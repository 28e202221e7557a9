/*
 * Queues upload payloads in UploadStore and drains them with one self-rescheduling poll task on
 * handler key 4. enqueue stores a record, resets the failure count and requests an immediate poll.
 * Each poll reads records, tries to send them and picks the next delay from the outcome. Polling
 * stops when nothing is queued, uploads are disabled or the retry cap is hit, and only the next
 * enqueue restarts it.
 */
package app.upload;

import android.text.TextUtils;

import app.config.AppUtils;
import app.kit.core.AppConfig;
import app.kit.core.ConfigManager;
import app.upload.UploadStore.UploadRecord;
import app.scheduler.HandlerScheduler;
import app.sensor.NetworkInfo2;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class UploadScheduler {
    public UploadStore store;
    /**
     * Counts consecutive failed polls; it is reset by a fully successful poll or by a new enqueue.
     */
    public AtomicInteger failCount = new AtomicInteger(0);
    public Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // Any exception ends the poll chain, since no reschedule is posted; the next enqueue
            // restarts it.
            try {
                AppConfig config = ConfigManager.Holder.instance.getConfig();
                if (config == null) {
                    return;
                } else if (!config.uploadEnabled) {
                    return;
                } else if (config.maxRetries >= 0 && UploadScheduler.this.failCount.get() >= config.maxRetries) {
                    return;
                } else if (UploadScheduler.this.store == null) {
                    return;
                } else {
                    List<UploadRecord> records = UploadScheduler.this.store.loadRecords(2);
                    if (records.size() == 0) {
                        UploadScheduler.this.scheduleNext(3);
                        return;
                    } else if (config.retryThreshold <= 0 || UploadScheduler.this.failCount.get() > config.retryThreshold || NetworkInfo2.getInstance().isConnected()) {
                        boolean isAllSuccess = true;
                        for (UploadRecord record : records) {
                            if (!UploadScheduler.this.sendRecord(record)) {
                                isAllSuccess = false;
                            }
                        }
                        if (isAllSuccess) {
                            UploadScheduler.this.scheduleNext(1);
                        } else {
                            UploadScheduler.this.scheduleNext(2);
                        }

                    } else {
                        UploadScheduler.this.scheduleNext(4);
                        return;
                    }
                }
            } catch (Throwable ex) {
            }
        }
    };

    public static class SchedulerHolder {
        public static final UploadScheduler instance = new UploadScheduler();
    }

    private UploadScheduler() {
        if (AppUtils.appContext != null) {
            this.store = new UploadStore();
        }

    }

    public void enqueue(final String data, final String url) {
        HandlerScheduler.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                AppConfig config = ConfigManager.Holder.instance.getConfig();
                if (config == null || !config.uploadEnabled || TextUtils.isEmpty(data) || TextUtils.isEmpty(url)) {
                    return;
                }
                if (UploadScheduler.this.store == null) {
                    return;
                }
                // A body that parses as a JSON object gets "retry": 1 added; other bodies are
                // stored unchanged.
                String recordBody = data;
                try {
                    JSONObject bodyJson = new JSONObject(data);
                    bodyJson.put("retry", 1);
                    recordBody = bodyJson.toString();
                } catch (Exception e) {
                }
                UploadScheduler.this.store.addRecord(recordBody, url);
                // Resetting failures lets a new record restart a chain stopped by maxRetries.
                // postPoll's dedup replaces any pending delayed poll with this immediate one.
                UploadScheduler.this.failCount.set(0);
                UploadScheduler.this.postPoll(0);

            }
        }, 4, false, 0, false);
    }

    public final boolean sendRecord(UploadRecord record) {
        try {
            // No sender is available here, so every attempt fails.
            throw null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Example: 2 failures wait 2000 ms, 4 wait 5000, 7 wait 15000, and 10 or more wait 30000.
     */
    public final long getBackoffDelay() {
        if (this.failCount.get() > 9) {
            return 30000;
        }
        if (this.failCount.get() > 6) {
            return 15000;
        }
        if (this.failCount.get() > 3) {
            return 5000;
        }
        return 2000;
    }

    // 1: all sent, 2: a send failed (back off), 3: nothing queued, 4: offline, retry shortly
    public final void scheduleNext(int callbackPoint) {
        long nextDelayMillis;
        switch (callbackPoint) {
            case 1:
                this.failCount.set(0);
                nextDelayMillis = getBackoffDelay();
                break;
            case 2:
                // Past a million, the count falls back to 10, which still gives the longest 30000
                // ms delay, so the counter cannot overflow.
                if (this.failCount.incrementAndGet() > 1000000) {
                    this.failCount.set(10);
                }
                nextDelayMillis = getBackoffDelay();
                break;
            case 3:
                // No poll is posted, so the chain stays idle until enqueue calls postPoll.
                return;
            case 4:
                nextDelayMillis = 1000;
                break;
            default:
                return;
        }
        postPoll(nextDelayMillis);
    }

    public void postPoll(long delay) {
        // removeExisting is true, so at most one pollTask is pending on key 4.
        HandlerScheduler.getInstance().postDelayedTask(this.pollTask, 4, delay, true);
    }
}
