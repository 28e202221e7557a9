/*
 * Handles the check-in alarm broadcast by deciding whether to show a daily check-in notification
 * and, for one result type, rescheduling the next alarm. After a filter check and two
 * remote-config gates, it asks the CheckInPresenter singleton for the check-in status and branches
 * on the type of the result in the callback. A CheckInPair result posts a plain reminder on
 * configured day numbers. A CheckInStatusInfo result cancels the pending alarm, picks tomorrow's
 * CMS push time, schedules the next alarm, and hands a custom RemoteViews to image-loading
 * callbacks that share one flag array.
 */
package com.app.user.checkin.presenter.receiver;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import b.a.a.checkin.CheckInMessages;
import app.api.UserSession;
import app.filter.FilterManager;
import app.analytics2.HiveReport;
import app.image.AppUtils;
import app.config.ChatWindowHost;
import app.config.NotificationImageCallback;
import app.config.RemoteViewsImageCallback;
import app.checkin.legacy.CheckInPair;
import app.checkin.info.CheckInCmsInfo;
import app.checkin.info.CheckInStatusInfo;
import app.checkin.info.GiftInfo;
import app.context.AppState;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.net.callback.ScreenUtils2;
import app.notification.NotificationHelper;
import app.prefs2.PrefsCache;
import app.share.ImageDisplayProxy;

import com.app.BloodEyeApplication;
import com.app.live.utils.ImageUtils;
import com.app.notification.NotiShowConfig;
import com.app.user.checkin.presenter.CheckInPresenter;
import com.app.user.checkin.presenter.utils.CheckInUtil;
import com.joyinme.cheezlive.R;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.push.common.receiver.NotificationClickBroadcastReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CheckInReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        // The broadcast is ignored whenever the filter check for 4 returns true, before the action
        // is read.
        if (FilterManager.getInstance().isAllowed(4)) {
            return;
        }
        // Only this action is handled; any other action does nothing.
        if (intent.getAction().equals("com.app.live.receiver.checkin")) {
            // Remote config decides whether task notifications run at all; 1, the default, enables
            // them.
            int needTask = AppUtils.getRemoteConfigInt("task_popup", "task_notification_show", 1);
            final String notifyDate = AppUtils.getRemoteConfigString("task_popup", "notification_day", "1,3,7");
            final List<String> days = new ArrayList<>();
            if (!TextUtils.isEmpty(notifyDate)) {
                // The configured string is split on commas into untrimmed strings: the default
                // "1,3,7" becomes "1", "3" and "7", and later matching compares whole strings.
                String[] ds = notifyDate.split(",");
                for (int i = 0; i < ds.length; i++) {
                    days.add(ds[i]);
                }
            }
            // When disabled, the alarm is cancelled and processing of the current broadcast stops.
            if (needTask != 1 || days.size() == 0) {
                CheckInUtil.cancelAlarm();
                return;
            }

            // Returns without querying when the configured level limit for 2 is non-zero.
            if (((ChatWindowHost) AppState.config).getLevelLimit(2) != 0) {
                return;
            }
            // The query is asynchronous; everything below runs in the callback, and only a code of
            // 1 with a non-null result leads to any action.
            CheckInPresenter.InstanceHolder.INSTANCE.queryCheckInStatus(new ResultCallback() {
                @Override
                public void onResult(int code, Object result) {
                    if (code == 1) {
                        if (result != null) {
                            if (result instanceof CheckInPair) {
                                CheckInPair checkInPair = (CheckInPair) result;
                                // A non-zero lowValue ends this branch without notifying.
                                if (checkInPair.lowValue != 0) {
                                    return;
                                }
                                // highValue + 1 is matched as a string: highValue 2 gives "3",
                                // which is in the default list, so the reminder is shown;
                                // highValue 3 gives "4", which is not, so nothing happens.
                                if (days.contains((checkInPair.highValue + 1) + "")) {
                                    String name = "";
                                    if (UserSession.AccountManagerHolder.isLoggedIn()) {
                                        name = UserSession.AccountManagerHolder.getAccount().nickname + "!";
                                    }

                                    String title = AppUtils.getRemoteConfigString("task_popup", "notification_word",
                                            AppState.application.getString(R.string.check_in_notification));
                                    // When logged out the name is empty and the trim below removes
                                    // the leading space; a logged-in nickname N gives "N! "
                                    // followed by the configured text.
                                    title = name + " " + title;
                                    String contentTitle = AppState.application.getString(R.string.daily_check_in);
                                    title = title.trim();
                                    if (!NotificationHelper.isRecentlyUpgraded()) {
                                        Context appContext = BloodEyeApplication.instance;
                                        RemoteViews nativeAd = NotificationHelper.createCustomViews(appContext, contentTitle, title);
                                        nativeAd.setImageViewResource(R.id.notifi_large_image, com.ralviria.recordlib.R.mipmap.ic_launcher);

                                        // This inner intent is not started here; it rides as the
                                        // value_intent extra on a broadcast to
                                        // NotificationClickBroadcastReceiver, which receives the
                                        // tap.
                                        Intent intent = new Intent();
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("noti_key_type", 3);
                                        intent.putExtra("notification_id", 100);
                                        Intent clickIntent = new Intent(BloodEyeApplication.instance, NotificationClickBroadcastReceiver.class);
                                        clickIntent.setAction("com.app.notification.NotificationClickBroadcastReceiverAction");
                                        clickIntent.putExtra("value_intent", intent);
                                        int appRequestCode = 100;
                                        // Request code 100 with FLAG_UPDATE_CURRENT reuses one
                                        // PendingIntent slot and refreshes its extras on each run;
                                        // FLAG_IMMUTABLE supplies the mutability flag that newer
                                        // Android releases require.
                                        PendingIntent pi = PendingIntent.getBroadcast(appContext, appRequestCode, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                                        Notification n;
                                        int api = Build.VERSION.SDK_INT;
                                        // From API level O a notification needs a channel, so the
                                        // builder takes its channel id from
                                        // NotiShowConfig.getReportCategory(3); older levels use
                                        // the channel-less constructor with otherwise identical
                                        // settings.
                                        if (api >= Build.VERSION_CODES.O) {
                                            n = new Notification.Builder(appContext, NotiShowConfig.getReportCategory(3))
                                                    .setContent(nativeAd)
                                                    .setAutoCancel(true)
                                                    .setDefaults(Notification.DEFAULT_SOUND)
                                                    .setWhen(System.currentTimeMillis())
                                                    .setSmallIcon(R.drawable.notification_logo)
                                                    .setContentIntent(pi)
                                                    .build();
                                        } else {
                                            n = new Notification.Builder(appContext)
                                                    .setContent(nativeAd)
                                                    .setAutoCancel(true)
                                                    .setDefaults(Notification.DEFAULT_SOUND)
                                                    .setWhen(System.currentTimeMillis())
                                                    .setSmallIcon(R.drawable.notification_logo)
                                                    .setContentIntent(pi)
                                                    .build();
                                        }

                                        NotificationManager nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                                        // The id is fixed at 100, so a new reminder replaces any
                                        // still-visible notification posted with that id.
                                        nm.notify(100, n);

                                        HiveReport rp = HiveReport.createHiveReport("kewl_task_notification");
                                        String userId = UserSession.AccountManagerHolder.getUserId();
                                        // A null user id is stored in the report as the empty
                                        // string.
                                        if (userId == null) {
                                            userId = "";
                                        }
                                        rp.putSanitizedString("userid2", userId);
                                        CommonStrings.putIntAndFlush(1, rp.values, "status", rp);
                                    }
                                }
                            } else if (result instanceof CheckInStatusInfo) {
                                CheckInStatusInfo statusInfo = (CheckInStatusInfo) result;
                                // Skipped while NotificationHelper reports a recent upgrade, as in
                                // the other branch.
                                if (statusInfo != null && !NotificationHelper.isRecentlyUpgraded()) {
                                    String contentTitle;
                                    String contentText;

                                    // Today's CMS push record supplies the title and body when
                                    // they are set; an empty title falls back to the app name and
                                    // an empty body to CheckInUtil.getTodayPushContent().
                                    final CheckInCmsInfo ci = CheckInUtil.getCheckInPush();
                                    if (!TextUtils.isEmpty(ci.title)) {
                                        contentTitle = ci.title;
                                    } else {
                                        contentTitle = AppState.application.getString(com.app.livesdk.R.string.app_name);
                                    }

                                    Application application = AppState.application;
                                    if (!TextUtils.isEmpty(ci.content)) {
                                        contentText = ci.content;
                                    } else {
                                        contentText = CheckInUtil.getTodayPushContent();
                                    }
                                    final RemoteViews remoteView = NotificationHelper.createCustomViews(application, contentTitle, contentText);

                                    final int signedIndex = statusInfo.count;
                                    String imgUrl = "";
                                    ArrayList<GiftInfo> giftIds = statusInfo.giftList;
                                    // count is used directly as a 0-based index into giftList.
                                    // Any out-of-range count leaves imgUrl empty. For
                                    // example, count 3 with 7 gifts uses giftList[3].
                                    if (signedIndex >= 0 && signedIndex < giftIds.size()) {
                                        GiftInfo info = giftIds.get(signedIndex);
                                        if (info != null) {
                                            String type = info.type;
                                            switch (type) {
                                                // For a "star" gift the left image is the user's own
                                                // avatar when logged in, and otherwise the URL stays
                                                // empty; every other type uses the gift's image.
                                                case "star":
                                                    if (UserSession.AccountManagerHolder.isLoggedIn()) {
                                                        imgUrl = UserSession.AccountManagerHolder.getAccount().face;
                                                    }
                                                    break;
                                                default:
                                                    imgUrl = info.image;
                                                    break;
                                            }
                                        }
                                    }

                                    // Both images are requested at 50 dp square, converted to
                                    // pixels for the current screen density.
                                    final int defaultSize = ScreenUtils2.dpToPx(application, 50.0F);

                                    // cancel the pending check-in alarm
                                    boolean flag = true;
                                    try {
                                        Intent intent = new Intent(AppState.application, CheckInReceiver.class);
                                        intent.setAction("com.app.live.receiver.checkin");
                                        // Request code 100 with this action and receiver class,
                                        // plus FLAG_CANCEL_CURRENT, cancels a matching existing
                                        // PendingIntent, and AlarmManager.cancel drops any alarm
                                        // whose intent matches this one; exceptions are printed
                                        // and do not stop the rest of the method.
                                        PendingIntent pendingIntent = PendingIntent.getBroadcast(AppState.application, 100, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                        AlarmManager alarmMgr = (AlarmManager) AppState.application.getSystemService(Context.ALARM_SERVICE);
                                        alarmMgr.cancel(pendingIntent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // look up the next day's push message in the cached CMS data
                                    CheckInCmsInfo tomorrowCheckInPush;
                                    Calendar calendar = Calendar.getInstance();
                                    // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for
                                    // Saturday before CheckInUtil.toIsoDayOfWeek converts it.
                                    int today = calendar.get(Calendar.DAY_OF_WEEK);
                                    if (CheckInMessages.hasMessages()) {
                                        tomorrowCheckInPush = null;
                                        int day = CheckInUtil.toIsoDayOfWeek(today);
                                        if (CheckInMessages.hasMessages()) {
                                            List<CheckInCmsInfo> infos = CheckInMessages.parseMessages(PrefsCache.getInstance(AppState.application).getString("CHECK_IN_MSG_CMS", ""));
                                            // Advances to tomorrow and wraps past 7: day 7 becomes
                                            // 8, which resets to 1.
                                            day = day + 1;
                                            if (day > 7) {
                                                day = 1;
                                            }
                                            if (infos.size() > 0 && day > 0) {
                                                for (int i = 0; i < infos.size(); i++) {
                                                    // The first record whose positive day equals
                                                    // tomorrow wins; records with a day of 0 or less
                                                    // never match.
                                                    if (infos.get(i).day > 0 && day == infos.get(i).day) {
                                                        tomorrowCheckInPush = infos.get(i);
                                                        LogHelper.d("b.a.a.g3.b.e.a", "明日推送数据" + tomorrowCheckInPush.toString());
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        // When no record matches, or no messages are cached, a
                                        // fresh CheckInCmsInfo is used, so its default push time
                                        // drives the next alarm.
                                        if (tomorrowCheckInPush == null) {
                                            tomorrowCheckInPush = new CheckInCmsInfo();
                                        }
                                    } else {
                                        tomorrowCheckInPush = new CheckInCmsInfo();
                                    }

                                    int pushCount = CheckInPresenter.getTwoDaysPushCount();
                                    // While a two-day push count exists and is below 2, the next
                                    // alarm moves to 12:00 and the count rises by one; the
                                    // exception is an afternoon push today with a non-afternoon
                                    // push tomorrow, which sets flag to false and keeps tomorrow's
                                    // time. For example, a count of 1 becomes 2, so the next run
                                    // takes the else branch.
                                    if (CheckInPresenter.hasTwoDaysPushCount() && pushCount < 2) {
                                        if (!ci.isAfternoonPush()) {
                                            tomorrowCheckInPush.pushTime = "12:00";
                                            flag = true;
                                            CheckInPresenter.setTwoDaysPushCount(CheckInPresenter.getTwoDaysPushCount() + 1);
                                        } else {
                                            if (tomorrowCheckInPush.isAfternoonPush()) {
                                                flag = true;
                                                tomorrowCheckInPush.pushTime = "12:00";
                                                CheckInPresenter.setTwoDaysPushCount(CheckInPresenter.getTwoDaysPushCount() + 1);
                                            } else {
                                                flag = false;
                                            }
                                        }
                                    } else {
                                        // Once the count reaches 2, or none is stored, the
                                        // check-in flag is cleared and the alarm is scheduled with
                                        // flag false.
                                        CheckInPresenter.setCheckInFlag(false);
                                        flag = false;
                                    }
                                    new StringBuilder("下一次推送时间 ：").append(tomorrowCheckInPush.getPushHour())
                                            .append(":").append(tomorrowCheckInPush.getPushMinute()).toString();
                                    // The alarm uses tomorrow's hour and minute; flag is true only
                                    // when one of the 12:00 branches above ran.
                                    app.config.AppUtils.scheduleCheckInAlarm(tomorrowCheckInPush.getPushHour(), tomorrowCheckInPush.getPushMinute(), true, flag);

                                    // The same two-element array goes to both image callbacks, so
                                    // they share state across the left and right image loads.
                                    boolean[] flags = new boolean[]{false, false};
                                    NotificationImageCallback leftImgCallback = new NotificationImageCallback(flags, remoteView, ci, application, statusInfo);
                                    ImageDisplayProxy displayListener = new ImageDisplayProxy(leftImgCallback);
                                    // The left image is requested even when imgUrl is empty; its
                                    // callback receives the RemoteViews, today's CMS record and
                                    // the status info.
                                    ImageUtils.loadBitmap(imgUrl, defaultSize, defaultSize, displayListener);

                                    // The right image appears only for push type 2 with a
                                    // non-empty image URL, and its view is made visible before the
                                    // bitmap loads.
                                    if (ci.pushType == 2 && !TextUtils.isEmpty(ci.getImageUrl())) {
                                        remoteView.setViewVisibility(R.id.right_img, View.VISIBLE);
                                        String rightImgUrl = ci.getImageUrl();
                                        RemoteViewsImageCallback resultCallback = new RemoteViewsImageCallback(flags, remoteView, application, statusInfo);
                                        ImageDisplayProxy resultCallbackListener = new ImageDisplayProxy(resultCallback);
                                        ImageUtils.loadBitmap(rightImgUrl, defaultSize, defaultSize, resultCallbackListener);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }
}
