/*
 * Static helpers for sharing: creating the configured ShareProvider by reflection, shrinking and
 * watermarking bitmaps, building the share link and reporting share events. buildShareUrl and
 * reportShare both map the share type through toPlatformId, so the link and the report carry the
 * same platform id. The only shared state is the static providerClass, which must be set before
 * createProvider or disableFragmentShare does anything. compressBitmap drives scaleBitmap in a
 * loop, and each pass rescales the original bitmap.
 */
package app.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.api.UserSession;
import app.context.AppState;
import app.live.fragment.listener.ShareDialog2;
import app.net.callback.ScreenUtils2;

import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.DirectShareUIFragment;
import com.app.live.activity.fragment.PublishShortVideoFragment;
import com.app.live.activity.fragment.ShareDialogFragment;
import com.app.live.activity.fragment.UpLivePrepareFragment;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ShareMgr;
import com.app.livesdk.R;

import java.lang.reflect.Constructor;

public class ShareHelper {
    /**
     * Class that createProvider instantiates. While it is null, createProvider returns null and
     * disableFragmentShare does nothing. It needs a public no-argument constructor.
     */
    public static Class<? extends ShareProvider> providerClass = null;

    /** The share that waits for its final link. */
    public interface ShareChannel {
        ShareMgr getShareMgr();
    }

    /**
     * Builds a new instance on every call. Any reflective failure, such as a missing constructor
     * or a throwing constructor, is caught, its stack trace is printed and null is returned, so
     * callers must handle null.
     */
    public static ShareProvider createProvider() {
        if (providerClass != null) {
            try {
                Constructor constructor = providerClass.getConstructor(new Class[0]);
                if (constructor != null) {
                    return (ShareProvider) constructor.newInstance(new Object[0]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * A share type with no registered channel gives an empty string, and buildShareUrl appends
     * that empty string as the shareto value.
     */
    public static String getShareTypeName(int platform) {
        SharePlatforms.ShareChannel platformInfo = SharePlatforms.platforms.get(platform);
        return platformInfo == null ? "" : platformInfo.label;
    }

    /**
     * Clears the loading or share state of the four known fragment types, but only when
     * createProvider yields an instance. A null fragment or any other fragment type is ignored.
     */
    public static void disableFragmentShare(Fragment fragment) {
        ShareProvider createProvider = createProvider();
        if (createProvider != null) {
            ShareHandler defaultShareProvider = (ShareHandler) createProvider;
            if (fragment != null) {
                if (fragment instanceof DirectShareUIFragment) {
                    ((DirectShareUIFragment) fragment).onShareStateChanged(false);
                } else if (fragment instanceof UpLivePrepareFragment) {
                    ((UpLivePrepareFragment) fragment).setLoading(false);
                } else if (fragment instanceof ShareDialogFragment) {
                    ((ShareDialogFragment) fragment).showLoading(false);
                } else if (fragment instanceof PublishShortVideoFragment) {
                    ((PublishShortVideoFragment) fragment).cancelLoading();
                }
            }
        }
    }

    // Scales the bitmap down step by step until it takes no more than 32 KB.
    public static Bitmap compressBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        float factor = 1.0f;
        Bitmap scaled = scaleBitmap(bitmap, 1.0f);
        if (scaled == null) {
            return null;
        }
        // The target for pass n is about 30720/n bytes, and each pass starts from the original, so
        // losses do not pile up. Example: an ARGB_8888 1920x1080 source at factor 1 becomes
        // 115x65, which is 29900 bytes, so the loop ends after the first pass.
        while (scaled.getByteCount() > 32768) {
            factor += 1.0f;
            scaled = scaleBitmap(bitmap, factor);
            if (scaled == null) {
                return null;
            }
        }
        return scaled;
    }

    // Keeps the aspect ratio and targets roughly 30720 / factor bytes at 4 bytes per pixel.
    public static Bitmap scaleBitmap(Bitmap bitmap, float factor) {
        // Uses the ratio r; h = sqrt(30720 / (4·factor·r)) and the width is h·r, so the pixel
        // count is about 30720 / (4·factor). Truncation to int lands slightly under the target.
        // The source size is ignored, so small images grow: 50x50 at factor 1 becomes 87x87.
        float width = ((float) bitmap.getWidth()) / ((float) bitmap.getHeight());
        int height = (int) Math.sqrt((double) (30720.0f / ((factor * 4.0f) * width)));
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (height * width), height, true);
        if (createScaledBitmap == null) {
            return null;
        }
        return createScaledBitmap;
    }

    public static Bitmap addWatermark(Bitmap bitmap, boolean inPlace, String shortId) {
        if (bitmap == null) {
            return null;
        }
        Bitmap result;
        // When inPlace is true, the caller's bitmap is drawn on directly and must be mutable,
        // because Canvas rejects immutable bitmaps. Otherwise a mutable ARGB_8888 copy is drawn on
        // and the original stays untouched.
        if (inPlace) {
            result = bitmap;
        } else {
            result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        Canvas canvas = new Canvas(result);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        Bitmap watermark = BitmapFactory.decodeResource(AppState.application.getResources(), R.drawable.watermark);
        int watermarkWidth = watermark.getWidth();
        int watermarkHeight = watermark.getHeight();
        // Scale the watermark to half of the image width and draw it in the bottom-left corner.
        Matrix matrix = new Matrix();
        // Example: a 1080-wide image and a 400-wide watermark give a scale of 1.35, so the
        // watermark is drawn 540 wide with its aspect kept.
        float scale = ((1.0f * ((float) width)) / 2.0f) / ((float) watermarkWidth);
        matrix.postScale(scale, scale);
        watermark = Bitmap.createBitmap(watermark, 0, 0, watermarkWidth, watermarkHeight, matrix, true);
        float scaledWatermarkHeight = (float) watermark.getHeight();
        watermark.getWidth();
        // The top is the image height minus the scaled watermark height minus 6 dp, so the
        // watermark's bottom sits 6 dp above the image's bottom.
        canvas.drawBitmap(watermark, ScreenUtils2.dipToPx(6.0f), (((float) height) - scaledWatermarkHeight) - ScreenUtils2.dipToPx(6.0f), new Paint());
        // The label is drawn only when CommonsSDK.isRoyalProduct() is true and shortId is
        // non-empty.
        if (!(!CommonsSDK.isRoyalProduct() || TextUtils.isEmpty(shortId))) {
            // Render the short ID label off-screen and draw it at 30% of its size.
            View inflate = LayoutInflater.from(AppState.getAppContext()).inflate(R.layout.layout_share_short_id, null);
            ((TextView) inflate.findViewById(R.id.shortId_tv)).setText("ID:" + shortId);
            // Both specs are UNSPECIFIED with size 0, so the label measures at its natural size.
            // The layout call then gives it those bounds so a drawing cache can be built.
            inflate.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
            inflate.layout(0, 0, inflate.getMeasuredWidth(), inflate.getMeasuredHeight());
            inflate.buildDrawingCache();
            Bitmap drawingCache = inflate.getDrawingCache();
            if (drawingCache != null) {
                int cacheWidth = drawingCache.getWidth();
                int cacheHeight = drawingCache.getHeight();
                float labelWidth = ((float) cacheWidth) * 0.3f;
                float labelHeight = ((float) cacheHeight) * 0.3f;
                if (cacheWidth > 0) {
                    // The label is anchored top-right: its right edge sits 24 dp × 0.3 from the
                    // image's right and its top 72 dp × 0.3 down. Example at density 3, on a
                    // 1080-wide image with a 400x100 cache: a 120x30 label with left 1080 − 120 −
                    // 21.6 = 938.4 and top 64.8.
                    float left = (((float) width) - labelWidth) - (ScreenUtils2.dipToPx(24.0f) * 0.3f);
                    float top = ScreenUtils2.dipToPx(72.0f) * 0.3f;
                    // A label that does not fit (left ≤ 0) is skipped; the watermarked bitmap is
                    // returned either way.
                    if (left > 0.0f) {
                        canvas.drawBitmap(drawingCache, null, new RectF(left, top, left + labelWidth, top + labelHeight), new Paint());
                    }
                    return result;
                }
            }
        }
        return result;
    }

    public static void reportShare(ShareDialog2.ShareData shareData, int status, String extra) {
        // Owner type starts at 2 and becomes 1 when the signed-in uid equals the video owner's id.
        // Nothing is reported if shareData or its videoInfo is null.
        int ownerType = 2;
        if (shareData != null && shareData.videoInfo != null) {
            int platformId = toPlatformId(shareData.videoCount);
            if (TextUtils.equals(UserSession.AccountManagerHolder.getUid(), shareData.videoInfo.getUserId())) {
                ownerType = 1;
            }
            int shareFrom = shareData.shareFrom;
            String vid = shareData.videoInfo.getVid();
            int vidType = shareData.vidType;
            LiveUtils.reportLiveEvent(platformId, ownerType, shareFrom, vid, shareData.videoInfo.getUserId(), status, shareData.videoInfo.getWatchNumber(), vidType, extra);
        }
    }

    /**
     * Returns an empty string when shareData, its videoInfo or its share URL is missing. Otherwise
     * the share URL gets scenes, platform and shareuid, then buid when the owner id is non-empty.
     */
    public static String buildShareUrl(ShareDialog2.ShareData shareData) {
        if (shareData == null) {
            return "";
        }
        VideoDataInfo videoDataInfo = shareData.videoInfo;
        if (videoDataInfo == null) {
            return "";
        }
        String shareUrl = videoDataInfo.getShareUrl();
        if (TextUtils.isEmpty(shareUrl)) {
            return "";
        }
        videoDataInfo = shareData.videoInfo;
        if (!(videoDataInfo == null || TextUtils.isEmpty(videoDataInfo.getShareUrl()))) {
            // The platform value comes from toPlatformId of the share type; for example, type 111
            // gives platform 2.
            shareUrl = UrlAppender.appendParam(UrlAppender.appendParam(UrlAppender.appendParam(shareData.videoInfo.getShareUrl(), "scenes", "" + shareData.getShareFrom()), "platform", "" + toPlatformId(shareData.videoCount)), "shareuid", UserSession.AccountManagerHolder.getUid());
            if (!TextUtils.isEmpty(shareData.videoInfo.getUserId())) {
                shareUrl = UrlAppender.appendParam(shareUrl, "buid", shareData.videoInfo.getUserId());
            }
        }
        // Links from source type 211 leave out shareto. Every other source gets the channel label,
        // which may be empty.
        if (shareData.sourceType == 211) {
            return shareUrl;
        }
        return UrlAppender.appendParam(shareUrl, "shareto", getShareTypeName(shareData.videoCount));
    }

    /**
     * An empty or null url is returned unchanged. Types 200, 202, 205, 207, 215, 217 and 219 add
     * kid=1; types 201, 203, 204, 206, 213, 216 and 218 add kid=2. Any other type returns the url
     * without kid.
     */
    public static String appendKidParam(String url, int type) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int kidValue;
        switch (type) {
            case 200:
            case 202:
            case 205:
            case 207:
                kidValue = 1;
                break;
            case 201:
            case 203:
            case 204:
            case 206:
            case 213:
                kidValue = 2;
                break;
            default:
                switch (type) {
                    case 215:
                    case 217:
                    case 219:
                        kidValue = 1;
                        break;
                    case 216:
                    case 218:
                        kidValue = 2;
                        break;
                    default:
                        return url;
                }
        }
        return UrlAppender.appendParam(url, "kid", "" + kidValue);
    }

    /**
     * Type 109 keeps the starting value 1, and types not listed, such as 102 or 115, give 0.
     * Examples: 119 gives 18 and 118 gives 19.
     */
    public static int toPlatformId(int shareType) {
        int platformId = 1;
        switch (shareType) {
            case 100:
                platformId = 5;
                break;
            case 101:
                platformId = 6;
                break;
            case 103:
                platformId = 13;
                break;
            case 104:
                platformId = 12;
                break;
            case 105:
                platformId = 3;
                break;
            case 106:
                platformId = 4;
                break;
            case 107:
                platformId = 7;
                break;
            case 108:
                platformId = 8;
                break;
            case 109:
                break;
            case 110:
                platformId = 9;
                break;
            case 111:
                platformId = 2;
                break;
            case 112:
                platformId = 14;
                break;
            case 113:
                platformId = 15;
                break;
            case 114:
                platformId = 16;
                break;
            case 118:
                platformId = 19;
                break;
            case 119:
                platformId = 18;
                break;
            default:
                platformId = 0;
                break;
        }
        return platformId;
    }
}
