/*
 * Schedules and shows a local notification for users who have not completed a login, with one
 * variant for Middle East regions and another for the rest. scheduleAlarm sets an AlarmManager
 * alarm whose broadcast targets LocalPicPushReceiver. In the Middle East it is a daily repeating
 * alarm at 20:00, counted up to three calls in local_push_count_ar; elsewhere it is a single
 * alarm, guarded by local_pic_push. showNotification2 builds the notification: the Middle East
 * path uses buildLoginPushInfo, keyed by that count, while other regions use buildPicPushInfo and
 * a layout chosen from the device token. reportAndSendPush builds the same data and only reports
 * it, and login_complete_once stops both scheduling and showing.
 */
package app.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.api.UserSession;
import app.config.AppUtils;
import app.core.CountryUtil;
import app.log2.CommonStrings;
import app.net.callback.BaseUtils;
import app.notification.NotificationHelper.PushNotificationData;
import app.prefs2.PrefsCache;
import app.share.SupportHelper;

import com.app.BloodEyeApplication;
import com.app.live.utils.CommonsSDK;
import com.app.notification.LocalPicPushReceiver;
import com.app.notification.NotiShowConfig;
import com.joyinme.cheezlive.R;
import com.torrovex.push.common.bean.PushMessage;
import com.torrovex.push.common.receiver.NotificationClickBroadcastReceiver;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class LocalPicPushMgr {

    /**
     * Cloud URLs of the right-hand image for login push days 1, 2 and 3, resolved once in the
     * constructor and picked by buildLoginPushInfo.
     */
    public String smallIcon1;
    public String smallIcon2;
    public String smallIcon3;

    /**
     * Shared instance, created on the first getInstance call while holding the class lock.
     */
    public static LocalPicPushMgr instance;

    public static LocalPicPushMgr getInstance() {
        synchronized (LocalPicPushMgr.class) {
            if (instance == null) {
                instance = new LocalPicPushMgr();
            }
        }
        return instance;
    }

    public LocalPicPushMgr() {
        smallIcon1 = AppUtils.prefixCloudUrl("push_small_icon_1.png");
        smallIcon2 = AppUtils.prefixCloudUrl("push_small_icon_2.png");
        smallIcon3 = AppUtils.prefixCloudUrl("push_small_icon_3.png");
    }

    /**
     * True when the current ISO country code is a Middle East one; this one check chooses between
     * the login-push path and the picture-push path in scheduleAlarm, showNotification2 and
     * reportAndSendPush.
     */
    public static boolean isTargetRegion() {
        return CountryUtil.isMiddleEast(CountryUtil.getIsoCode());
    }

    /**
     * Removes the alarm armed by scheduleAlarm. The intent has the same component and action and
     * the request code is 0, so the PendingIntent matches the registered one and AlarmManager
     * cancels it. Any exception is printed and swallowed, so callers go on regardless.
     */
    public void cancelAlarm() {
        try {
            Context context = BloodEyeApplication.instance;
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, LocalPicPushReceiver.class);
            intent.setAction("com.app.live.local_pic_push_receiver");
            PendingIntent sender = PendingIntent
                    .getBroadcast(context, 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            am.cancel(sender);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the picture push. The collapsed and expanded image URLs are chosen by country
     * (Indonesia, Taiwan, Vietnam, otherwise the EN paths). Title and content come from string
     * resources, and pushType 11, notifyId 7000 and pushFrom 5 are fixed. It has no null return,
     * so its callers use the result unchecked.
     */
    private PushNotificationData buildPicPushInfo() {
        PushNotificationData pushData = new PushNotificationData();
        String isoCode = CountryUtil.getIsoCode();

        if (CountryUtil.isIndonesia(isoCode)) {
            pushData.collapseImageUrl = CommonStrings.buildCloudResUrl(new StringBuilder(), COLLAPSE_BIG_PIC_URL_INDO);
        } else if (CountryUtil.isTaiwan(isoCode)) {
            pushData.collapseImageUrl = CommonStrings.buildCloudResUrl(new StringBuilder(), COLLAPSE_BIG_PIC_URL_TW);
        } else if (CountryUtil.isVietnam(isoCode)) {
            pushData.collapseImageUrl = CommonStrings.buildCloudResUrl(new StringBuilder(), COLLAPSE_BIG_PIC_URL_VIET);
        } else {
            pushData.collapseImageUrl = CommonStrings.buildCloudResUrl(new StringBuilder(), COLLAPSE_BIG_PIC_URL_EN);
        }

        isoCode = CountryUtil.getIsoCode();
        if (CountryUtil.isIndonesia(isoCode)) {
            pushData.expandImageUrl = CommonStrings.buildCloudResUrl(new StringBuilder(), EXPAND_BIG_PIC_URL_INDO);
        } else if (CountryUtil.isTaiwan(isoCode)) {
            pushData.expandImageUrl = CommonStrings.buildCloudResUrl(new StringBuilder(), EXPAND_BIG_PIC_URL_TW);
        } else if (CountryUtil.isVietnam(isoCode)) {
            pushData.expandImageUrl = CommonStrings.buildCloudResUrl(new StringBuilder(), EXPAND_BIG_PIC_URL_VIET);
        } else {
            pushData.expandImageUrl = CommonStrings.buildCloudResUrl(new StringBuilder(), EXPAND_BIG_PIC_URL_EN);
        }
        // Title and content are read from resources on each call, so they follow the current app
        // locale.
        pushData.title = BloodEyeApplication.instance.getString(R.string.local_pic_push_title);
        pushData.content = BloodEyeApplication.instance.getString(R.string.local_pic_push_content);
        pushData.pushType = 11;
        pushData.notifyId = 7000;
        pushData.pushFrom = 5;
        return pushData;
    }

    /**
     * Builds the Middle East login push for the day given by localPushCountAr. Counts 1, 2 and 3
     * select that day's title, content and small icon. Any other count, including 0 before the
     * first scheduleAlarm or anything above 3, returns null, and both callers then stop without
     * showing or reporting.
     */
    private PushNotificationData buildLoginPushInfo() {
        PushNotificationData pushData = new PushNotificationData();
        int count = PrefsCache.getInstance(BloodEyeApplication.instance).localPushCountAr();
        boolean parseSuc = true;
        int title_id = 0;
        int content_id = 0;
        switch (count) {
            case 1:
                title_id = R.string.push_login_title_day_1;
                content_id = R.string.push_login_title_content_day_1;
                pushData.rightImageUrl = smallIcon1;
                break;
            case 2:
                title_id = R.string.push_login_title_day_2;
                content_id = R.string.push_login_title_content_day_2;
                pushData.rightImageUrl = smallIcon2;
                break;
            case 3:
                title_id = R.string.push_login_title_day_3;
                content_id = R.string.push_login_title_content_day_3;
                pushData.rightImageUrl = smallIcon3;
                break;
            default:
                parseSuc = false;
        }

        if (!parseSuc) {
            return null;
        }
        pushData.title = BloodEyeApplication.instance.getString(title_id);
        pushData.content = BloodEyeApplication.instance.getString(content_id);
        // Same fixed pushType, notifyId and pushFrom as the picture push, so both variants share
        // notification id 7000.
        pushData.pushType = 11;
        pushData.notifyId = 7000;
        pushData.pushFrom = 5;

        // The fold-line flag is set only for the login push; buildPicPushInfo leaves it at its
        // default.
        pushData.hasFoldLine = true;
        // The PushMessage carries push id, source, content and image URL, and reportAndSendPush
        // hands it to NotificationHelper.reportMsgAction2; buildPicPushInfo attaches none.
        PushMessage pushMsg = new PushMessage();
        pushMsg.addParam("pushid", "7000");
        pushMsg.addParam("source", "11");
        pushMsg.addParam("content", pushData.content);
        pushMsg.addParam("url", pushData.rightImageUrl);
        pushData.pushMessage = pushMsg;

        return pushData;
    }

    /**
     * Reads login_complete_once with a default of false, so the local push stays active until that
     * flag is stored as true.
     */
    public boolean hasCompletedLogin() {
        return PrefsCache.getInstance(BloodEyeApplication.instance)
                .getBoolean("login_complete_once", false);
    }

    /**
     * Reports the push that showNotification2 would build for the same region and count, without
     * showing anything. It first sends a KewlReport event with the notify id, push type and text,
     * then calls NotificationHelper.reportMsgAction2. When buildLoginPushInfo returns null (count
     * outside 1 to 3), neither report is sent.
     */
    public void reportAndSendPush() {
        PushNotificationData pushData;
        if (isTargetRegion()) {
            pushData = buildLoginPushInfo();
        } else {
            pushData = buildPicPushInfo();
        }
        if (pushData == null) {
            return;
        }
        String out = "";
        // pform is derived from pushFrom: 5 gives fcm, 4 gives getui, anything else an empty
        // string. Both builders set 5, so the value here is fcm.
        if (pushData.pushFrom == 5) {
            out = "fcm";
        } else if (pushData.pushFrom == 4) {
            out = "getui";
        }
        ReportEvent kewlReport = new KewlReport("kewl_150002");
        kewlReport.params.put("kid", Integer.valueOf(0));
        kewlReport.params.put("notifyid", Integer.valueOf(pushData.notifyId));
        kewlReport.params.put("pushtype", Integer.valueOf(pushData.pushType));
        kewlReport.putString("beuserid", "");
        // Null content and a null user id are sent as empty strings, so every key is present in
        // the event.
        kewlReport.putString("wenan", pushData.content == null ? "" : pushData.content);
        String userid = UserSession.instance.getUserId();
        kewlReport.putString("userid2", userid == null ? "" : userid);
        kewlReport.putString("f_userid", "");
        kewlReport.putString("liveid2", "");
        kewlReport.putString("source", "");
        kewlReport.putString("pform", out);
        kewlReport.params.put("passthrough", Integer.valueOf(1));
        kewlReport.flush();

        // notifyId is passed as text, so 7000 becomes "7000".
        NotificationHelper.reportMsgAction2(pushData.notifyId + "", 2, pushData.pushFrom, pushData.pushMessage, 0, "");
    }

    /**
     * Returns at once when a login was ever completed; otherwise the region decides between the
     * login push and the picture push.
     */
    public void showNotification2() {
        String logMsg = "LocalPicPushMgr :: showNotification() hasLogin = " + hasCompletedLogin();
        if (hasCompletedLogin()) {
            return;
        }
        if (isTargetRegion()) {
            if (UserSession.instance.isLoggedIn()) {
                //the user has logged in, so no need to do alarm
                cancelAlarm();
            } else {
                PrefsCache prefsCache = PrefsCache.getInstance(BloodEyeApplication.instance);
                // alarm task runs three times.
                if (prefsCache.localPushCountAr() >= 3) {
                    // Cancelling only stops future alarms; this run still builds and shows a push.
                    // At count 3 that is the day-3 push, and above 3 buildLoginPushInfo returns
                    // null and nothing is shown.
                    cancelAlarm();
                }
                PushNotificationData pushData = buildLoginPushInfo();
                if (pushData == null) {
                    return;
                }
                // show login push.
                Context context = BloodEyeApplication.instance;
                // The inner intent carries notification_id and noti_key_type 6 and travels to
                // NotificationClickBroadcastReceiver inside noticeIntent as value_intent.
                int notificationId = pushData.notifyId;
                Intent intent = new Intent();
                intent.putExtra("notification_id", notificationId);
                intent.putExtra("noti_key_type", 6);

                NotificationCompat.Builder builder;
                // On Android O and later a notification needs a channel; getReportCategory(6)
                // supplies its id, and older versions use the channel-less builder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String channelId = NotiShowConfig.getReportCategory(6);
                    builder = new NotificationCompat.Builder(context, channelId);
                } else {
                    builder = new NotificationCompat.Builder(context);
                }
                Intent noticeIntent = new Intent(BloodEyeApplication.instance, NotificationClickBroadcastReceiver.class);
                noticeIntent.setAction("com.app.notification.NotificationClickBroadcastReceiverAction");
                noticeIntent.putExtra("value_intent", intent);
                // The request code is the notification id (7000), so with FLAG_UPDATE_CURRENT a
                // later push with the same id reuses this PendingIntent and replaces its extras;
                // FLAG_IMMUTABLE keeps them fixed for the receiver.
                builder.setContentIntent(PendingIntent.getBroadcast(context, notificationId, noticeIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                builder.setDefaults(Notification.DEFAULT_SOUND);
                builder.setSmallIcon(R.drawable.notification_logo);
                builder.setAutoCancel(true);
                builder.setWhen(System.currentTimeMillis());
                // The builder is handed unbuilt, with pushData and type 6, to
                // NotificationHelper.buildStyledNotification; nothing in this method builds or
                // posts it.
                NotificationHelper.buildStyledNotification(context, builder, pushData, 6);
            }
        } else { //other region
            // buildPicPushInfo has no null return, so pushData is used without a check.
            PushNotificationData pushData = buildPicPushInfo();

            // Style 1 loads both images through showCommonBigPicNoti; style 2 uses the launcher
            // icon in both views and loads only the expanded image.
            int show = getShowStyle();
            if (show == 1) {
                //show big pic
                Context context = BloodEyeApplication.instance;
                showCommonBigPicNoti(context, pushData, 6);
            } else if (show == 2) {
                //show big text
                Context context = BloodEyeApplication.instance;
                int notificationId = pushData.notifyId;
                Intent intent = new Intent();
                intent.putExtra("notification_id", notificationId);
                intent.putExtra("noti_key_type", 6);

                NotificationCompat.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String channelId = NotiShowConfig.getReportCategory(6);
                    builder = new NotificationCompat.Builder(context, channelId);
                } else {
                    builder = new NotificationCompat.Builder(context);
                }
                Intent noticeIntent = new Intent(BloodEyeApplication.instance, NotificationClickBroadcastReceiver.class);
                noticeIntent.setAction("com.app.notification.NotificationClickBroadcastReceiverAction");
                noticeIntent.putExtra("value_intent", intent);
                builder.setContentIntent(PendingIntent.getBroadcast(context, notificationId, noticeIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                builder.setDefaults(Notification.DEFAULT_SOUND);
                builder.setSmallIcon(R.drawable.notification_logo);
                builder.setAutoCancel(true);
                builder.setWhen(System.currentTimeMillis());

                // flags is assigned after build, so FLAG_AUTO_CANCEL becomes the only flag even if
                // the builder had set others.
                Notification noti = builder.build();
                noti.flags = Notification.FLAG_AUTO_CANCEL;

                // Custom RemoteViews replace the builder's layout: contentView is the collapsed
                // view and bigContentView the expanded one, and both show the same text and
                // circular launcher icon.
                RemoteViews collapseView = new RemoteViews(BaseUtils.getCachedPackageName(), R.layout.notification_big_pic_text_collapse);
                noti.contentView = collapseView;
                // The time text is formatted once, so both views show the same value.
                String timeText = NotificationHelper.formatCurrentTime(context);
                collapseView.setTextViewText(com.facebook.R.id.time, timeText);
                collapseView.setTextViewText(com.facebook.R.id.title, pushData.title);
                collapseView.setTextViewText(com.facebook.R.id.content, pushData.content);
                collapseView.setImageViewBitmap(R.id.large_image, NotificationHelper.loadCircleResource(context, com.ralviria.recordlib.R.mipmap.ic_launcher));

                RemoteViews expandView = new RemoteViews(BaseUtils.getCachedPackageName(), R.layout.notification_big_pic_text_expand);
                noti.bigContentView = expandView;
                expandView.setTextViewText(com.facebook.R.id.time, timeText);
                expandView.setTextViewText(com.facebook.R.id.title, pushData.title);
                expandView.setTextViewText(com.facebook.R.id.content, pushData.content);
                expandView.setImageViewBitmap(R.id.large_image, NotificationHelper.loadCircleResource(context, com.ralviria.recordlib.R.mipmap.ic_launcher));

                // Nothing in this branch posts noti. It is handed to ExpandImageSimpleCallback
                // together with the expand view and the id.
                SupportHelper.loadImageSimple(pushData.expandImageUrl, new ExpandImageSimpleCallback(pushData, expandView, notificationId, noti));
            }
        }
    }

    /**
     * @return 1: show big pic; 2: show big text
     */
    private int getShowStyle() {
        // Splits devices into two groups by the last character of the device token: '0' through
        // '7' gives 1, any other character gives 2. For example, a token ending in '3' gets the
        // big picture, and one ending in '9' or 'c' gets big text.
        String androidID = SupportHelper.getDeviceToken(BloodEyeApplication.instance);
        // When concatAndIsEmpty returns true for the token, style 2 is returned before charAt is
        // reached.
        if (CommonStrings.concatAndIsEmpty("LocalPicPushMgr :: getShowStyle() androidID: ", androidID, androidID)) {
            return 2;
        }

        char end = androidID.charAt(androidID.length() - 1);
        if (end >= '0' && end <= '7') {
            return 1;
        }
        return 2;
    }

    /**
     * Builds a big-picture notification with separate collapsed and expanded layouts whose images
     * load asynchronously. style is used both as the noti_key_type extra and as the channel type,
     * so the caller's 6 drives both.
     */
    private void showCommonBigPicNoti(Context context, final PushNotificationData pushData, final int style) {
        int notificationId = pushData.notifyId;
        Intent intent = new Intent();
        intent.putExtra("notification_id", notificationId);
        intent.putExtra("noti_key_type", style);

        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = NotiShowConfig.getReportCategory(style);
            builder = new NotificationCompat.Builder(context, channelId);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        Intent noticeIntent = new Intent(BloodEyeApplication.instance, NotificationClickBroadcastReceiver.class);
        noticeIntent.setAction("com.app.notification.NotificationClickBroadcastReceiverAction");
        noticeIntent.putExtra("value_intent", intent);
        builder.setContentIntent(PendingIntent.getBroadcast(context, notificationId, noticeIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setSmallIcon(R.drawable.notification_logo);
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());

        // Built once, and the same Notification object is shared by both image callbacks below,
        // which fill its two views.
        final Notification noti = builder.build();

        noti.flags = Notification.FLAG_AUTO_CANCEL;

        final RemoteViews collapseView = new RemoteViews(BaseUtils.getCachedPackageName(), R.layout.notification_big_pic_collapse);
        noti.contentView = collapseView;

        final RemoteViews expandView = new RemoteViews(BaseUtils.getCachedPackageName(), R.layout.notification_big_pic_expand);
        noti.bigContentView = expandView;

        // one flag per image; the notification is sent once both images are loaded
        final boolean[] isLoadImageOk = new boolean[2];
        // The two images use different loaders, SupportHelper for the collapsed one and CommonsSDK
        // for the expanded one, so their callbacks can finish in either order.
        SupportHelper.loadImageSimple(pushData.collapseImageUrl,
                new CollapseImageCallback(pushData, collapseView, isLoadImageOk, notificationId, noti));

        CommonsSDK.loadImageWithListener(pushData.expandImageUrl,
                new ExpandImageCallback(pushData, expandView, isLoadImageOk, notificationId, noti));
    }

    /**
     * Arms the local push alarm. It does nothing when isCheezProduct returns true, and in either
     * region it returns early once a login has completed. Calling it again re-arms with the same
     * PendingIntent, so AlarmManager replaces the earlier alarm instead of adding a second one.
     */
    public void scheduleAlarm(Context context) {
        String logMsg = "LocalPicPushMgr :: activeApp() params: " +
                "hasPush = [" + PrefsCache.getInstance(BloodEyeApplication.instance).getBoolean("local_pic_push", false) + "] " +
                "hasLogin = [" + hasCompletedLogin() + "]";
        if (CommonsSDK.isCheezProduct()) {
            return;
        }

        if (isTargetRegion()) {
            // 1. check if the user has logined
            if (UserSession.instance.isLoggedIn()) {
                return;
            }
            if (hasCompletedLogin()) {
                return;
            }

            // The count rises once per call that passes these checks, not once per alarm delivery.
            // After three such calls it is 3 and later calls return here, and buildLoginPushInfo
            // reads the same value to pick the day.
            int pushCount = PrefsCache.getInstance(context).localPushCountAr();
            if (pushCount >= 3) {
                return;
            }

            pushCount = pushCount + 1;
            PrefsCache prefsCache = PrefsCache.getInstance(context);
            prefsCache.editor.putInt("local_push_count_ar", pushCount);
            prefsCache.put("local_push_count_ar", Integer.valueOf(pushCount));
            long startTime = System.currentTimeMillis();
            // The target is 20:00:00.000 today in the default time zone, moved to tomorrow when
            // already past. For example, a call at 21:15 gives 20:00 the next day, and a call at
            // 09:00 gives 20:00 today.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            final TimeZone timeZone = TimeZone.getDefault();
            calendar.setTimeZone(timeZone);
            calendar.set(Calendar.HOUR_OF_DAY, 20);
            calendar.set(Calendar.MINUTE, 00);
            calendar.set(Calendar.SECOND, 00);
            calendar.set(Calendar.MILLISECOND, 0);
            if (startTime > calendar.getTimeInMillis()) {
                calendar.add(Calendar.DATE, 1);
            }
            long triggerTime = calendar.getTimeInMillis();
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, LocalPicPushReceiver.class);
            intent.setAction("com.app.live.local_pic_push_receiver");
            PendingIntent sender = PendingIntent
                    .getBroadcast(context, 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // With RTC the alarm does not wake the device and is delivered once it is awake; it
            // repeats every INTERVAL_DAY from the first trigger until cancelAlarm removes it.
            am.setRepeating(AlarmManager.RTC, triggerTime, AlarmManager.INTERVAL_DAY, sender);

            String msg = "LocalPicPushMgr :: checkPushForAr() triggerTime:  " +
                    "[" + new Date(triggerTime).toString() + "]";
        } else { // for other region
            // 1. check if we have sent the local push
            if (PrefsCache.getInstance(BloodEyeApplication.instance).getBoolean("local_pic_push", false)) {
                return;
            }

            if (hasCompletedLogin()) {
                return;
            }

            PrefsCache prefsCache = PrefsCache.getInstance(context);
            prefsCache.editor.putBoolean("local_pic_push", true);
            prefsCache.put("local_pic_push", Boolean.valueOf(true));
            // The 20:30 time serves only as the cutoff that picks the day; the alarm uses the
            // calendar as changed afterwards. A call at 10:00 fires at 21:00 today, one at exactly
            // 20:30 also gives 21:00 today because the check is strictly greater, and one at 22:00
            // gives 14:00 tomorrow.
            long startTime = System.currentTimeMillis();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            final TimeZone timeZone = TimeZone.getDefault();
            calendar.setTimeZone(timeZone);
            calendar.set(Calendar.HOUR_OF_DAY, 20);
            calendar.set(Calendar.MINUTE, 30);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long triggerTime = calendar.getTimeInMillis();

            calendar.set(Calendar.HOUR_OF_DAY, 21);
            calendar.set(Calendar.MINUTE, 00);
            if (startTime > triggerTime) {
                calendar.add(Calendar.DATE, 1);
                calendar.set(Calendar.HOUR_OF_DAY, 14);
                calendar.set(Calendar.MINUTE, 00);
                calendar.set(Calendar.SECOND, 00);
                calendar.set(Calendar.MILLISECOND, 0);
            }
            triggerTime = calendar.getTimeInMillis();
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, LocalPicPushReceiver.class);
            intent.setAction("com.app.live.local_pic_push_receiver");
            PendingIntent sender = PendingIntent
                    .getBroadcast(context, 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // One-shot RTC alarm; it shares action and request code 0 with the Middle East alarm,
            // so cancelAlarm matches either.
            am.set(AlarmManager.RTC, triggerTime, sender);
            String msg = "LocalPicPushMgr :: activeApp() triggerTime:  " +
                    "[" + new Date(triggerTime).toString() + "]";
        }
    }

    /**
     * Cloud resource paths that buildPicPushInfo passes to buildCloudResUrl: collapse paths feed
     * the collapsed view and expand paths the expanded view.
     */
    private static final String COLLAPSE_BIG_PIC_URL_EN = "/liveglb/cloudres/android/Push2.png";
    private static final String COLLAPSE_BIG_PIC_URL_INDO = "/liveglb/cloudres/android/Push2.png";
    private static final String COLLAPSE_BIG_PIC_URL_TW = "/liveglb/cloudres/android/Push2.png";
    private static final String COLLAPSE_BIG_PIC_URL_VIET = "/liveglb/cloudres/android/Push2.png";
    private static final String EXPAND_BIG_PIC_URL_EN = "/liveglb/cloudres/android/Push1.webp";
    private static final String EXPAND_BIG_PIC_URL_INDO = "/liveglb/cloudres/android/Push1.webp";
    private static final String EXPAND_BIG_PIC_URL_TW = "/liveglb/cloudres/android/Push1.webp";
    private static final String EXPAND_BIG_PIC_URL_VIET = "/liveglb/cloudres/android/Push1.webp";

}
