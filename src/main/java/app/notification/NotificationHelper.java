/*
 * Builds and shows the app's push and chat notifications. For pushes, buildStyledNotification puts
 * default and fold-line RemoteViews on a built Notification, and loadStyleImages starts loading
 * each image the layout type needs. Every loader callback sets its flag in one shared
 * ImageLoadState and calls isReadyToShow, and the callback that completes the set calls
 * postNotification. postNotification, showNotification and notifyDirect all skip showing while
 * isRecentlyUpgraded holds, and they share the lazily created static notificationManager. The
 * bitmap helpers crop images to circles or rounded squares, and getSharedPicUri turns a cached
 * image into a URI granted to the system UI for use in RemoteViews.
 */
package app.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.core.LetterServiceHolder;
import app.api.UserSession;
import app.stats2.BannerStats;
import app.util.ThreadHandlers;
import app.net.callback.BaseUtils;
import app.net.callback.ScreenUtils2;
import app.share.ImageSize;
import app.share.LiveUtils;
import app.share.LoadFailure;
import app.share.ShareSwitches;
import app.share.SupportHelper;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.log2.CommonStrings;
import app.push.report.FcmReportManager;
import app.analytics3.PushLogger;

import com.app.BloodEyeApplication;
import com.app.letter.view.chat.LetterChatAct;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.notification.NotiShowConfig;
import com.joyinme.cheezlive.R;
import com.torrovex.push.common.bean.PushMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class NotificationHelper {

    /**
     * Created on first use by postNotification, showNotification or notifyDirect, then reused by
     * all three.
     */
    public static NotificationManager notificationManager;




    /**
     * Returns a content URI for the cached copy of the image at camUrl, or null when no usable
     * file exists. A file lying under the internal cache dir is first copied, under the same name,
     * into the external "fresco_cache" dir. Files elsewhere are used in place. The returned URI is
     * set on RemoteViews, which the system UI reads.
     */
    public static Uri getSharedPicUri(String camUrl) {

        File fileDir = BloodEyeApplication.instance.getExternalFilesDir("fresco_cache");
        File cacheDir = BloodEyeApplication.instance.getCacheDir();
        // Checked before any file work, so an empty URL or unavailable storage returns null
        // without touching the cache.
        if (TextUtils.isEmpty(camUrl) || cacheDir == null || fileDir == null)
            return null;
        // The cached file for the URL comes from SupportHelper. A missing, non-regular or
        // zero-length file returns null.
        File targetFile = SupportHelper.getCachedFile(camUrl);
        if (targetFile == null || !targetFile.exists() || !targetFile.isFile() || targetFile.length() <= 0)
            return null;
        // The copy keeps the source file name, so repeated calls for the same URL reuse and
        // overwrite one target file.
        String targetFilePath = fileDir.getAbsolutePath().concat(File.separator).concat(targetFile.getName());

        // This is a plain substring test on absolute paths: any file whose path contains the
        // internal cache path is copied.
        if (targetFile.getAbsolutePath().contains(BloodEyeApplication.instance.getCacheDir().getAbsolutePath())) {
            String srcPath = targetFile.getAbsolutePath();
            String dstPath = targetFilePath;
            // Skips the copy when source and target name the same path, ignoring case.
            if (!TextUtils.isEmpty(srcPath) && !TextUtils.isEmpty(dstPath) && !srcPath.equalsIgnoreCase(dstPath)) {
                File srcFile = new File(srcPath);
                if (srcFile.exists() && srcFile.isFile()) {// 查询本地存在,否则跳过
                    File dstFile = new File(dstPath);
                    if (!dstFile.isDirectory()) {
                        try {
                            // FileOutputStream truncates an existing target, so a stale copy is
                            // replaced by the current cached bytes.
                            if (dstFile.exists() || dstFile.createNewFile()) {

                                // Copies in 1 KB chunks until read returns -1. Both streams are
                                // closed by try-with-resources even when a write fails.
                                byte[] data = new byte[1024];
                                try (InputStream in = new FileInputStream(srcFile);
                                     OutputStream out = new FileOutputStream(dstFile)) {
                                    int length;
                                    while ((length = in.read(data)) > 0) {
                                        out.write(data, 0, length);
                                    }
                                }
                            }
                        } catch (FileNotFoundException e) {
                            // Copy errors are only printed. The existence check below then decides
                            // the result, so an earlier copy may still be returned, or null if
                            // there is none.
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            // Files outside the internal cache are shared from where they already are.
            targetFilePath = targetFile.getAbsolutePath();
        }
        File localFile = new File(targetFilePath);

        CommonStrings.newBuilderThree("LocalPicPushMgr :: onLoadingComplete() :  url = ", camUrl, " targetFile = [").append(localFile.getAbsolutePath()).append("] size = [").append(localFile.length()).append("]").toString();
        // Only a non-empty regular file yields a URI. A zero-length target left by a failed copy
        // returns null.
        if (localFile.exists() && localFile.isFile() && localFile.length() > 0) {
            Uri uri = LiveUtils.getFileUri(localFile);
            // Grants read and write on the URI to the system UI package, which renders the
            // notification's RemoteViews.
            BloodEyeApplication.instance.grantUriPermission("com.android.systemui", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            return uri;
        }
        return null;
    }

    /**
     * Returns a min×min ARGB_8888 bitmap with 12-pixel rounded corners, or null for null input.
     * The rounded rectangle is drawn as a mask, and SRC_IN keeps only the source pixels inside it.
     * The source is drawn unscaled at 0,0, so a 200×120 image keeps only its left 120×120 square.
     */
    public static Bitmap roundCorners(Bitmap bitmap) {
        if (bitmap == null) {
            return bitmap;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int min = Math.min(width, height);
        Bitmap withCorners = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(withCorners);
        RectF r = new RectF(0, 0, min, min);
        canvas.drawRoundRect(r, 12, 12, paint);
        // Must come after the mask is drawn, because SRC_IN composites the source against pixels
        // already on the canvas.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmap, 0, 0, paint);
        return withCorners;
    }

    /**
     * Returns s.toString() when s is non-null and its text is non-empty, otherwise null. For
     * example, "" gives null and the integer 0 gives "0".
     */
    public static String toNonEmptyString(Object s) {
        return (s != null && !TextUtils.isEmpty(s.toString()))
                ? s.toString()
                : null;
    }

    /**
     * Builds the notification from b and attaches a broadcast PendingIntent as its deleteIntent,
     * which fires when the user dismisses it. The request code is entry.notificationId. With
     * FLAG_UPDATE_CURRENT, a later call for the same id and an equal intent updates the extras of
     * the existing PendingIntent instead of creating a new one. FLAG_IMMUTABLE states the
     * mutability that recent Android versions require.
     */
    public static Notification attachDeleteIntent(NotificationCompat.Builder b,
                                                  NotificationCache.NotificationEntry entry,
                                                  Intent deleteIntent) {
        Notification n = b.build();

        int deletePendingFlags =
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

        n.deleteIntent = PendingIntent.getBroadcast(
                BloodEyeApplication.instance,
                entry.notificationId,
                deleteIntent,
                deletePendingFlags
        );
        // This is a plain assignment, so it replaces any flags the builder set and leaves only
        // auto-cancel.
        n.flags = Notification.FLAG_AUTO_CANCEL;
        return n;
    }

    /**
     * Tells whether the app was upgraded less than 300 seconds ago, reading getUpgradeTime in the
     * same seconds unit as the timestamp below. It is always false while ShareSwitches.enabled is
     * set. Example: upgrade time 1000 and now 1200 gives 1300 > 1200, so true. At now 1300 it is
     * false.
     */
    public static boolean isRecentlyUpgraded() {

        if (ShareSwitches.enabled) {
            return false;
        }

        CommonStrings.newBuilder("createNotify  BloodEyeApplication.instance.getUpgradeTime() = ")
                .append(BloodEyeApplication.instance.getUpgradeTime())
                .append(" System.currentTimeMillis() = ")
                .append(System.currentTimeMillis())
                .toString();

        long upgradeTime = BloodEyeApplication.instance.getUpgradeTime() + 300;

        long tiemStamp = System.currentTimeMillis() / 1000;
        return upgradeTime > tiemStamp;
    }

    @TargetApi(26)
    public static void createChannel(String id, String name, int importance, Context context) {
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        //创建渠道
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    //获取通知类型
    public static int getLayoutType(PushNotificationData data) {
        // Maps push data to a layout code by priority. pushType 2 gives 4 regardless of images.
        // Otherwise a non-empty imageUrl gives 3, then both expand and collapse URLs give 2, and
        // otherwise hasFoldLine picks 1 or 0. Example: imageUrl empty with both expand and
        // collapse set gives 2, but only expandImageUrl set falls through to 1 or 0.
        if(data.pushType == 2) {
            return 4;
        }

        if (!TextUtils.isEmpty(data.imageUrl)) {
            return 3;
        } else if (!TextUtils.isEmpty(data.expandImageUrl) && !TextUtils.isEmpty(data.collapseImageUrl)) {
            return 2;
        } else {
            return data.hasFoldLine ? 1 : 0;
        }
    }

    /**
     * Shows the notification on the IO thread and records it, and does nothing for a null
     * notification or data. After notify, the id is stored in NotificationCache with the type and
     * message id. An ad report is sent when reportFlag is 1, event kewl_150001 is flushed, and
     * action 5 goes to the push source.
     */
    public static void postNotification(final Notification notification, PushNotificationData data, final int type){
        if (notification == null || data == null) {
            return;
        }
        ThreadHandlers.postIo(new Runnable() {
            @Override
            public void run() {
                boolean isUpgrade = isRecentlyUpgraded();
                int notificationId = data.notifyId;
                String sendId = data.senderId;
                String notifiKey = data.notifyKey;
                int pushType = data.pushType;
                // Inside the post-upgrade window the notification is not shown. Action 6 with
                // error type 9 is reported when a push message is attached.
                if (isUpgrade) {
                    if (data != null) {
                        PushMessage pushMessage = data.pushMessage;
                        if (pushMessage != null) {
                            reportMsgAction2(pushMessage.getParam("pushid"), 6, pushMessage.getType(), pushMessage, 9, "刚升级五分钟内不允许弹通知");
                        }
                    }
                    return;
                }
                if (notificationManager == null) {
                    notificationManager = (NotificationManager) BloodEyeApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
                }
                // Uses data.notifyId, so posting again with the same id replaces the shown
                // notification rather than adding a second one.
                notificationManager.notify(notificationId, notification);

                PushLogger.getInstance().log("save");
                // The two source-key columns are stored as empty strings for pushes, unlike
                // showNotification, which fills them.
                NotificationCache.getInstance().add(type, data.msgId, notificationId, sendId, "", "", data.extraData);

                if(data.reportFlag == 1) {
                    BannerStats.reportAd(data.content, data.content, data.notifyKey, data.largeImageUrl, data.pushType, data.notifyKey, 1);
                }
                String pform = "";
                // pushFrom 5 and 4 get source labels, and any other value reports an empty pform.
                if(data.pushFrom == 5) { //fcm
                    pform = "fcm";
                } else if(data.pushFrom == 4) { //getui
                    pform = "getui";
                }

                ReportEvent report = new KewlReport("kewl_150001");
                report.putSanitizedString("notifyid", notifiKey == null ? "" : notifiKey);
                report.params.put("pushtype", pushType);
                report.putSanitizedString("wenan", data.content == null ? "" : data.content);
                String userId = UserSession.instance.getUserId();
                report.putSanitizedString("userid2", userId == null ? "" : userId);
                // Sends "no" when the sender id is null or empty.
                report.putSanitizedString("f_userid", TextUtils.isEmpty(data.senderId) ? "no" : data.senderId == null ? "" : data.senderId);
                report.putSanitizedString("pform", pform);
                report.flush();
                // Action 5 is routed by pushFrom inside reportMsgAction2.
                reportMsgAction2(notifiKey, 5, data.pushFrom, data.pushMessage, 0, "");
            }
        });
    }

    /**
     * Builds the my_notifcation layout with title, content, current time and the circular launcher
     * icon as the small image. Returns null when context is null. An empty sender name or content
     * becomes "".
     */
    public static RemoteViews createCustomViews(Context context, String senderName, String content) {
        if (context == null) {
            return null;
        }
        senderName = TextUtils.isEmpty(senderName) ? "" : senderName;
        content = TextUtils.isEmpty(content) ? "" : content;
        RemoteViews customViews = new RemoteViews(BaseUtils.getCachedPackageName(), R.layout.my_notifcation);
        customViews.setViewVisibility(R.id.notifi_large_image, View.VISIBLE);

        customViews.setImageViewBitmap(R.id.notifi_small_image, loadCircleResource(context, com.ralviria.recordlib.R.mipmap.ic_launcher));
        customViews.setTextViewText(R.id.notifi_title, senderName);
        customViews.setTextViewText(R.id.notifi_content, content);
        String currentTime = formatCurrentTime(context);
        customViews.setTextViewText(R.id.notifi_time, currentTime);
        return customViews;
    }

    /**
     * Reports a push action on the IO thread to the handler for its source. pushFrom 4 goes to the
     * letter service with a fixed 100 argument, and 5 goes to FcmReportManager. Any other value is
     * dropped without a report.
     */
    public static void reportMsgAction2(final String pushId, final int action, final int pushFrom, final PushMessage pushMessage, final int errorType, final String errorDetail) {
        String params = "NotificationCommon :: reportMsgAction() params: pushId = [" + pushId + "], action = [" + action + "], pushFrom = [" + pushFrom + "], pushMessage = [" + pushMessage + "]";
        ThreadHandlers.postIo(new Runnable() {
            @Override
            public void run() {
                if (pushFrom == 4) {
                    LetterServiceHolder.service.onMessage(action, pushMessage, 100, errorType, errorDetail);
                } else if(pushFrom == 5) {
                    FcmReportManager.FcmReportManagerHolder.INSTANCE.reportAction(action, pushMessage, errorType, errorDetail);
                }
            }
        });
    }

    /**
     * Formats the current time as hours and minutes with an am/pm marker. The marker comes first
     * ("ah:mm") when the configured language code ends with "zh", and last ("h:mm a") otherwise.
     * SimpleDateFormat without a locale takes the marker text from the default locale, so 15:05
     * gives "3:05 PM" in an English default locale.
     */
    public static String formatCurrentTime(Context context) {
        boolean zh = context.getResources().getConfiguration()
                .locale
                .getLanguage()
                .endsWith("zh");
        long time = System.currentTimeMillis();
        DateFormat dateFormat = new SimpleDateFormat(zh ? "ah:mm" : "h:mm a");
        return dateFormat.format(System.currentTimeMillis());
    }

    /**
     * Crops to a circle of diameter min(width, height) inside a new square ARGB_8888 bitmap, or
     * returns null for null input. r = min/2 serves as both center and radius. Example: 120×80
     * gives an 80×80 result with a 40-pixel circle at (40,40), showing the left 80 columns of the
     * source.
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return bitmap;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int min = Math.min(width, height);
        Bitmap withCorners = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(withCorners);
        int r = min / 2;
        canvas.drawCircle(r, r, r, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return withCorners;
    }


    /**
     * Decodes the resource and crops it to a circle the same way toCircleBitmap does. Returns null
     * when the resource cannot be decoded to a bitmap.
     */
    public static Bitmap loadCircleResource(Context context, int resId) {

        Bitmap output = BitmapFactory.decodeResource(context.getResources(), resId);
        if (output == null) {
            return output;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int width = output.getWidth();
        int height = output.getHeight();
        int min = Math.min(width, height);
        Bitmap withCorners = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(withCorners);
        int r = min / 2;

        canvas.drawCircle(r, r, r, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(output, 0, 0, paint);
        return withCorners;
    }


    /**
     * Parses value.toString() as an int, returning -1 for null, empty or non-numeric text. For
     * example, "42" gives 42 and "4x" gives -1. A parsed "-1" and a failure give the same result.
     */
    public static int parseIntSafe(Object value) {

        if (value == null || TextUtils.isEmpty(value.toString())) {
            return -1;
        }
        try {
            return Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return -1;
    }


    /**
     * Completion flags for one notification, one per image slot, written by the load callbacks and
     * checked after each write. loadStyleImages creates one instance per call and shares it among
     * all of that notification's listeners and callbacks.
     */
    public static class ImageLoadState {
        public boolean largeImageDone;
        public boolean smallImageDone;
        public boolean rightImageDone;
        public boolean expandImageDone;
        public boolean collapseImageDone;
        public boolean bigImageDone;
        public boolean pendingFlag;

        /**
         * True when every slot the layout waits on is done. Layout 4 depends only on pendingFlag.
         * Layout 3 needs large, small, right and big; layout 2 needs collapse and expand; layouts
         * 1 and 0 need large, small and right. Any other code is never ready.
         */
        public boolean isReadyToShow(PushNotificationData data) {
            switch (getLayoutType(data)) {
                case 4:
                    return pendingFlag;
                case 3:
                    return largeImageDone && smallImageDone && rightImageDone && bigImageDone;

                case 2:
                    return collapseImageDone && expandImageDone;
                case 1:
                case 0:
                    return largeImageDone && smallImageDone && rightImageDone;
                default:
                    return false;
            }
        }
    }

    /**
     * Plain holder of a push's ids, texts, routing values and image URLs. getLayoutType reads
     * pushType, the URL fields and hasFoldLine to pick the layout.
     */
    public static class PushNotificationData {

        // 基础信息
        public int notifyId;
        public String senderId;
        public String notifyKey;
        public String title;
        public String content;
        public String extraData;
        public String msgId;
        public int pushType;
        public int reportFlag;
        public int pushFrom;
        public PushMessage pushMessage;

        // 图片地址
        public String smallImageUrl;
        public String largeImageUrl;
        public String rightImageUrl;
        public String imageUrl;
        public String expandImageUrl;
        public String collapseImageUrl;
        public boolean hasFoldLine;
    }


    /**
     * Shows a chat notification unless the app was upgraded within the last 300 seconds. It
     * records the notification in NotificationCache under the entry's tag, id and uid plus
     * sourceKey, then flushes a kewl_pmessage_barsh report.
     */
    public static void showNotification(Context context, Notification notification, NotificationCache.NotificationEntry entry, int type, String sourceKey, int imChatType) {
        boolean upgrade = NotificationHelper.isRecentlyUpgraded();
        if(upgrade) return;
        if (NotificationHelper.notificationManager == null) {
            NotificationHelper.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        NotificationHelper.notificationManager.notify(entry.notificationId, notification);
        NotificationCache.getInstance().add(type, entry.tag, entry.notificationId, entry.uid, entry.sourceKey, sourceKey, "");
        // type1 is 0 for type 1, is 1 or 2 for type 2 depending on the inbox bar type, and stays 0
        // for any other type.
        int type1 = 0;
        switch (type) {
            case 1:
                type1 = 0;
                break;
            case 2:
                type1 = NotiShowConfig.getInboxBarType() == 0 ? 1 : 2;
                break;
        }
        ReportEvent report = new KewlReport("kewl_pmessage_barsh");
        report.params.put("kid", LetterChatAct.getMsgTypeCode(type, entry.uid, imChatType));
        report.params.put("type1", type1);
        report.putSanitizedString("uid", entry.uid == null ? "" : entry.uid);
        String userId = UserSession.instance.getUserId();
        report.putSanitizedString("userid2", userId == null ? "" : userId);
        report.putSanitizedString("act", "1");
        report.flush();
    }

    /**
     * Shows the notification under notificationId with only the upgrade-window check. Unlike
     * postNotification, it neither caches nor reports, and it runs on the calling thread.
     */
    public static void notifyDirect(int notificationId, Notification notification, PushNotificationData data) {
        if(isRecentlyUpgraded()){
            return;
        }
        if (notificationManager == null) {
            notificationManager = (NotificationManager) BloodEyeApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Builds the notification from mBuilder, then replaces its views with the default and
     * fold-line layouts filled with title, content and time. It hands both layouts to
     * loadStyleImages, which posts the notification once its images are ready. Does nothing if
     * context, builder or data is null.
     */
    public static void buildStyledNotification(
            Context context,
            NotificationCompat.Builder mBuilder,
            PushNotificationData data,
            int type
    ) {
        if (context == null || mBuilder == null || data == null) {
            return;
        }

        String title = TextUtils.isEmpty(data.title) ? "" : data.title;
        String content = TextUtils.isEmpty(data.content) ? "" : data.content;
        String formatCurrentTime = formatCurrentTime(context);

        // Built before the views are set, so the RemoteViews assigned below belong to this
        // instance and would be lost if mBuilder were built again.
        Notification notification = mBuilder.build();

        // 普通布局
        RemoteViews commonRemoteViews = new RemoteViews(
                BaseUtils.getCachedPackageName(),
                R.layout.notification_style_default
        );
        notification.contentView = commonRemoteViews;

        commonRemoteViews.setTextViewText(com.facebook.R.id.time, formatCurrentTime);
        commonRemoteViews.setTextViewText(com.facebook.R.id.title, title);
        commonRemoteViews.setTextViewText(com.facebook.R.id.content, content);

        // 折叠布局
        RemoteViews bigContentRemoteViews = new RemoteViews(
                BaseUtils.getCachedPackageName(),
                R.layout.notification_style_fold_line
        );
        notification.bigContentView = bigContentRemoteViews;

        bigContentRemoteViews.setTextViewText(com.facebook.R.id.time, formatCurrentTime);
        bigContentRemoteViews.setTextViewText(com.facebook.R.id.title, title);
        bigContentRemoteViews.setTextViewText(com.facebook.R.id.content, content);

        loadStyleImages(
                context,
                notification,
                bigContentRemoteViews,
                commonRemoteViews,
                data,
                type
        );
    }

    /**
     * 加载通知所需要的图片
     */
    public static void loadStyleImages(
            final Context context,
            final Notification notification,
            final RemoteViews bigContentRemoteViews,  // 大布局
            final RemoteViews commonRemoteViews,      // 小布局
            final PushNotificationData data,
            final int type
    ) {
        // Starts every image load the layout needs, using one fresh ImageLoadState. Each callback
        // updates its views, sets its flag and posts when isReadyToShow turns true. Returns early
        // when context, notification or data is null, or when both views are null.
        if (context == null
                || notification == null
                || (commonRemoteViews == null && bigContentRemoteViews == null)
                || data == null) {
            return;
        }

        // A new state per call keeps the flags of concurrently built notifications apart.
        final ImageLoadState state = new ImageLoadState();
        int layoutType = getLayoutType(data);

        // Layout 2 loads only the collapse and expand images. Layout 3 loads the big image and
        // then falls through to the small, large and right images. Codes 0, 1, 4 and any other
        // load only those three.
        switch (layoutType) {
            case 2:
                // The collapse image goes into image_collapse of the default layout. Its URI comes
                // from getSharedPicUri for the URL, not from localFile, and the flag is set only
                // when that URI is non-null.
                SupportHelper.loadImageSimple(data.collapseImageUrl, new ImageUtils.FileLoadCallback() {
                    @Override
                    public void onFileLoaded(String url, Bitmap loadedImage, File localFile) {
                        Uri collapseImgUri = NotificationHelper.getSharedPicUri(data.collapseImageUrl);
                        if (collapseImgUri != null) {
                            if (commonRemoteViews != null) {
                                commonRemoteViews.setImageViewUri(R.id.image_collapse, collapseImgUri);
                            }
                            state.collapseImageDone = true;
                            if (state.isReadyToShow(data)) {
                                postNotification(notification, data, type);
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(String url, LoadFailure failure) {
                        // On failure, action 6 with error type 17 and the URL is reported, and no
                        // flag is set here.
                        PushMessage pushMessage = data.pushMessage;
                        if (pushMessage != null) {
                            reportMsgAction2(
                                    pushMessage.getParam("pushid"),
                                    6,
                                    pushMessage.getType(),
                                    pushMessage,
                                    17,
                                    CommonStrings.newBuilder("下载collapseImg失败；ImgUrl =")
                                            .append(data.collapseImageUrl)
                                            .toString()
                            );
                        }
                    }
                });
                // The expand image goes into image_expand of the fold-line layout through a
                // different loader. Failures report error type 18.
                CommonsSDK.loadImageWithListener(data.expandImageUrl, new ImageUtils.FileLoadCallback() {
                    @Override
                    public void onFileLoaded(String url, Bitmap loadedImage, File localFile) {
                        Uri imgUri = NotificationHelper.getSharedPicUri(data.expandImageUrl);
                        if (imgUri != null) {
                            if (bigContentRemoteViews != null) {
                                bigContentRemoteViews.setImageViewUri(R.id.image_expand, imgUri);
                            }
                            state.expandImageDone = true;
                            if (state.isReadyToShow(data)) {
                                postNotification(notification, data, type);
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(String url, LoadFailure failure) {
                        PushMessage pushMessage = data.pushMessage;
                        if (pushMessage != null) {
                            reportMsgAction2(
                                    pushMessage.getParam("pushid"),
                                    6,
                                    pushMessage.getType(),
                                    pushMessage,
                                    18,
                                    CommonStrings.newBuilder("下载expandImg失败；ImgUrl =")
                                            .append(data.expandImageUrl)
                                            .toString()
                            );
                        }
                    }
                });
                break;
            case 3:

                // The layout-3 big image also goes into image_expand of the fold-line layout and
                // sets bigImageDone. Failures report error type 19.
                SupportHelper.loadImageSimple(data.imageUrl, new ImageUtils.FileLoadCallback() {
                    @Override
                    public void onFileLoaded(String url, Bitmap loadedImage, File localFile) {
                        Uri bigImgUri = NotificationHelper.getSharedPicUri(data.imageUrl);
                        if (bigImgUri != null) {
                            if (bigContentRemoteViews != null) {
                                bigContentRemoteViews.setImageViewUri(R.id.image_expand, bigImgUri);
                            }
                            state.bigImageDone = true;
                            if (state.isReadyToShow(data)) {
                                postNotification(notification, data, type);
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(String url, LoadFailure failure) {
                        PushMessage pushMessage = data.pushMessage;
                        if (pushMessage != null) {
                            reportMsgAction2(
                                    pushMessage.getParam("pushid"),
                                    6,
                                    pushMessage.getType(),
                                    pushMessage,
                                    19,
                                    CommonStrings.newBuilder("下载largeImg失败；ImgUrl =")
                                            .append(data.imageUrl)
                                            .toString()
                            );
                        }
                    }
                });
                // no break
            case 0:
            case 1:
            default:
                // Without a small image URL, the slot is hidden in both layouts and marked done at
                // once. Example: layout 0 with all three URLs empty marks small, large and right
                // synchronously, and only the check after right posts.
                if (TextUtils.isEmpty(data.smallImageUrl)) {
                    if (commonRemoteViews != null) {
                        commonRemoteViews.setViewVisibility(R.id.small_image, View.GONE);
                    }
                    if (bigContentRemoteViews != null) {
                        bigContentRemoteViews.setViewVisibility(R.id.small_image, View.GONE);
                    }
                    state.smallImageDone = true;
                    if (state.isReadyToShow(data)) {
                        postNotification(notification, data, type);
                    }
                } else {
                    // Requests a 50 dp square target. The listener receives the fold-line layout
                    // as views and the default layout as views1.
                    int imageSize = ScreenUtils2.dpToPx(context, 50.0F);
                    SupportHelper.loadImageWithTarget(
                            data.smallImageUrl,
                            new ImageSize(imageSize, imageSize),
                            true,
                            true,
                            new SmallImageLoadListener(bigContentRemoteViews, commonRemoteViews, state, data, notification, type)
                    );
                }

                // Without a large image URL, both layouts show the circular launcher icon in its
                // place.
                if (TextUtils.isEmpty(data.largeImageUrl)) {
                    if (bigContentRemoteViews != null) {
                        bigContentRemoteViews.setImageViewBitmap(
                                R.id.large_image,
                                loadCircleResource(context, com.ralviria.recordlib.R.mipmap.ic_launcher)
                        );
                    }
                    if (commonRemoteViews != null) {
                        commonRemoteViews.setImageViewBitmap(
                                R.id.large_image,
                                loadCircleResource(context, com.ralviria.recordlib.R.mipmap.ic_launcher)
                        );
                    }
                    state.largeImageDone = true;
                    if (state.isReadyToShow(data)) {
                        postNotification(notification, data, type);
                    }
                } else {
                    int imageSize = ScreenUtils2.dpToPx(context, 50.0F);
                    SupportHelper.loadImageWithTarget(
                            data.largeImageUrl,
                            new ImageSize(imageSize, imageSize),
                            true,
                            true,
                            new LargeImageLoadListener(bigContentRemoteViews, commonRemoteViews, state, data, notification, type, context)
                    );
                }

                // Without a right image URL, right_img is hidden in both layouts and the slot
                // counts as done.
                if (TextUtils.isEmpty(data.rightImageUrl)) {
                    if (commonRemoteViews != null) {
                        commonRemoteViews.setViewVisibility(R.id.right_img, View.GONE);
                    }
                    if (bigContentRemoteViews != null) {
                        bigContentRemoteViews.setViewVisibility(R.id.right_img, View.GONE);
                    }
                    state.rightImageDone = true;
                    if (state.isReadyToShow(data)) {
                        postNotification(notification, data, type);
                    }
                } else {
                    int imageSize = ScreenUtils2.dpToPx(context, 50.0F);
                    SupportHelper.loadImageWithTarget(
                            data.rightImageUrl,
                            new ImageSize(imageSize, imageSize),
                            true,
                            true,
                            new RightImageLoadListener(bigContentRemoteViews, commonRemoteViews, state, data, notification, type)
                    );
                }
                break;
        }
    }

}
