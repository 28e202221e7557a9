package app.share;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import app.context.AppState;
import app.image.AppUtils;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.live.utils.CommonsSDK;
import com.torrovex.tasksystem.banner.BannerItemData;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Helpers shared by sharing, recording and live screens: installed apps, file URIs for other apps,
 * recorder settings from the remote config, network quality, CPU facts, bitmap blur and scaling,
 * the server clock and share reports.
 */
public class LiveUtils {
    /** Server time in milliseconds at the last sync (see {@link #startTimer(long)}). */
    public static long serverTimeMillis;
    /** Local time in milliseconds when {@link #serverTimeMillis} was taken. */
    public static long localTimeMillis;

    public static boolean isAppInstalled(String packageName) {
        try {
            AppState.application.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }

    /** A content URI of the app's file provider, so that another app may read the file. */
    public static Uri getFileUri(File file) {
        return FileProvider.getUriForFile(AppState.application, AppState.application.getPackageName() + ".provider", file);
    }

    public static Uri getFileUri(String path) {
        return getFileUri(new File(path));
    }

    /** Quality level of short-video recording. */
    public static int getShortRecLevel() {
        return AppUtils.getRemoteConfigInt("recorder", "short_rec_level", 1);
    }

    /** Short-video bit rate in kbps. */
    public static int getShortRecVbr() {
        return AppUtils.getRemoteConfigInt("recorder", "short_rec_vbr", 1000);
    }

    /** Short-video frame rate. */
    public static int getShortRecVfr() {
        return AppUtils.getRemoteConfigInt("recorder", "short_rec_vfr", 24);
    }

    /** Short-video key frame interval in seconds. */
    public static int getShortRecVki() {
        return AppUtils.getRemoteConfigInt("recorder", "short_rec_vki", 2);
    }

    /** Short-video audio bit rate in kbps. */
    public static int getShortRecAbr() {
        return AppUtils.getRemoteConfigInt("recorder", "short_rec_abr", 64);
    }

    /** Camera beauty filter type; 3 is the GPU bilateral filter tuned by the rec_beauty_* values. */
    public static int getRecBeautyType() {
        return AppUtils.getRemoteConfigInt("recorder", "rec_beauty_type", 3);
    }

    /** Wifi or a fast mobile network. */
    public static boolean isGoodNetwork() {
        int type = CommonsSDK.getNetworkType();
        return type == 1 || type == 4;
    }

    /** 64 when the device runs a 64-bit ABI, else 32. */
    public static int getArchBit() {
        return Build.SUPPORTED_64_BIT_ABIS.length > 0 ? 64 : 32;
    }

    /** CPU family of the primary ABI: 0 unknown, 1 ARM, 2 X86, 3 MIPS, 4 ARM64, 5 X86_64, 6 MIPS64. */
    public static int getCpuFamilyId() {
        String abi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        if (abi.startsWith("arm64")) {
            return 4;
        } else if (abi.startsWith("arm")) {
            return 1;
        } else if (abi.equals("x86_64")) {
            return 5;
        } else if (abi.equals("x86")) {
            return 2;
        } else if (abi.equals("mips64")) {
            return 6;
        } else if (abi.equals("mips")) {
            return 3;
        }
        return 0;
    }

    /** Native crash dumps are collected. */
    public static boolean isDumperEnabled() {
        return true;
    }

    /** Native crashes are also reported to the analytics channel. */
    public static boolean isInfocEnabled() {
        return true;
    }

    /** Syncs the server clock: serverTime is in seconds. */
    public static void startTimer(long serverTime) {
        serverTimeMillis = serverTime * 1000L;
        localTimeMillis = System.currentTimeMillis();
    }

    /** "mm:ss" (or "h:mm:ss") of a duration in milliseconds. */
    public static String formatDuration(long durationMs) {
        long sec = Math.max(0L, durationMs / 1000L);
        if (sec >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60);
        }
        return String.format(Locale.US, "%02d:%02d", sec / 60, sec % 60);
    }

    /** Time of day for a timestamp (ms) of today, else its date. */
    public static String formatRelativeDate(long timeMillis) {
        Date date = new Date(timeMillis);
        long dayMs = 86400000L;
        long offset = TimeZone.getDefault().getOffset(timeMillis);
        boolean today = (timeMillis + offset) / dayMs == (System.currentTimeMillis() + offset) / dayMs;
        return (today ? DateFormat.getTimeInstance(DateFormat.SHORT) : DateFormat.getDateInstance(DateFormat.SHORT)).format(date);
    }

    /** A strongly blurred copy, as used for frosted backgrounds. */
    public static Bitmap blurBitmap(Bitmap in) {
        if (in == null) {
            return null;
        }
        float scale = Math.min(1f, 100f / Math.max(1, Math.max(in.getWidth(), in.getHeight())));
        return stackBlur(scaleBitmap(in, scale, scale), 8, true);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scaleX, float scaleY) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Box blur of the given radius, run twice horizontally and vertically. canReuse lets the blur
     * write into the source bitmap when it is mutable.
     */
    public static Bitmap stackBlur(Bitmap source, int radius, boolean canReuse) {
        if (source == null || radius < 1) {
            return source;
        }
        Bitmap bitmap = canReuse && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[pix.length];
        for (int pass = 0; pass < 2; pass++) {
            blurLine(pix, tmp, w, h, radius, true);
            blurLine(tmp, pix, w, h, radius, false);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void blurLine(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = in[horizontal ? l * w + k : k * w + l];
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                out[horizontal ? l * w + i : i * w + l] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    /** The banner an operation feed item stands for. */
    public static BannerItemData toBannerItem(FeedBO bo) {
        BannerItemData item = new BannerItemData();
        if (bo != null) {
            item.id = bo.feedId;
            item.title = bo.title;
            item.img = bo.thumbUrl;
            item.url = bo.shareUrl;
        }
        return item;
    }

    /** Reports one share of a live or replay to the analytics channel (event kewl_share). */
    public static void reportLiveEvent(int platformId, int ownerType, int shareFrom, String vid, String ownerId, int status, long watchNumber, int vidType, String extra) {
        ReportEvent event = HiveReport.createHiveReportQuiet("kewl_share");
        event.values.put("platform", platformId);
        event.values.put("owner_type", ownerType);
        event.values.put("source", shareFrom);
        event.putSanitizedString("vid", vid != null ? vid : "");
        event.putSanitizedString("userid2", ownerId != null ? ownerId : "");
        event.values.put("status", status);
        event.values.put("watch_num", watchNumber);
        event.values.put("vid_type", vidType);
        event.putSanitizedString("extra", extra != null ? extra : "");
        event.flush();
    }
}
