/*
 * Static helpers for the daily check-in feature: they turn today's weekday into a Monday-first day
 * number and use it to pick today's reminder text or CMS entry. They also cancel the reminder
 * alarm and record entry to the check-in page through the presenter singleton. The config and push
 * lookups share the same day mapping, and both fall back to a blank CheckInCmsInfo, so callers get
 * no null from them. The class reads the global application context as it loads, to build
 * pushContents, so that context must already be set before first use.
 */
package com.app.user.checkin.presenter.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.context.AppState;
import app.api.UserSession;
import app.checkin.info.CheckInCmsInfo;
import b.a.a.checkin.CheckInMessages;
import app.prefs2.PrefsCache;

import com.app.livesdk.R;
import com.app.user.checkin.presenter.CheckInPresenter;
import com.app.user.checkin.presenter.receiver.CheckInReceiver;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.Calendar;

public class CheckInUtil {
    /**
     * Six reminder texts, read once when the class loads; getTodayPushContent indexes them 0 to 5.
     */
    public static final String[] pushContents = {AppState.application.getString(R.string.check_in_push_content_1), AppState.application.getString(R.string.check_in_push_content_2), AppState.application.getString(R.string.check_in_push_content_3),
            AppState.application.getString(R.string.check_in_push_content_4), AppState.application.getString(R.string.check_in_push_content_5), AppState.application.getString(R.string.check_in_push_content_7)};

    /**
     * Maps Calendar.DAY_OF_WEEK (Sunday 1 to Saturday 7) to Monday 1 to Sunday 7, so 1 becomes 7
     * and 2 becomes 1. The Calendar here only feeds the log, so the result does not depend on the
     * locale's first day of week. Input outside 1 to 7 is not checked: 0 gives -1.
     */
    public static int toIsoDayOfWeek(int dayOfWeek) {
        Calendar calendar = Calendar.getInstance();

        LogHelper.d("CheckInPelreTo", "day of week：" + dayOfWeek);
        LogHelper .d("CheckInPelreTo", "firstDayOfWeek：" + calendar.getFirstDayOfWeek());

        int pushDay;
        if (dayOfWeek - 1 == 0) {
            pushDay = 7;
        } else {
            pushDay = dayOfWeek - 1;
        }
        LogHelper.d("CheckInPelreTo", "计算后的：" + pushDay);
        return pushDay;
    }

    public static boolean isEnabled() {
        return true;
    }

    /**
     * Called as the check-in page opens: stores today as the day check-in was shown
     * (CheckInPresenter.recordCheckInDate; isAutoCheckInToday reads it).
     */
    public static void onEnterCheckIn() {
        CheckInPresenter.InstanceHolder.INSTANCE.recordCheckInDate();
    }

    /** Cancels the daily check-in reminder alarm set by AppUtils.scheduleCheckInAlarm. */
    public static void cancelAlarm() {
        Intent intent = new Intent(AppState.application, CheckInReceiver.class);
        intent.setAction("com.app.live.receiver.checkin");
        // AlarmManager finds the alarm to cancel by matching component, action and request code
        // 100, so these must stay the same as where the alarm is scheduled.
        PendingIntent sender = PendingIntent.getBroadcast(AppState.application, 100, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) AppState.application.getSystemService(Context.ALARM_SERVICE)).cancel(sender);
    }

    /**
     * Returns today's CMS entry when messages are loaded and one exists for the day; otherwise it
     * returns a blank CheckInCmsInfo.
     */
    public static CheckInCmsInfo getCheckInConfig() {
        Calendar calendar = Calendar.getInstance();
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        if (CheckInMessages.hasMessages()) {
            CheckInCmsInfo cmsInfo = CheckInMessages.getMessageByDay(toIsoDayOfWeek(dayOfWeek));
            if (cmsInfo != null) {
                return cmsInfo;
            } else {
                return new CheckInCmsInfo();
            }
        } else {
            return new CheckInCmsInfo();
        }
    }

    public static String getTodayPushContent() {
        Calendar calendar = Calendar.getInstance();
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // Sunday maps to day 7 and index 6, which the range check turns into 0, so Sunday reuses
        // the first text. Monday gives index 0 and Saturday 5.
        int index = toIsoDayOfWeek(dayOfWeek) - 1;
        if (index < 0 || index > 5) {
            index = 0;
        }
        return pushContents[index];
    }

    // returns the guide push if it is due, otherwise today's configured push
    public static CheckInCmsInfo getCheckInPush() {
        // A pending guide flag for the current user takes priority, with a fixed 12:00 push time
        // and the guide string instead of any CMS entry.
        if (PrefsCache.getInstance(AppState.application).isCheckInPushNext(UserSession.AccountManagerHolder.getUserId())) {
            CheckInCmsInfo cmsInfo = new CheckInCmsInfo();
            cmsInfo.content = AppState.application.getResources().getString(R.string.check_in_guide_push);
            cmsInfo.pushTime = "12:00";
            return cmsInfo;
        }

        Calendar calendar = Calendar.getInstance();
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        if (CheckInMessages.hasMessages()) {
            CheckInCmsInfo cmsInfo = CheckInMessages.getMessageByDay(toIsoDayOfWeek(dayOfWeek));
            if (cmsInfo != null) {
                return cmsInfo;
            } else {
                return new CheckInCmsInfo();
            }
        } else {
            return new CheckInCmsInfo();
        }
    }

    /**
     * Two outcome values for a check-in attempt.
     */
    public enum CheckInStatus {
        SUCCESS,
        FAILURE
    }
}
