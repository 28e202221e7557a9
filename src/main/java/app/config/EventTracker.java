/*
 * Keeps per-user counters in preferences and reports milestone analytics events through
 * EventReporter. Daily counters are stored under "key_uid" as "yyyy.MM.dd&count". getTodayCount
 * returns 0 for a value saved on an earlier day, so those counts restart every day. Most reports
 * pass through isAllowedRegion first. The counters are still saved when that check fails, so a
 * milestone missed that way is not reported later.
 */
package app.config;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.api.UserSession;
import app.context.AppState;
import app.core.CountryUtil;
import app.log2.CommonStrings;
import app.prefs2.PrefsCache;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class EventTracker {
    public static volatile EventTracker instance;

    /**
     * Creates the shared instance lazily on the first call.
     */
    public static EventTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    /**
     * True only when the country code is empty or is not "IR" (case-insensitive), and the host
     * also reports a debug build. AppState.config must implement ChatWindowHost.
     */
    public static boolean isAllowedRegion() {
        String isoCode = CountryUtil.getIsoCode();
        return (TextUtils.isEmpty(isoCode) || !isoCode.equalsIgnoreCase("IR"))
                && ((ChatWindowHost) AppState.config).isDebugBuild();
    }

    /**
     * Reports only when the day's count is exactly 3, 5, 10 or 30. The built log string is
     * discarded.
     */
    public void countPrivateLetter() {
        long previousCount = getTodayCount("send_private_letter");
        long newCount = previousCount + 1;
        CommonStrings.newBuilderLong("发送私信次数+1, previous count:", previousCount, ", new count:")
                .append(newCount)
                .toString();
        if (isAllowedRegion()) {
            if (newCount == 3) {
                EventReporter.report(12, "send_private_letter_3", null, null);
            } else if (newCount == 5) {
                EventReporter.report(12, "send_private_letter_5", null, null);
            } else if (newCount == 10) {
                EventReporter.report(12, "send_private_letter_10", null, null);
            } else if (newCount == 30) {
                EventReporter.report(12, "send_private_letter_30", null, null);
            }
        }
        setTodayCount("send_private_letter", newCount);
    }

    public void countSingleAnchorInteraction() {
        // Once the day's 10th interaction has been reported, the flag stops all counting for that
        // day. The flag is itself a daily counter, so it clears the next day.
        if (getTodayCount("interacted_single_anchor_reported") == 1) {
            return;
        }
        long previousCount = getTodayCount("interacted_with_single_anchor");
        long newCount = previousCount + 1;
        CommonStrings.newBuilderLong("单个直播间的互动次数+1, previous count:", previousCount, ", new count:")
                .append(newCount)
                .toString();
        // If the region check fails at count 10, the flag is not set. The count then passes 10,
        // and nothing is reported that day.
        if (isAllowedRegion() && newCount == 10) {
            EventReporter.report(12, "interacted_with_single_anchor_10", null, null);
            setTodayCount("interacted_single_anchor_reported", 1);
        }
        setTodayCount("interacted_with_single_anchor", newCount);
    }

    /**
     * Compares the current year and day of year with those of the registration time, each written
     * as a concatenated digit string and parsed as an int. Equal values mean today. A missing or
     * unparsable regTime gives false.
     */
    public final boolean isRegisteredToday() {
        long regTime;
        try {
            regTime = Long.valueOf(UserSession.instance.getAccount().regTime).longValue();
        } catch (Exception e) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        String today = "" + calendar.get(1) + calendar.get(6);
        // regTime holds seconds, so it is multiplied by 1000 to get milliseconds.
        calendar.setTimeInMillis(regTime * 1000);
        String regDate = "" + calendar.get(1) + calendar.get(6);
        String str = "AppsFlyerHelper :: needRecord() :  today = [" + today + "] regDate = [" + regDate + "]";
        if (TextUtils.isEmpty(today) || TextUtils.isEmpty(regDate)) {
            return false;
        }
        try {
            int todayInt = Integer.valueOf(today).intValue();
            try {
                if (todayInt - Integer.valueOf(regDate).intValue() == 0) {
                    return true;
                }
                return false;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void reportOpenDay2() {
        String uid = UserSession.instance.getUid();
        // The first call for a user stores the current time as the first-open time.
        if (PrefsCache.getInstance(AppState.application).splashOpenTime(uid) == 0) {
            PrefsCache.getInstance(AppState.application).setSplashOpenTime(uid, System.currentTimeMillis());
        }
        long diff = System.currentTimeMillis() - PrefsCache.getInstance(AppState.application).splashOpenTime(uid);
        // Tracks OpenDay2 once, between 24 and 48 hours after the stored first-open time, while
        // the stored flag is still true. The flag is then cleared so the event is not sent again.
        if (PrefsCache.getInstance(AppState.application).splashOpenCount(uid) && diff > 86400000 && diff < 172800000) {
            PrefsCache.getInstance(AppState.application).setSplashOpenCount(uid, false);
            getInstance(AppState.application.getApplicationContext()).trackEvent("OpenDay2", null);
        }
    }

    public void reportFirstOpen() {
        boolean isInForeground = ((ChatWindowHost) AppState.config).isInForeground();
        boolean isLoggedIn = ((ChatWindowHost) AppState.config).isLoggedIn();
        // first_open is reported only when the region check passes and the app is either in the
        // foreground or logged in.
        if (isAllowedRegion() && (isInForeground || isLoggedIn)) {
            EventReporter.report(12, "first_open", null, null);
        }
    }

    /**
     * Counts follows for a user registered today, up to 5, in a counter that is not reset daily.
     * The count is checked before the increment, so values 0, 2 and 4 mark the 1st, 3rd and 5th
     * follows.
     */
    public void reportNewUserFollow() {
        if (isAllowedRegion() && isRegisteredToday()) {
            int num = PrefsCache.getInstance(AppState.application).numFollowAction(UserSession.instance.getUid());
            if (num < 5) {
                PrefsCache.getInstance(AppState.application).setNumFollowAction(UserSession.instance.getUid(), num + 1);
                if (num == 0) {
                    EventReporter.report(12, "NewUser_follow_1", null, null);
                } else if (num == 2) {
                    EventReporter.report(12, "NewUser_follow_3", null, null);
                } else if (num == 4) {
                    EventReporter.report(12, "NewUser_follow_5", null, null);
                }
            }
        }
    }

    public void reportBroadcaster() {
        // Sent with type 9 and without the region check.
        EventReporter.report(9, "Broadcaster", null, null);
    }

    /**
     * Counts live views for a user registered today, up to 25. The pre-increment values 19 and 24
     * mark the 20th and 25th views.
     */
    public void reportNewUserView() {
        if (isAllowedRegion() && isRegisteredToday()) {
            int num = PrefsCache.getInstance(AppState.application).numWatchLive(UserSession.instance.getUid());
            if (num < 25) {
                PrefsCache.getInstance(AppState.application).setNumWatchLive(UserSession.instance.getUid(), num + 1);
                if (num == 19) {
                    EventReporter.report(12, "NewUser_View_20times", null, null);
                } else if (num == 24) {
                    EventReporter.report(12, "NewUser_View_25times", null, null);
                }
            }
        }
    }

    /**
     * Reports the event only when the new count equals the threshold exactly, so a key fires at
     * most once a day. A threshold below 1 never fires.
     */
    public void increaseDailyCount(String key, String event, long threshold) {
        long previousCount = getTodayCount(key);
        long newCount = previousCount + 1;
        String str = "increaseTodayCount, trackEvent:" + event + ", previous count:" + previousCount + ", new count:" + newCount;
        if (newCount == threshold && isAllowedRegion()) {
            EventReporter.report(12, event, null, null);
            String str2 = "The set conditions have been met (condition=" + threshold + "), firebase begin track [trackEvent:" + event + "]";
        }
        setTodayCount(key, newCount);
    }

    /**
     * Reads the stored "date&count" pair, using today with 0 as the default. When the stored date
     * is not today the result is 0, so a counter saved on an earlier day reads as 0.
     */
    public static long getTodayCount(String key) {
        String uid = UserSession.instance.getUid();
        String today = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
        // The key includes the uid, so each account on the device keeps its own counters.
        String storageKey = CommonStrings.concatThree(key, "_", uid);
        String value = PrefsCache.getInstance(AppState.application).getString(storageKey, today + "&0");
        if (!TextUtils.isEmpty(value) && value.contains("&")) {
            String[] arr = value.split("&");
            if (today.equals(arr[0])) {
                return Long.parseLong(arr[1]);
            }
        }
        return 0;
    }

    /**
     * Always stamps the value with today's date, which restarts an old counter from the given
     * count.
     */
    public static void setTodayCount(String key, long count) {
        String uid = UserSession.instance.getUid();
        String storageKey = CommonStrings.concatThree(key, "_", uid);
        String today = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
        PrefsCache.getInstance(AppState.application).putString(storageKey, today + "&" + count);
    }

    public void trackEvent(String event, Map<String, Object> params) {
        if (isAllowedRegion()) {
            EventReporter.report(12, event, params, null);
            String str = "The set conditions have been met, firebase begin track [trackEvent:" + event + "]";
        }
    }

    /**
     * The three checks are independent, but one count can match at most one of 3, 5 and 10.
     */
    public void countAllAnchorInteraction() {
        long previousCount = getTodayCount("interacted_with_all_anchors");
        long newCount = previousCount + 1;
        CommonStrings.newBuilderLong("所有的直播间的互动次数+1, previous count:", previousCount, ", new count:")
                .append(newCount)
                .toString();
        if (isAllowedRegion()) {
            if (newCount == 3) {
                EventReporter.report(12, "interacted_with_all_anchors_3", null, null);
            }
            if (newCount == 5) {
                EventReporter.report(12, "interacted_with_all_anchors_5", null, null);
            }
            if (newCount == 10) {
                EventReporter.report(12, "interacted_with_all_anchors_10", null, null);
            }
        }
        setTodayCount("interacted_with_all_anchors", newCount);
    }

    public Bundle makeIntBundle(String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        return bundle;
    }

    /**
     * Sends the coin amount under the bundle key "coin", alongside params, only when the region
     * check passes.
     */
    public void trackCoinEvent(String event, Map params, int coins) {
        Bundle bundle = new Bundle();
        bundle.putInt("coin", coins);
        if (isAllowedRegion()) {
            EventReporter.report(12, event, params, bundle);
            String str = "The set conditions have been met (condition=" + coins + "), firebase begin track [trackEvent:" + event + "]";
        }
    }
}
