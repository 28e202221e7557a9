/*
 * Provides two send gates. tryAcquireTimeSlot allows at most one call per repeat interval.
 * shouldSend rejects the same key sent a third time in a row inside the same-key window. state
 * counts recent sends of the last key: 0 idle, 1 one send, 2 a repeat. Each delayed handler
 * message 1 lowers state by one, so the window closes after sameIntervalMs without further sends.
 */
package app.config;

import android.os.Handler;
import android.os.Message;

import app.image.AppUtils;

public class MessageThrottle {
    public static MessageThrottle instance;
    public int repeatIntervalMs;
    public int sameIntervalMs;
    public String lastKey;
    public long lastTime;
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int i = state;
                // state is lowered one step per message and never goes below 0.
                state = i <= 0 ? 0 : i - 1;
            }
        }
    };
    public int state;

    public MessageThrottle() {
        Integer.valueOf(2);
        // The remote values are in seconds, converted to milliseconds, with defaults of 10 s for
        // the same-key window and 3 s for the repeat slot.
        sameIntervalMs = AppUtils.getRemoteConfigInt("message_ interval", "same_interval_time", 10) * 1000;
        Integer.valueOf(2);
        repeatIntervalMs = AppUtils.getRemoteConfigInt("message_ interval", "repeat_interval_time", 3) * 1000;
    }

    public static MessageThrottle getInstance() {
        if (instance == null) {
            synchronized ("b.a.i1.s") {
                if (instance == null) {
                    instance = new MessageThrottle();
                }
            }
        }
        return instance;
    }

    /**
     * Grants a slot and records the time only when more than repeatIntervalMs has passed since the
     * last granted call. With 3000 and a last grant at 10000, a call at 13000 is refused and a
     * call at 13001 is granted.
     */
    public boolean tryAcquireTimeSlot() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTime <= ((long) repeatIntervalMs)) {
            return false;
        }
        lastTime = currentTime;
        return true;
    }

    /**
     * With the same key three times in one window, the calls go 0 to 1 (true), 1 to 2 (true), then
     * false. A different key always passes and resets the window. Only state 2 with the same key
     * returns false.
     */
    public boolean shouldSend(String key) {
        int i = state;
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    if (lastKey != null && lastKey.equals(key)) {
                        return false;
                    }
                    state = 1;
                    lastKey = key;
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, (long) sameIntervalMs);
                }
            } else {
                if (lastKey == null || !lastKey.equals(key)) {
                    state = 1;
                    lastKey = key;
                    handler.removeMessages(1);
                } else {
                    state = 2;
                }
                // From state 1 with the same key, earlier decay messages are kept, so two pending
                // messages step state back down from 2 to 0.
                handler.sendEmptyMessageDelayed(1, (long) sameIntervalMs);
            }
        } else {
            lastKey = key;
            state = 1;
            handler.sendEmptyMessageDelayed(1, (long) sameIntervalMs);
        }
        return true;
    }
}
