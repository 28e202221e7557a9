/*
 * Extends CountdownTimer2 to forward its tick and finish events to an optional TickListener. It
 * also offers static helpers that turn seconds or milliseconds into clock strings such as "MM:SS"
 * or "HH:MM:SS".
 */
package app.config;

import app.log2.CommonStrings;

import java.util.Locale;

public class CountdownTimer extends CountdownTimer2 {
    
    public CountdownTimer(long maxTime, long timeInterval) {
        super(maxTime, timeInterval);
    }
    
    /**
     * Takes whole seconds and adds the hour part only when it is non-zero: 3725 gives "01:02:05"
     * and 125 gives "02:05". Negative input yields "00:00".
     */
    public static String formatSeconds(int total) {
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (total >= 0) {
            hour = total / 3600;
            minute = total % 3600 / 60;
            second = total % 60;
        }
        String result = String.format(Locale.US, "%02d:%02d", minute, second);
        if (hour > 0) {
            result = String.format(Locale.US, "%02d:", hour) + result;
        }
        return result;
    }

    /**
     * Always prints three fields, so 59 gives "00:00:59"; negative input yields "00:00:00".
     */
    public static String formatHms(long total) {
        long hour = 0L;
        long minute = 0L;
        long second = 0L;
        if (total >= 0L) {
            hour = total / 3600L;
            minute = total % 3600L / 60L;
            second = total % 60L;
        }
        return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * listener is a public field that callers assign; without one, both ticks and the finish event
     * are dropped.
     */
    @Override
    public void onTick(long leftMillis) {
        if (listener != null) {
            listener.onTick(leftMillis);
        }
    }

    @Override
    public void onFinish2() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    /**
     * Despite the parameter name, the input is milliseconds: 125000 gives minute 2 and second 5,
     * shown as "02:05". Minutes are not folded into hours, so 3600000 gives "60:00".
     */
    public static String formatMinuteSecond(long second) {
        int minute = (int) (second / 60000L);
        String result = null;
        if (minute < 10) {
            result = CommonStrings.concatInt("0", minute);
        } else {
            result = CommonStrings.concatIntStr(minute, "");
        }
        int sec = (int) ((second / 1000L) % 60L);
        if (sec < 10) {
            result = CommonStrings.concatThree(result, ":", CommonStrings.concatInt("0", sec));
        } else {
            result = CommonStrings.concatThree(result, ":", CommonStrings.concatIntStr(sec, ""));
        }
        return result;
    }

    public static String formatDuration(long millisecond) {
        String hourStr;
        long second = millisecond / 1000L;
        long hour = 0L;
        long minute = 0L;
        long sec = 0L;
        // Negative durations keep every part at zero and print "00:00".
        if (second < 0L) {
            hour = 0L;
        } else {
            hour = second / 3600L;
            minute = (second % 3600L) / 60L;
            sec = second % 60L;
        }
        // Uses the default locale, unlike the helpers above, so the digits follow the device
        // locale. Otherwise it matches formatSeconds: 3725000 ms gives "01:02:05".
        String result = String.format(Locale.getDefault(), "%02d:%02d", minute, sec);
        if (hour > 0L) {
            hourStr = String.format(Locale.getDefault(), "%02d:", hour) + result;
        } else {
            hourStr = result;
        }
        return hourStr;
    }

    public interface TickListener {
        
        void onTick(long millisUntilFinished);
        
        void onFinish();
    }

    public TickListener listener;
}
