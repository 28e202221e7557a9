/*
 * Central share manager for the live module: it builds the ordered list of share channels for the
 * dialog, validates and prepares a ShareData, then routes it to one platform-specific method.
 * shareVideo is the entry point. It stores shareData, checks context with isContextValid, clones
 * and decorates the video info and its share URL, then either requests a short link or calls
 * realShare directly. realShare switches on shareData.videoCount. Each channel method either
 * starts an intent aimed at the target app's package or delegates to the ShareHandler behind
 * shareHandler. Failures end in showShareFailure, and asynchronous callbacks re-run
 * checkContextValid before touching the fragment.
 */
package com.app.live.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Process;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.chat.room.ToastHelper;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import app.core.CountryUtil;
import app.config.LiveStreamFactoryHolder;
import app.context.AppState;
import app.task.BackgroundExecutor;
import app.task.ThreadPool;
import app.util.ThreadHandlers;
import app.util.ToastUtils;
import app.login.facebook.FacebookLoginHelper;
import app.login.facebook.FacebookLoginRunner;
import app.share.IntHolder;
import app.share.LiveUtils;
import app.share.LoadFailure;
import app.share.ShareChannels;
import app.share.ShareGoogleImageListener;
import app.share.ShareHandler;
import app.share.ShareHelper;
import app.share.ShareInstagramTask;
import app.share.ShareMgrCallback;
import app.share.SharePlatforms;
import app.share.ShareProvider;
import app.share.ShareResultHandler;
import app.share.ShareToWeChatTask;
import app.share.ShareUriTask;
import app.share.ShortLinkRequest;
import app.share.TwitterPublishCallback;
import app.share.UrlAppender;
import app.main.live.share.VkLoginHelper;
import app.live.fragment.listener.ShareDialog2;
import app.prefs2.PrefsCache;
import app.api.UserSession;
import app.twitter.TwitterInstanceHolder;
import app.alertdialog.AlertDialog2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import com.app.common.http.HttpManager;
import com.app.imageloader.AsyncImageView;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.DirectShareUIFragment;
import com.app.live.activity.fragment.LiveShareFragment;
import com.app.live.activity.fragment.UserShareFragment;
import com.app.live.activity.fragment.WatchShareFragment;
import com.app.livesdk.R;
import com.app.notification.NotiShowConfig;
import com.app.user.fra.BaseFra;
import com.app.user.snsUtils.SnsBaseFragment;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.view.RecordShareFragment;
import com.vk.sdk.VKSdk;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享的统一管理
 */
public class ShareMgr extends ShareDialog2 {
    private static final String LOG_TAG = "share";
    /**
     * Created once in the constructor by ShareHelper.createProvider. Every use below casts it to
     * ShareHandler, so this class depends on that concrete type. Most callers still null-check it
     * before use.
     */
    public ShareProvider shareHandler;
    /**
     * Set by shareVideo before anything else runs. Nearly every channel method reads it without a
     * null check, so those methods assume shareVideo has already stored it.
     */
    public ShareData shareData;
    /**
     * Source screen code given to the constructor. It selects which channel set buildShareTargets
     * loads. MediaImageBuilder also checks it against 211.
     */
    public int shareFrom = 0;

    /**
     * The single preview dialog opened by setupPreViewDialog. dismissPreview clears it back to
     * null, so at most one preview is kept at a time.
     */
    public AlertDialog2 previewDialog;
    /**
     * Filled by shareVideo when the fragment implements ResultCallback. It is told of Facebook
     * success with 100 and of a Twitter post with 101. onBackPressed drops it.
     */
    public ResultCallback shareCallback = null;
    /**
     * Zero and non-zero select two ways of reading the video capture. In mode 0 it is loaded as a
     * remote image (loadImageWithDefault, image loader calls). Otherwise it is decoded as a local
     * file path with BitmapFactory.decodeFile.
     */
    public int shareMode = 0;
    /**
     * Passed unchanged to ShareHelper.reportShare, shareToTarget and directShareTwitter.
     */
    public String shareTag;

    /**
     * The super constructor receives the fragment, which the base class exposes as fragmentRef.
     */
    public ShareMgr(Fragment fragment, int shareFrom) {
        super(fragment);
        this.shareFrom = shareFrom;
        // This runs before any caller can change shareMode, so the channel list is built with
        // shareMode 0. A caller that changes shareMode later must call buildShareTargets again for
        // the new mode to count.
        buildShareTargets();
        shareHandler = ShareHelper.createProvider();
    }

    /**
     * Static bridge so that helper classes holding a ShareMgr, such as the Twitter listener, can
     * run the same validity check.
     */
    public static boolean checkContextValid(ShareMgr shareMgr) {
        return shareMgr.isContextValid();
    }

    /**
     * Static bridge to showShareFailure, used from the anonymous Runnables in shareInstagram.
     */
    public static void handleShareFailureFor(ShareMgr shareMgr) {
        shareMgr.showShareFailure();
    }

    /**
     * Returns "" for null or empty input, and also if UTF-8 encoding throws. Callers therefore
     * never receive null. URLEncoder turns spaces into '+' and reserved characters into percent
     * escapes, so "a b&c" becomes "a+b%26c".
     */
    public static String urlEncode(String urlStr) {
        if (TextUtils.isEmpty(urlStr)) {
            return "";
        }
        String result = "";
        try {
            result = URLEncoder.encode(urlStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.wtf("", "UTF-8 should always be supported", e);
            LogHelper.d(LOG_TAG, "urlEncode s = " + urlStr + " UnsupportedEncodingException = " + e.toString());
        }
        return result;
    }

    /**
     * Sends a video file to the Instagram package as an ACTION_SEND stream. The path is turned
     * into a Uri through LiveUtils.getFileUri.
     */
    public final void shareInstagramVideo(final String capture) {
        LogHelper.d(LOG_TAG, "shareInstagramVideo videoPath = " + capture);
        Fragment fragment = fragmentRef.get();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        share.setPackage("com.instagram.android");
        Uri uri = LiveUtils.getFileUri(new File(capture));
        share.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            fragment.getActivity().startActivity(share);
        } catch (Exception e) {
            LogHelper.d(LOG_TAG, "shareInstagramVideo Exception " + e.toString());
            // Any failure to start the activity, including a missing app, is reported with a toast
            // and showShareFailure. This happens only while the activity still exists.
            if (fragment.getActivity() != null && !fragment.getActivity().isDestroyed()) {
                ToastUtils.showToastRes(fragment.getActivity(), R.string.share_error_instagram_not_install, Toast.LENGTH_SHORT);
                showShareFailure();
            }
        }
    }

    /**
     * 通过各种属性，为分享功能配置需要显示的item
     */
    public final void buildShareTargets() {
        // Maps shareFrom to one of the ShareChannels presets, which fill holder. Some presets also
        // take shareMode. Several source codes share a preset, for example 201, 202, 206, 216 and
        // 218. Codes not listed fall to the copy preset.
        int selectMode = shareFrom;
        int graphMode = shareMode;
        IntHolder holder = new IntHolder();
        switch (selectMode) {
            case 201:
            case 202:
            case 206:
            case 216:
            case 218:
                ShareChannels.setDefaultTypesByMode(holder, graphMode);
                break;
            case 205:
            case 215:
            case 217:
                ShareChannels.setExtendedTypesByMode(holder, graphMode);
                break;
            case 207:
            case 229:
                ShareChannels.setTypesByRegion(holder);
                break;
            case 208:
                ShareChannels.setShareTypesAlt(holder);
                break;
            case 209:
                ShareChannels.setBasicTypes(holder);
                break;
            case 210:
                ShareChannels.setBasicTypesAlt(holder);
                break;
            case 211:
                ShareChannels.setFastTypesByMode(holder, graphMode);
                break;
            case 212:
                ShareChannels.setTypesWithMoment(holder);
                break;
            case 213:
                ShareChannels.setPlatformTypesAlt(holder, graphMode);
                break;
            case 214:
                ShareChannels.setTypesWithMusic(holder);
                break;
            case 219:
                ShareChannels.setPlatformTypesByMode(holder, graphMode);
                break;
            case 220:
                ShareChannels.setGiftTypesAlt(holder);
                break;
            case 221:
                ShareChannels.setGiftTypes(holder);
                break;
            case 222:
                ShareChannels.setSimpleTypes(holder);
                break;
            case 223:
            case 224:
                ShareChannels.setTypesWithVideo(holder);
                break;
            case 225:
                ShareChannels.setTypesWithGift(holder);
                break;
            case 226:
                ShareChannels.setFullTypes(holder);
                break;
            case 230:
                ShareChannels.setRecordTypes(holder);
                break;
            default:
                ShareChannels.setCopyTypes(holder);
                break;
        }

        // SharePlatforms turns the filled holder into the list of channel entries. Each entry
        // carries the numeric id that realShare later switches on.
        ArrayList<SharePlatforms.ShareChannel> types = SharePlatforms.getPlatforms(holder);
        // 针对地域的默认顺序
        boolean isUseRegionShareOrder = false;
        // Region ordering and install filtering run only for the default and extended preset
        // sources plus 226. Other sources keep the preset order as returned.
        switch (shareFrom) {
            case 201:
            case 202:
            case 206:
            case 216:
            case 218:
            case 205:
            case 215:
            case 217:
            case 226:
                isUseRegionShareOrder = true;
                break;
            default:
                isUseRegionShareOrder = false;
                break;
        }

        if (isUseRegionShareOrder && types != null) {
            // 1. delete not install from list
            for (int i = types.size() - 1; i >= 0; --i) {
                // Walking from the end lets types.remove(i) drop an entry without shifting entries
                // not yet visited.
                boolean installed = true;
                String pkgName = null;
                String pkgNameOld = null;
                int type = types.get(i).id;
                switch (type) {
                    case 100:
                        pkgName = "com.facebook.katana";
                        break;
                    case 101:
                        pkgName = "com.twitter.android";
                        break;
                    case 104:
                        pkgName = "jp.naver.line.android";
                        break;
                    case 105:
                        pkgName = "com.snapchat.android";
                        break;
                    case 106:
                        pkgName = "com.instagram.android";
                        break;
                    case 107:
                        pkgName = "com.skype.raider";
                        pkgNameOld = "com.skype.polaris";
                        break;
                    case 108:
                        pkgName = "kik.android";
                        break;
                    case 109:
                        pkgName = "com.facebook.orca";
                        break;
                    case 110:
                        pkgName = "com.pinterest";
                        break;
                    case 111:
                        pkgName = "com.whatsapp";
                        break;
                    case 112:
                        pkgName = "com.tencent.mm";
                        break;
                    case 113:
                        pkgName = "com.vkontakte.android";
                        break;
                    default:
                        // Ids without a package here, such as 102 and 103, skip the install check
                        // below and are never removed.
                        installed = false;
                        break;
                }

                if (!installed) {
                    continue;
                }
                // An entry is dropped only if neither package is installed. Only 107 sets a second
                // package name, so either of its two packages keeps it.
                if (!LiveUtils.isAppInstalled(pkgName) && !LiveUtils.isAppInstalled(pkgNameOld)) {
                    types.remove(i);
                }
            }

            // 2. 默认顺序
            String region = UserSession.AccountManagerHolder.getInstance().countryCode;

            // Each id in the orders array is moved to the front in turn, so the last id ends up
            // first. Starting from [100, 101, 106], moving 106, 101 and 100 gives [100, 101, 106]
            // at the head. An id that was filtered out above is simply skipped.
            if (CountryUtil.isUnitedStates(region)
                    || CountryUtil.isGermany(region)
                    || CountryUtil.isBrazil(region)
                    || CountryUtil.isUkOrAustralasia(region)) {
                int[] orders = new int[]{106, 101, 100};
                for (int item : orders) {
                    moveShareTargetToFront(types, item);
                }

            } else if (CountryUtil.isJapan(region)) {
                // Same rule as above, so the head of the list becomes 101, 104, 100 in that order.
                int[] orders = new int[]{100, 104, 101};
                for (int item : orders) {
                    moveShareTargetToFront(types, item);
                }

            } else if (CountryUtil.isTaiwan(region)) {
                int[] orders = new int[]{101, 104, 100};
                for (int item : orders) {
                    moveShareTargetToFront(types, item);
                }

            } else if (CountryUtil.isIndonesia(region)
                    || CountryUtil.isIndia(region)
                    || CountryUtil.isVietnam(region)) {
                int[] orders = new int[]{106, 104, 100};
                for (int item : orders) {
                    moveShareTargetToFront(types, item);
                }

            } else if (CountryUtil.isMiddleEast(region)) {
                int[] orders = new int[]{101, 111, 100};
                for (int item : orders) {
                    moveShareTargetToFront(types, item);
                }
            }

            // 3. use recent used share type as first
            PrefsCache prefs = PrefsCache.getInstance(AppState.application);
            // Applied after the regional order, so the last channel the user picked goes in front
            // of everything else. If that id is not in the list, nothing moves.
            int fetch = prefs.lastShareChannel();
            moveShareTargetToFront(types, fetch);
        }

        // The base-class list is reused and refilled rather than replaced, so existing holders of
        // the list see the new contents.
        if (shareChannels == null) {
            shareChannels = new ArrayList<>();
        }
        shareChannels.clear();
        shareChannels.addAll(types);
    }

    /**
     * Gate checked before sharing and again inside every asynchronous callback. It returns false,
     * logging the reason, as soon as one check fails. The fragment must be attached to a live
     * activity, the handler and shareData must be set, the video info must exist, the source type
     * must be in range, and the handler must accept the share URL.
     */
    public final boolean isContextValid() {
        Fragment fragment = null;
        boolean isActivityAlive = false;

        if (fragmentRef != null) {
            fragment = fragmentRef.get();
        }

        if (fragment != null) {
            // Context only works when Fragment is attached.
            Activity activity = fragment.getActivity();
            // An activity that is finishing or destroyed counts as dead, as does a fragment that
            // is no longer added.
            isActivityAlive = (activity != null && fragment.isAdded() && !activity.isFinishing()
                    && !activity.isDestroyed());
        }

        if (!isActivityAlive) {
            LogHelper.d(LOG_TAG, "isContextValid false !isActivityAlive");
            return false;
        }

        if (shareHandler == null) {
            LogHelper.d(LOG_TAG, "isContextValid false mShare == null");
            return false;
        }

        if (shareData == null) {
            LogHelper.d(LOG_TAG, "isContextValid false mLiveShareData == null");
            return false;
        }

        VideoDataInfo videoDataInfo = shareData.videoInfo;
        if (videoDataInfo == null) {
            LogHelper.d(LOG_TAG, "isContextValid false videoDataInfo == null");
            return false;
        }

        // The range check is inclusive, so source types 200 through 230 pass and 199 or 231 fail.
        boolean valid = videoDataInfo != null && shareData.sourceType >= 200 && shareData.sourceType <= 230;
        if (!valid) {
            LogHelper.d(LOG_TAG, "isContextValid false !mLiveShareData.checkValid");
            return false;
        }

        Fragment srcFragment = fragmentRef.get();
        // Last check, delegated to the handler with the current fragment.
        valid = ((ShareHandler) shareHandler).checkShareUrl(videoDataInfo, srcFragment);
        if (!valid) {
            LogHelper.d(LOG_TAG, "isContextValid false !mShare.checkVideo");
            return false;
        }

        return true;
    }

    /**
     * The app is checked with LiveUtils.isAppInstalled before starting. A missing app and an
     * exception from startActivity both lead to the same toast and failure path.
     */
    public final void shareVideoWhatsApp(final String videoPath) {
        LogHelper.d(LOG_TAG, "shareVideoWhatsAPP videoPath = " + videoPath);
        Fragment fragment = fragmentRef.get();
        Uri uri = LiveUtils.getFileUri(new File(videoPath));
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setPackage("com.whatsapp");
        try {
            if (LiveUtils.isAppInstalled("com.whatsapp")) {
                fragment.getActivity().startActivity(share);
            } else {
                ToastUtils.showToastRes(fragment.getActivity(), R.string.share_error_whatsapp_not_install, Toast.LENGTH_SHORT);
                showShareFailure();
                LogHelper.d(LOG_TAG, "shareVideoWhatsAPP WhatsApp not install");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastRes(fragment.getActivity(), R.string.share_error_whatsapp_not_install, Toast.LENGTH_SHORT);
            showShareFailure();
            LogHelper.d(LOG_TAG, "shareVideoWhatsAPP WhatsApp not install");
        }
    }

    /**
     * If the main account is already logged in, the preview dialog opens at once. Otherwise a
     * Twitter authorization is started first, and its result decides between the preview and the
     * Twitter web page fallback.
     */
    public final void shareTwitterClick() {
        LogHelper.d(LOG_TAG, "onTwitterShareClick");
        final VideoDataInfo videoData = shareData.videoInfo;
        boolean isMainAccountValid = shareHandler != null && ((ShareHandler) shareHandler).isMainAccountLoggedIn();
        if (isMainAccountValid) {
            setupPreViewDialog(false, videoData);
        } else {
            // Run when authorization finishes. Success opens the preview through
            // shareAfterPermission. Failure falls back to shareTwitterPageFor, which posts via
            // ShareTwitterTask.
            SnsBaseFragment.SnsCallback callback = new SnsBaseFragment.SnsCallback() {
                @Override
                public void onActionFinish(int actionType, boolean success) {
                    LogHelper.d(LOG_TAG, "onTwitterShareClick onAskActionFinish type = " + actionType + " success = " + success);
                    if (success) {
                        shareAfterPermission(ShareMgr.this, false, videoData);
                    } else {
                        shareTwitterPageFor(ShareMgr.this, videoData);
                    }
                }
            };
            Fragment fragment = fragmentRef.get();
            if (fragment == null) {
                LogHelper.d(LOG_TAG, "askTwitterPublishPerms fragment == null");
                return;
            }

            if (shareHandler != null) {
                ShareHandler handler = (ShareHandler) shareHandler;
                // A fresh holder is stored on the handler for each authorization. onActivityResult
                // later forwards the matching request code to its client and then clears it.
                handler.twitterHolder = new TwitterInstanceHolder();
                TwitterInstanceHolder twitterHolder = handler.twitterHolder;
                FragmentActivity activity = fragment.getActivity();
                TwitterPublishCallback publishCallback = new TwitterPublishCallback(handler, callback);
                twitterHolder.getClient().authorize(activity, publishCallback);
            }
        }
    }

    /**
     * Short-video screens pass the share URL as the video path, while other screens pass the
     * capture.
     */
    public final void shareTwitterVideo() {
        LogHelper.d(LOG_TAG, "onTwitterShareVideo");
        Fragment fragment = fragmentRef.get();

        if (shareHandler != null && ((ShareHandler) shareHandler).isShortVideoFragment(fragment)) {
            directTwitterShareVideo(shareData.videoInfo.getShareUrl());
        } else {
            directTwitterShareVideo(shareData.videoInfo.getVideoCapture());
        }
    }

    /**
     * videoCount holds the chosen channel id, not a count. Each id from 100 to 119, except 116 and
     * 117, maps to one method. Any other value does nothing.
     */
    public final void realShare() {
        int videoCount = shareData.videoCount;
        LogHelper.d(LOG_TAG, "realShare shareTo = " + videoCount + ", name = " + ShareHelper.getShareTypeName(videoCount));
        switch (videoCount) {
            case 100:
                facebookShare();
                break;
            case 101:
                twitterShare();
                break;
            case 102:
                googlePlusShare();
                break;
            case 103:
                copyShare();
                break;
            case 104:
                lineShare();
                break;
            case 105:
                snapChatShare();
                break;
            case 106:
                instagramShare();
                break;
            case 107:
                skypeShare();
                break;
            case 108:
                kikShare();
                break;
            case 109:
                messengerShare();
                break;
            case 110:
                pinterestShare();
                break;
            case 111:
                whatsAppShare();
                break;
            case 112:
                weChatShare();
                break;
            case 113:
                vkShare();
                break;
            case 114:
                groupShare();
                break;
            case 115:
                inAppShare();
                break;
            case 118:
                openEmail();
                break;
            case 119:
                openSMS();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the description and share URL to the Line package as plain text. If the video info is
     * missing or the package lookup fails, it shows a failure and a not-installed toast instead.
     */
    private void lineShare() {
        Fragment fragment = fragmentRef.get();
        VideoDataInfo videoData = shareData.videoInfo;
        if (videoData != null) {
            boolean isInstalled = true;
            PackageManager packageManager = fragment.getActivity().getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo("jp.naver.line.android", 0);
                if (packageInfo == null) {
                    isInstalled = false;
                }
            } catch (PackageManager.NameNotFoundException e) {
                isInstalled = false;
            }

            if (isInstalled) {
                // The description and link are joined by a newline. The Messenger, WhatsApp, Skype
                // and Kik link shares use the same format.
                String title = (shareData.desc + "\n" + videoData.getShareUrl());
                Activity activity = fragment.getActivity();
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.setPackage("jp.naver.line.android");
                    share.putExtra(Intent.EXTRA_TEXT, title);
                    activity.startActivity(share);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
        showShareFailure();
        ToastUtils.showToastRes(fragment.getActivity(), R.string.share_error_line_not_install, Toast.LENGTH_SHORT);
        LogHelper.d(LOG_TAG, "shareToLine Line not install");
    }

    /**
     * Record and short-video screens upload the local video. Other screens build a ShareCard with
     * the share URL as title and the description as text, then go through directShareFB.
     */
    private void facebookShare() {
        Fragment fragment = fragmentRef.get();
        if (shareHandler != null && ((ShareHandler) shareHandler).isRecordShareFragment(fragment)) {
            shareLocalVideoToFB();

        } else if (shareHandler != null && ((ShareHandler) shareHandler).isShortVideoFragment(fragment)) {
            shareLocalVideoToFB();
        } else {
            LogHelper.d(LOG_TAG, "shareFb");
            fragment = fragmentRef.get();
            VideoDataInfo videoDataInfo = shareData.videoInfo;
            ShareDialog2.ShareCard shareCard = new ShareDialog2.ShareCard();
            shareCard.title = videoDataInfo.getShareUrl();
            shareCard.desc = shareData.desc;
            LogHelper.d(LOG_TAG, "shareFb shareMode = " + shareMode + " getCaptureUrl = " + videoDataInfo.getVideoCapture());
            // In remote mode the image comes from the QR bitmap on QR screens, otherwise from the
            // capture URL, otherwise from the default share image. In local mode the capture is
            // decoded as a file.
            if (shareMode == 0) {
                if (shareHandler != null && ((ShareHandler) shareHandler).isFromQrCode(fragment)) {
                    shareCard.image = ((ShareHandler) shareHandler).getShareBitmap(fragment);
                } else if (!TextUtils.isEmpty(videoDataInfo.getVideoCapture())) {
                    shareCard.url = videoDataInfo.getVideoCapture();
                } else {
                    shareCard.url = DirectShareUIFragment.DEFAULT_SHARE_IMAGE;
                }
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(videoDataInfo.getVideoCapture());
                shareCard.image = bitmap;
            }
            directShareFB(shareCard);
        }
    }

    /**
     * Direct-share and pre-share screens go through the authorize and preview flow. Record and
     * short-video screens post the video. All other screens run ShareTwitterTask on a background
     * thread.
     */
    private void twitterShare() {
        Fragment fragment = fragmentRef.get();
        VideoDataInfo videoData = shareData.videoInfo;
        if (fragment instanceof DirectShareUIFragment) {
            shareTwitterClick();

        } else if (shareHandler != null && ((ShareHandler) shareHandler).isPreShareFragment(fragment)) {
            shareTwitterClick();

        } else if (shareHandler != null && ((ShareHandler) shareHandler).isRecordShareFragment(fragment)) {
            shareTwitterVideo();

        } else if (shareHandler != null && ((ShareHandler) shareHandler).isShortVideoFragment(fragment)) {
            shareTwitterVideo();

        } else {
            LogHelper.d(LOG_TAG, "shareTwitterCallTwitterPage");
            ThreadPool.startNamedThread(new ShareTwitterTask(this, videoData), "ShareMgr_shareTwitterCallTwitterPage", Process.THREAD_PRIORITY_BACKGROUND);
        }
    }

    /**
     * Nothing happens when the capture is empty. Otherwise the image is loaded and
     * ShareGoogleImageListener continues the share once loading ends.
     */
    private void googlePlusShare() {
        VideoDataInfo videoData = shareData.videoInfo;
        if (!TextUtils.isEmpty(videoData.getVideoCapture())) {
            CommonsSDK.loadImageWithViewListener(videoData.getVideoCapture(), new ShareGoogleImageListener(this, videoData));
        }
    }

    /**
     * Puts the trimmed share URL on the clipboard and shows a success toast. No app is launched.
     */
    private void copyShare() {
        // This overwrites the source type with 200, which still lies inside the range
        // isContextValid accepts.
        shareData.sourceType = 200;
        String content = shareData.videoInfo.getShareUrl();
        ClipboardManager cmb = (ClipboardManager) AppState.application.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
        ToastUtils.showToastRes(AppState.application, R.string.share_copy_link_success, Toast.LENGTH_SHORT);
    }

    /**
     * With a stored VK login, the share goes straight to directShareToVK. Otherwise loginVk is
     * started and ShareMgrCallback receives its outcome.
     */
    private void vkShare() {
        if (((ShareHandler) shareHandler).isVkLoggedIn()) {
            directShareToVK(shareData.videoInfo, ((ShareHandler) shareHandler).getVkUserId());
        } else {
            FragmentActivity activity = fragmentRef.get().getActivity();
            final VideoDataInfo videoData = shareData.videoInfo;
            if (shareHandler != null) {
                ShareMgrCallback callback = new ShareMgrCallback(this, videoData);
                ((ShareHandler) shareHandler).loginVk(activity, videoData, callback);
            }
        }
    }

    /**
     * Record and short-video screens send a video file, as whatsAppShare does. Other screens send
     * the link as text to the Messenger package, with the protocol version and the app's Facebook
     * id as extras.
     */
    private void messengerShare() {
        Fragment fragment = fragmentRef.get();
        VideoDataInfo videoData = shareData.videoInfo;
        if (shareHandler != null && ((ShareHandler) shareHandler).isRecordShareFragment(fragment)) {
            shareVideoFbMessenger(videoData.getVideoCapture());
        } else if (shareHandler != null && ((ShareHandler) shareHandler).isShortVideoFragment(fragment)) {
            shareVideoFbMessenger(videoData.getShareUrl());
        } else {
            LogHelper.d(LOG_TAG, "shareMessengerLink");
            fragment = fragmentRef.get();
            String appId = fragment.getActivity().getString(com.app.livesdk.R.string.facebook_app_id);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setPackage("com.facebook.orca");
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, (shareData.desc + "\n" + shareData.videoInfo.getShareUrl()));
            share.putExtra("com.facebook.orca.extra.PROTOCOL_VERSION", 20150314);
            share.putExtra("com.facebook.orca.extra.APPLICATION_ID", appId);
            try {
                // getPackageInfo throws NameNotFoundException when Messenger is absent, so the
                // catch below handles the not-installed case before startActivity runs.
                PackageInfo packageInfo = fragment.getActivity().getPackageManager().
                        getPackageInfo("com.facebook.orca", 0);
                fragment.getActivity().startActivity(share);
            } catch (PackageManager.NameNotFoundException e) {
                ToastUtils.showToast(fragment.getActivity(), "Haven't installed Messenger yet!", Toast.LENGTH_SHORT);
                showShareFailure();
                LogHelper.d(LOG_TAG, "shareMessengerLink NameNotFoundException " + e.toString());

            } catch (ActivityNotFoundException e) {
                ToastUtils.showToast(fragment.getActivity(), "Haven't installed Messenger yet!", Toast.LENGTH_SHORT);
                showShareFailure();
                LogHelper.d(LOG_TAG, "shareMessengerLink ActivityNotFoundException " + e.toString());
            }
        }
    }

    /**
     * Shares through the WeChat SDK held on the handler. Remote mode hands the work to
     * ShareToWeChatTask on the IO handler. Local mode sends the decoded capture as an image
     * message.
     */
    private void weChatShare() {
        LogHelper.d(LOG_TAG, "shareToWeChat");
        Fragment fragment = fragmentRef.get();
        if (shareHandler != null) {
            VideoDataInfo videoData = shareData.videoInfo;
            int mode = shareMode;
            String title = shareData.title;
            String desc = shareData.desc;
            ShareHandler handler = (ShareHandler) shareHandler;
            // The API object is created and registered once, then kept on the handler for later
            // shares.
            if (handler.weChatApi == null) {
                handler.weChatApi = WXAPIFactory.createWXAPI(fragment.getActivity().getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
                handler.weChatApi.registerApp("YOUR_WECHAT_APP_ID");
            }
            // When WeChat is missing, only the toast and disableFragmentShare run, with no call to
            // showShareFailure. Both paths disable the fragment share the same way.
            if (!handler.weChatApi.isWXAppInstalled()) {
                ToastUtils.showToastRes(fragment.getActivity(), com.joyinme.cheezlive.R.string.share_error_wechat_not_install, Toast.LENGTH_SHORT);
                ShareHelper.disableFragmentShare(fragment);
                LogHelper.d(LOG_TAG, "shareToWeChat WeChat not install");
                return;
            }
            if (mode == 0) {
                ThreadHandlers.postIo(new ShareToWeChatTask(handler, videoData, fragment, desc, title));
                return;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(videoData.getVideoCapture());
            Bitmap thumb = ShareHelper.compressBitmap(bitmap);
            // If the thumbnail cannot be produced, the method returns without a toast or a
            // failure.
            if (thumb == null) {
                return;
            }
            WXImageObject imageObject = new WXImageObject(bitmap);
            WXMediaMessage message = new WXMediaMessage(imageObject);
            message.description = desc + "\n" + videoData.getShareUrl();
            message.title = fragment.getString(com.sobot.chat.R.string.app_name);
            message.setThumbImage(thumb);
            SendMessageToWX.Req request = new SendMessageToWX.Req();
            // The current time in milliseconds serves as a unique transaction string for the
            // request.
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.message = message;
            request.scene = 0;
            handler.weChatApi.sendReq(request);
        }
    }

    /**
     * Opens the Pinterest pin-creation URL with ACTION_VIEW, filled with the encoded share URL,
     * capture and user name. The intent is pinned to a Pinterest package when one resolves it.
     */
    private void pinterestShare() {
        LogHelper.d(LOG_TAG, "shareLinkToPinterest");
        Fragment fragment = fragmentRef.get();
        VideoDataInfo videoData = shareData.videoInfo;

        // Each value goes through urlEncode, so a null or empty field becomes an empty query value
        // instead of the text "null".
        String url = String.format(
                "https://www.pinterest.com/pin/create/button/?url=%s&media=%s&description=%s",
                urlEncode(videoData.getShareUrl()), urlEncode(videoData.getVideoCapture()), urlEncode(videoData.getUserName()));

        Intent share = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        PackageManager pm = fragment.getActivity().getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(share, 0);
        // The first resolving activity whose package name starts with com.pinterest, in any case,
        // wins. If none match, the intent stays unpinned.
        for (ResolveInfo info : resolveInfos) {
            if (info.activityInfo.packageName.toLowerCase().startsWith("com.pinterest")) {
                String name = info.activityInfo.packageName;
                share.setPackage(name);
                break;
            }
        }

        try {
            // The launch still needs the com.pinterest package itself to be installed. If it is
            // absent, the toast and failure run even when another package matched above.
            if (LiveUtils.isAppInstalled("com.pinterest")) {
                fragment.getActivity().startActivity(share);
            } else {
                ToastUtils.showToastRes(fragment.getActivity(), R.string.share_error_pinterest_not_install, Toast.LENGTH_SHORT);
                showShareFailure();
                LogHelper.d(LOG_TAG, "shareLinkToPinterest Pinterest not install");
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showToastRes(fragment.getActivity(), R.string.share_error_pinterest_not_install, Toast.LENGTH_SHORT);
            showShareFailure();
            LogHelper.d(LOG_TAG, "shareLinkToPinterest ActivityNotFoundException " + e.toString());
        }
    }

    /**
     * Same screen split as messengerShare. Record screens send the capture file, short-video
     * screens send the share URL as a file, and others send the text link.
     */
    private void whatsAppShare() {
        Fragment fragment = fragmentRef.get();
        VideoDataInfo videoData = shareData.videoInfo;
        if (shareHandler != null && ((ShareHandler) shareHandler).isRecordShareFragment(fragment)) {
            shareVideoWhatsApp(videoData.getVideoCapture());
        } else if (shareHandler != null && ((ShareHandler) shareHandler).isShortVideoFragment(fragment)) {
            shareVideoWhatsApp(videoData.getShareUrl());
        } else {
            fragment = fragmentRef.get();
            LogHelper.d(LOG_TAG, "shareLinkToWhatsAPP");
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, (shareData.desc + "\n" + shareData.videoInfo.getShareUrl()));
            share.setPackage("com.whatsapp");
            try {
                if (LiveUtils.isAppInstalled("com.whatsapp")) {
                    fragment.getActivity().startActivity(share);
                } else {
                    ToastUtils.showToastRes(fragment.getActivity(), R.string.share_error_whatsapp_not_install, Toast.LENGTH_SHORT);
                    showShareFailure();
                    LogHelper.d(LOG_TAG, "shareLinkToWhatsAPP WhatsApp not install");
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToastRes(fragment.getActivity(), R.string.share_error_whatsapp_not_install, Toast.LENGTH_SHORT);
                showShareFailure();
                LogHelper.d(LOG_TAG, "shareLinkToWhatsAPP WhatsApp not install");
            }
        }
    }

    /**
     * Tries the com.skype.raider package first and com.skype.polaris second, pinning the intent to
     * whichever is installed.
     */
    private void skypeShare() {
        LogHelper.d(LOG_TAG, "shareLinkToSkype");
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, (shareData.desc + "\n" + shareData.videoInfo.getShareUrl()));
        Fragment fragment = fragmentRef.get();
        try {
            if (LiveUtils.isAppInstalled("com.skype.raider")) {
                share.setPackage("com.skype.raider");
                fragment.getActivity().startActivity(share);
            } else if (LiveUtils.isAppInstalled("com.skype.polaris")) {
                share.setPackage("com.skype.polaris");
                fragment.getActivity().startActivity(share);
            } else {
                ToastUtils.showToastRes(fragment.getActivity(), R.string.share_error_skype_not_install, Toast.LENGTH_SHORT);
                showShareFailure();
                LogHelper.d(LOG_TAG, "shareToSkype Skype not install");
            }

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showToastRes(fragment.getActivity(), R.string.share_error_skype_not_install, Toast.LENGTH_SHORT);
            showShareFailure();
            LogHelper.d(LOG_TAG, "shareLinkToSkype ActivityNotFoundException " + e.toString());
        }
    }

    /**
     * Record and short-video screens send a video file. A video with isFlagA sends the file named
     * by getTagLabel. Other videos prepare an image on the IO handler: ShareInstagramTask in
     * remote mode, ShareUriTask in local mode.
     */
    private void instagramShare() {
        Fragment fragment = fragmentRef.get();
        VideoDataInfo videoData = shareData.videoInfo;
        if (shareHandler != null && ((ShareHandler) shareHandler).isRecordShareFragment(fragment)) {
            shareInstagramVideo(videoData.getVideoCapture());
        } else if (shareHandler != null && ((ShareHandler) shareHandler).isShortVideoFragment(fragment)) {
            shareInstagramVideo(videoData.getShareUrl());
        } else {
            if (videoData.isFlagA()) {
                shareInstagramVideo(videoData.getTagLabel());
            } else {
                LogHelper.d(LOG_TAG, "shareToInstargam");

                if (shareMode == 0) {
                    ThreadHandlers.postIo(new ShareInstagramTask(this, videoData));
                } else {
                    ThreadHandlers.postIo(new ShareUriTask(this, videoData));
                }

            }
        }

    }

    /**
     * Unlike the other link shares, the description and link are joined by a space.
     */
    private void snapChatShare() {
        LogHelper.d(LOG_TAG, "shareToSnapChat");
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, shareData.desc + " " + shareData.videoInfo.getShareUrl());
        share.setPackage("com.snapchat.android");
        Fragment fragment = fragmentRef.get();
        try {
            if (LiveUtils.isAppInstalled("com.snapchat.android")) {
                fragment.getActivity().startActivity(share);
            } else {
                ToastUtils.showToastRes(fragment.getActivity(), R.string.share_error_snapchat_not_install, Toast.LENGTH_SHORT);
                showShareFailure();
                LogHelper.d(LOG_TAG, "shareToSnapChat Snapchat not install");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastRes(fragment.getActivity(), R.string.share_error_snapchat_not_install, Toast.LENGTH_SHORT);
            showShareFailure();
            LogHelper.d(LOG_TAG, "shareToSnapChat Snapchat not install");
        }
    }

    /**
     * Same screen split as whatsAppShare. The link path needs Kik installed and an activity that
     * resolves the intent before it launches.
     */
    private void kikShare() {
        Fragment fragment = fragmentRef.get();
        VideoDataInfo videoData = shareData.videoInfo;
        if (shareHandler != null && ((ShareHandler) shareHandler).isRecordShareFragment(fragment)) {
            directShareKik(videoData.getVideoCapture());
        } else if (shareHandler != null && ((ShareHandler) shareHandler).isShortVideoFragment(fragment)) {
            directShareKik(videoData.getShareUrl());
        } else {
            LogHelper.d(LOG_TAG, "shareLinkToKik");
            fragment = fragmentRef.get();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, shareData.desc + "\n" + shareData.videoInfo.getShareUrl());
            share.setPackage("kik.android");
            try {
                if (LiveUtils.isAppInstalled("kik.android") && share.resolveActivity(AppState.application.getPackageManager()) != null) {
                    fragment.getActivity().startActivity(share);
                } else {
                    ToastUtils.showToastRes(fragment.getActivity(), R.string.share_error_kik_not_install, Toast.LENGTH_SHORT);
                    showShareFailure();
                    LogHelper.d(LOG_TAG, "shareToKik Kik not install");
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToastRes(fragment.getActivity(), R.string.share_error_kik_not_install, Toast.LENGTH_SHORT);
                showShareFailure();
                LogHelper.d(LOG_TAG, "shareToKik Exception " + e.toString());
            }
        }
    }

    /**
     * Opens the SMS composer with no recipient and the share URL as message body.
     */
    private void openSMS() {
        String url = shareData.videoInfo.getShareUrl();
        LogHelper.d("SnsUtils", "SnsUtils :: openSms() params: "
                + "smsTo = [" + "" + "], body = [" + url + "]");
        String smsTo = NotiShowConfig.nullToEmpty("");
        String smsBody = NotiShowConfig.nullToEmpty(url);
        Uri smsToUri = Uri.parse("smsto:" + smsTo);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", smsBody);
        // Needed because the activity is started from the application context rather than an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            AppState.application.startActivity(intent);
        } catch (Exception e) {
            LogHelper.d("SnsUtils", "openSms failed exception = " + e);
        }
    }

    /**
     * Opens a mailto: intent with an empty address and the share URL placed in EXTRA_SUBJECT. The
     * intent carries no body text.
     */
    private void openEmail() {
        String body = shareData.videoInfo.getShareUrl();
        LogHelper.d("SnsUtils", "SnsUtils :: openEmail() params: "
                + "emailTo = [" + "" + "], body = [" + body + "]");
        String emailTo = NotiShowConfig.nullToEmpty("");
        String subject = NotiShowConfig.nullToEmpty(body);

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        String[] email = {emailTo};
        String uriString = String.format("mailto:%s", emailTo);
        Uri uri = Uri.parse(uriString);
        intent.setData(uri);
        intent.putExtra(Intent.EXTRA_EMAIL, email);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            AppState.application.startActivity(intent);
        } catch (Exception e) {
            LogHelper.d("SnsUtils", "openEmail failed exception = " + e);
        }
    }

    /**
     * Picks the target code passed to the handler, checking in this order: short video 9, isFlagA
     * 5, local mode 6 through openGroupSelect, moment screen 4, room screen 3. Otherwise it uses
     * the video's own type.
     */
    private void groupShare() {
        Fragment fragment = fragmentRef.get();
        VideoDataInfo videoData = shareData.videoInfo;
        if (shareHandler != null && ((ShareHandler) shareHandler).isShortVideoFragment(fragment)) {
            shareToTarget(9);
        } else if (videoData.isFlagA()) {
            shareToTarget(5);
        } else if (shareMode == 1) {
            LogHelper.d(LOG_TAG, "shareCapToGroup videoType = " + 6);
            Fragment srcFragment = fragmentRef.get();
            if (shareHandler != null) {
                ((ShareHandler) shareHandler).openGroupSelect(shareData.videoInfo, srcFragment, 6);
            }
        } else if (shareHandler != null && ((ShareHandler) shareHandler).isMomentShareFragment(fragment)) {
            shareToTarget(4);
        } else if (shareHandler != null && ((ShareHandler) shareHandler).isRoomShareFragment(fragment)) {
            shareToTarget(3);
        } else {
            shareToTarget(videoData.getVideoType());
        }
    }

    /**
     * Enables the fragment's share entry and then hands the video to the handler's in-app share.
     */
    private void inAppShare() {
        Fragment fragment = fragmentRef.get();
        VideoDataInfo videoData = shareData.videoInfo;
        ((ShareHandler) shareHandler).enableShare(fragment);
        Fragment srcFragment = fragmentRef.get();
        if (shareHandler != null) {
            ((ShareHandler) shareHandler).shareInApp(videoData, srcFragment);
        }
    }

    /**
     * Passes the current video, fragment, shareData and shareTag to the handler along with the
     * chosen target code.
     */
    public final void shareToTarget(int target) {
        Fragment fragment = fragmentRef.get();
        if (shareHandler != null) {
            ShareData data = shareData;
            VideoDataInfo videoData = data.videoInfo;
            String tag = shareTag;
            ((ShareHandler) shareHandler).shareToTarget(videoData, fragment, data, tag, target);
        }
    }

    /**
     * Safe to call repeatedly, since the field is cleared after the first dismissal.
     */
    public void dismissPreview() {
        if (previewDialog != null) {
            previewDialog.dismiss();
            previewDialog = null;
        }
    }

    /**
     * Lets the handler release whatever it holds while the host is paused.
     */
    public void onHostPause() {
        if (shareHandler != null) {
            ((ShareHandler) shareHandler).release();
        }
    }

    /**
     * Tears down a pending Facebook login, closes the preview and drops the result callback. It
     * returns true in every case.
     */
    public boolean onBackPressed() {
        if (shareHandler != null) {
            ShareHandler handler = (ShareHandler) shareHandler;
            FacebookLoginHelper facebookHelper = handler.facebookHelper;
            if (facebookHelper != null) {
                facebookHelper.reset();
                handler.facebookHelper = null;
            }
        }

        dismissPreview();
        shareCallback = null;
        return true;
    }

    /**
     * Must be forwarded from the host. A pending Facebook helper consumes the result and is then
     * reset and cleared. The Twitter client sees only its own request code, but its holder is
     * cleared either way. LiveStreamFactoryHolder receives every result, and VK receives it only
     * while a VK helper exists.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareHandler != null) {
            ShareHandler handler = (ShareHandler) shareHandler;
            FacebookLoginHelper facebookHelper = handler.facebookHelper;
            if (facebookHelper != null) {
                facebookHelper.handleActivityResult(requestCode, resultCode, data);
                handler.facebookHelper.reset();
                handler.facebookHelper = null;
            }
            TwitterInstanceHolder twitterHolder = handler.twitterHolder;
            if (twitterHolder != null) {
                // A result meant for another request still clears twitterHolder below, ending any
                // pending authorization.
                if (requestCode == twitterHolder.getClient().getRequestCode()) {
                    twitterHolder.getClient().onActivityResult(requestCode, resultCode, data);
                }
                handler.twitterHolder = null;
            }
            LiveStreamFactoryHolder.onActivityResult(requestCode, resultCode, data);
            VkLoginHelper vkHelper = handler.vkHelper;
            if (vkHelper != null) {
                VKSdk.onActivityResult(requestCode, resultCode, data, vkHelper.callback);
            }
        }
    }

    /**
     * Dispatches on a string key. "onDestory" closes the preview. "fbsdkInit" and "preInit" log
     * out of Facebook when a handler exists, and "fbsdkInit" first requires the fragment to be
     * present. Other keys are ignored.
     */
    public void callMethod(String caller) {
        if (caller.equals("onDestory")) {
            dismissPreview();
        } else if (caller.equals("fbsdkInit")) {
            Fragment fragment = fragmentRef.get();
            if (fragment == null) {
                LogHelper.d(LOG_TAG, "callMethod fragment == null");
                return;
            }

            if (shareHandler != null) {
                FacebookLoginRunner.logOutFacebook();
            }

        } else if (caller.equals("preInit")) {
            if (shareHandler != null) {
                FacebookLoginRunner.logOutFacebook();
            }
        }
    }

    /**
     * Reports the share through ShareHelper. shareVideo reports type 1 when a share starts, and
     * fbCallback reports type 2 after a Facebook success.
     */
    public final void prepareShareData(ShareData liveShare, int shareType) {
        ShareHelper.reportShare(liveShare, shareType, shareTag);
    }

    /**
     * Main entry: the order below matters. The data must be stored before isContextValid reads it.
     * The share is reported, the video info is cloned and filled with defaults, and desc and the
     * share URL are built. Only then is a short link requested or realShare dispatched.
     */
    public void shareVideo(ShareData shareData) {
        LogHelper.d(LOG_TAG, "shareVideo2");
        this.shareData = shareData;
        // When validation fails, shareData stays assigned but nothing is reported or shared.
        if (!isContextValid()) {
            return;
        }
        prepareShareData(shareData, 1);
        Fragment fragment = fragmentRef.get();

        // allow modify fields in videodatainfo.
        this.shareData.videoInfo = this.shareData.videoInfo.clone();

        VideoDataInfo videoDataInfo = this.shareData.videoInfo;

        LogHelper.d("com.app.live.utils.ShareMgr", "shareVideo2 = " + videoDataInfo.getShareUrl());
        // An empty capture is replaced on the clone with the default share image, so later image
        // loads have a source.
        if (TextUtils.isEmpty(videoDataInfo.getVideoCapture())) {
            videoDataInfo.proxy.access_videocapture(DirectShareUIFragment.DEFAULT_SHARE_IMAGE, 2);
        }

        ShareData liveShareData = this.shareData;
        if (liveShareData != null && liveShareData.videoInfo != null) {
            VideoDataInfo videoData = liveShareData.videoInfo;
            // A visible title replaces the description. For isFlagA videos, the video title is
            // used or, if empty, the title from buildShareContent.
            if (videoData.isVisibleFlag()) {
                liveShareData.desc = videoData.getTitle();
            }
            if (videoData.isFlagA()) {
                ShareData.ShareContent2 content = liveShareData.buildShareContent();
                if (TextUtils.isEmpty(videoData.getTitle())) {
                    liveShareData.desc = content.title;
                } else {
                    liveShareData.desc = videoData.getTitle();
                }
            }
        }
        if (liveShareData != null && liveShareData.videoInfo != null) {
            VideoDataInfo videoData = liveShareData.videoInfo;
            // An empty description falls back to getShareText. isFlagA videos then take their
            // description from buildShareContent, overriding whatever was set above.
            if (TextUtils.isEmpty(liveShareData.desc)) {
                liveShareData.desc = liveShareData.getShareText();
            }
            if (videoData.isFlagA()) {
                ShareData.ShareContent2 content = liveShareData.buildShareContent();
                liveShareData.desc = content.desc;
            }
        }

        ShareProvider shareHandler = this.shareHandler;
        if (liveShareData != null && liveShareData.videoInfo != null && shareHandler != null) {
            VideoDataInfo videoData = liveShareData.videoInfo;
            // The URL is extended in steps. Each step reads the current share URL and stores the
            // result back through the proxy, so the next step builds on it.
            videoData.proxy.access_shareurl(UrlAppender.appendCommonParams(videoData.getShareUrl()), 2);

            final int sourceType = liveShareData.sourceType;
            // Sources 210 and 212 keep the URL with only the common parameters. All other sources
            // also get the kid parameter and an s parameter with the user id.
            if (sourceType != 210 && sourceType != 212) {
                videoData.proxy.access_shareurl(ShareHelper.appendKidParam(videoData.getShareUrl(), sourceType), 2);

                // Source 211 additionally gets source=native after the s parameter.
                if (sourceType == 211) {
                    String shareUrl = videoData.getShareUrl();
                    shareUrl = UrlAppender.appendParam(shareUrl, "s",
                            UserSession.AccountManagerHolder.getUid());
                    shareUrl = UrlAppender.appendParam(shareUrl, "source", "native");
                    videoData.proxy.access_shareurl(shareUrl, 2);
                } else {
                    String url = videoData.getShareUrl();
                    videoData.proxy.access_shareurl(UrlAppender.appendParam(url, "s",
                            UserSession.AccountManagerHolder.getUid()), 2);
                }
            }

            ShareHandler handler = (ShareHandler) shareHandler;
            // Record and short-video screens keep the extended URL. Other screens may replace it
            // below.
            if (handler.isRecordShareFragment(fragment) || handler.isShortVideoFragment(fragment)) {
                videoData.reload();
            } else {

                int shareTo = liveShareData.videoCount;
                // For most app channels the URL is replaced by ShareHelper.buildShareUrl. It is
                // kept for copy 103, email 118, SMS 119, in-app 115, Twitter 101 from source 210,
                // and Instagram 106 for isFlagA videos.
                if (shareTo == 100
                        || (shareTo == 101 && sourceType != 210)
                        || shareTo == 102
                        || shareTo == 104
                        || shareTo == 105
                        || (shareTo == 106 && !videoData.isFlagA())
                        || shareTo == 107
                        || shareTo == 108
                        || shareTo == 109
                        || shareTo == 111
                        || shareTo == 110
                        || shareTo == 112
                        || shareTo == 113
                        || shareTo == 114) {
                    videoData.proxy.access_shareurl(ShareHelper.buildShareUrl(liveShareData), 2);
                }

                videoData.reload();
            }
        }

        // This re-reads the field, which now points to the clone set above.
        videoDataInfo = shareData.videoInfo;
        videoDataInfo.reload();
        LogHelper.d(LOG_TAG, "shareVideo2 share url = [" + videoDataInfo.getShareUrl()
                + "] shareTo = " + shareData.videoCount + ", shareFrom = " + shareData.sourceType);
        // The fragment becomes the result callback only when it implements ResultCallback.
        // Otherwise the value from an earlier call stays.
        if (fragment instanceof ResultCallback) {
            this.shareCallback = (ResultCallback) fragment;
        }

        // Watch and live share screens shorten the URL through a network request.
        // ShareResultHandler continues through the ShareMgr returned by the anonymous channel, so
        // realShare is not called here on that path.
        boolean useExternalShorturl = false;
        if (fragmentRef != null) {
            Fragment frag = fragmentRef.get();
            if (frag instanceof WatchShareFragment
                    || frag instanceof LiveShareFragment) {
                useExternalShorturl = true;
            }
        }

        if (useExternalShorturl) {
            ((ShareHandler) this.shareHandler).enableShare(fragment);
            final String shortUrl = shareData.videoInfo.getShareUrl();
            ShareHelper.ShareChannel channel = new ShareHelper.ShareChannel() {
                @Override
                public ShareMgr getShareMgr() {
                    return ShareMgr.this;
                }
            };
            // The request is built from the URL as it stands after all the steps above.
            ShortLinkRequest request = new ShortLinkRequest(shortUrl, new ShareResultHandler(channel, shortUrl));
            HttpManager.getInstance().send(request);
        } else {
            // On the direct path, the fragment's share entry is enabled first for every channel
            // that needsDirectPost accepts.
            if (needsDirectPost()) {
                ((ShareHandler) this.shareHandler).enableShare(fragment);
            }
            realShare();
        }
    }

    /**
     * 除这些分享目标外，分享前先启用分享入口
     */
    public final boolean needsDirectPost() {
        // Returns true for every channel id except the eight listed. For example, WhatsApp 111
        // gives true and copy 103 gives false. For the excluded channels, shareVideo does not call
        // enableShare before realShare.
        int shareTo = shareData.videoCount;
        return shareTo != 100
                && shareTo != 112
                && shareTo != 101
                && shareTo != 113
                && shareTo != 114
                && shareTo != 118
                && shareTo != 119
                && shareTo != 103;
    }

    /**
     * Hands the local video, title and description to the handler together with fbCallback, so the
     * outcome comes back through that callback.
     */
    public final void shareLocalVideoToFB() {
        LogHelper.d(LOG_TAG, "shareLocalVideoToFB");

        Fragment fragment = fragmentRef.get();
        VideoDataInfo videoDataInfo = shareData.videoInfo;

        if (shareHandler != null) {
            ((ShareHandler) shareHandler).directFbShareVideo(videoDataInfo, fragment,
                    videoDataInfo, fbCallback, shareData.title, shareData.desc);
        }

    }

    /**
     * Used by the Twitter authorization callback once permission is granted. It opens the preview
     * dialog.
     */
    public static void shareAfterPermission(ShareMgr shareMgr, boolean bFaceBook, VideoDataInfo videoData) {
        shareMgr.setupPreViewDialog(bFaceBook, videoData);
    }

    public static int mapShareTarget(int type) {
        return ShareHelper.toPlatformId(type);
    }

    /**
     * Used when Twitter authorization fails, so the share still proceeds through ShareTwitterTask.
     */
    public static void shareTwitterPageFor(ShareMgr shareMgr, VideoDataInfo videoData) {
        shareMgr.shareTwitterCallPage(videoData);
    }

    public static void shareToVK(ShareMgr shareMgr, VideoDataInfo videoDataInfo, String vkUid) {
        shareMgr.directShareToVK(videoDataInfo, vkUid);
    }

    /**
     * Sends a prepared image Uri to the Instagram package. A null Uri or a missing activity leads
     * straight to a failure. getApplicationInfo throws when Instagram is absent, which reaches the
     * same catch as a failed launch.
     */
    public final void shareInstagram(Uri bmpUrl) {
        LogHelper.d(LOG_TAG, "shareInstagram bmpUrl = " + bmpUrl);
        // Create the new Intent using the 'Send' action.
        final Fragment fragment = fragmentRef.get();
        Intent share = new Intent(Intent.ACTION_SEND);

        // Set the MIME type
        share.setType("image/*");

        share.setPackage("com.instagram.android");

        // Add the URI to the Intent.
        share.putExtra(Intent.EXTRA_STREAM, bmpUrl);

        FragmentActivity activity = fragment.getActivity();
        // In both failure branches, the toast and failure are posted through BackgroundExecutor
        // instead of running inline.
        if (activity != null && bmpUrl != null) {
            try {
                PackageManager pkManager = fragment.getActivity().getPackageManager();
                pkManager.getApplicationInfo("com.instagram.android", 0);
                fragment.getActivity().startActivity(share);
            } catch (Exception e) {
                LogHelper.d(LOG_TAG, "shareInstagram Exception " + e.toString());
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToastRes(fragment.getActivity(), R.string.share_error_instagram_not_install, Toast.LENGTH_SHORT);
                        handleShareFailureFor(ShareMgr.this);
                    }
                });
            }
        } else {
            LogHelper.d(LOG_TAG, "shareInstagram fragment.getActivity() == null "
                    + (fragment.getActivity() == null) + " bmpUrl = " + bmpUrl);
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    handleShareFailureFor(ShareMgr.this);
                }
            });
        }
    }

    /**
     * Called once an image Uri is ready, from ShareTwitterTask or ShareTwitterImageListener. It
     * posts the URL, image and current description through the handler.
     */
    public final void shareTwitterWithImage(String url, Uri bmpUri) {
        LogHelper.d(LOG_TAG, "shareTwitter url = " + url + ", bmpUrl = " + bmpUri);
        Fragment fragment = fragmentRef.get();
        if (shareHandler != null) {
            String desc = shareData.desc;
            ((ShareHandler) shareHandler).shareTwitter(fragment, url, bmpUri, desc);
        }
    }

    /**
     * Counterpart of shareTwitterWithImage, taking its description from shareData.
     */
    public final void shareGooglePlus(String url, Uri bmpUri) {
        LogHelper.d(LOG_TAG, "shareGooglePlus url = " + url + ", bmpUrl = " + bmpUri);
        Fragment fragment = fragmentRef.get();
        if (shareHandler != null) {
            String desc = shareData.desc;
            ((ShareHandler) shareHandler).shareGooglePlus(fragment, desc, url, bmpUri);
        }
    }

    /**
     * 设置预览对话框并初始化内容
     */
    public final void setupPreViewDialog(final boolean bFaceBook, final VideoDataInfo videoData) {
        // Builds the bottom preview where the user edits the post text before sending to Facebook
        // or Twitter. Any earlier preview is dismissed first, so only one stays open.
        LogHelper.d(LOG_TAG, "setupPreViewDialog bFaceBook = " + bFaceBook + " shareMode = " + shareMode
                + " capture = " + (videoData == null ? "" : videoData.getVideoCapture()));
        dismissPreview();
        final EditText editText;
        final Fragment fragment = fragmentRef.get();
        final AsyncImageView imageView;
        AlertDialog2.Builder builder = new AlertDialog2.Builder(fragment.getActivity());
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.dialog_live_share_preview, null);
        builder.setView(view, 0, 0, 0, 0);
        imageView = (AsyncImageView) view.findViewById(R.id.live_share_preview_img);
        if (videoData != null && !TextUtils.isEmpty(videoData.getVideoCapture())) {
            // The preview image follows shareMode in the same way as facebookShare: a remote load
            // in mode 0, a local file decode otherwise, and the default image when the capture is
            // empty.
            if (shareMode == 0) {
                imageView.loadImageWithDefault(videoData.getVideoCapture(), true);
            } else {
                imageView.setImageBitmap(BitmapFactory.decodeFile(videoData.getVideoCapture()));
            }
        } else {
            //使用默认图
            imageView.loadImageWithDefault(DirectShareUIFragment.DEFAULT_SHARE_IMAGE, true);
        }

        editText = (EditText) view.findViewById(R.id.live_share_preview_text);
        // The text box is hidden only for a Facebook post in local mode. In that case the
        // description is still set on it and read back on send.
        editText.setVisibility((shareMode == 1 && bFaceBook) ? View.GONE : View.VISIBLE);
        previewDialog = builder.create();
        previewDialog.controller.gravity = Gravity.BOTTOM;
        previewDialog.setCanceledOnTouchOutside(true);
        previewDialog.setCanceledOnTouchOutside(true);
        previewDialog.show();

        // 对话框宽度铺满屏幕并贴底显示
        Window window = previewDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is set to the full screen width after show(), because the window attributes are
        // applied to the shown dialog.
        lp.width = AppState.application.getResources().getDisplayMetrics().widthPixels;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        // Facebook posts allow up to 100 characters and Twitter posts up to 70.
        if (bFaceBook) {
            InputFilter filter = new InputFilter.LengthFilter(100);
            editText.setFilters(new InputFilter[]{filter});
        } else {
            InputFilter filter = new InputFilter.LengthFilter(70);
            editText.setFilters(new InputFilter[]{filter});
        }
        TextView sendBtn = (TextView) view.findViewById(R.id.live_share_preview_send);
        sendBtn.setText(bFaceBook ? R.string.post_to_fb : R.string.post_to_twitter);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Because && binds tighter than ||, an Enter key event or a DONE action hides the
                // keyboard. A null event with a DONE action also counts.
                if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() || actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        int maxLen = fragment.getActivity().getResources().getInteger(R.integer.share_max_length);
        // The description is first cut to the share_max_length resource. The length filter set
        // above also applies to setText, so the box ends up holding at most the smaller of the two
        // limits.
        String text = shareData.desc.substring(0, Math.min(shareData.desc.length(), maxLen));
        editText.setText(text);
        if (!TextUtils.isEmpty(text)) {
            editText.setSelection(editText.getText().length());
        }
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean enabled = false;
                // Facebook needs only a handler. The card uses the edited text, the share URL as
                // title, and the capture or the default image as url, plus the bitmap shown in the
                // preview when it is a BitmapDrawable.
                if (bFaceBook) {
                    enabled = shareHandler != null;
                    if (enabled) {
                        String content = editText.getText().toString();

                        ShareDialog2.ShareCard shareCard = new ShareDialog2.ShareCard();
                        shareCard.desc = content;
                        shareCard.title = videoData.getShareUrl();
                        shareCard.url = videoData.getVideoCapture();
                        if (TextUtils.isEmpty(shareCard.url)) {
                            shareCard.url = DirectShareUIFragment.DEFAULT_SHARE_IMAGE;
                        }
                        if (imageView.getDrawable() instanceof BitmapDrawable) {
                            shareCard.image = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                        }
                        directShareFB(shareCard);
                    } else {
                        LogHelper.d(LOG_TAG, "setupPreViewDialog isFaceBookPublishPermValid = false");
                    }

                } else {
                    // Twitter needs the main account logged in. The result callback is told of
                    // channel 101 before the post is handed to the handler.
                    enabled = shareHandler != null && ((ShareHandler) shareHandler).isMainAccountLoggedIn();
                    if (enabled) {
                        String content = editText.getText().toString();

                        ShareDialog2.ShareCard shareCard = new ShareDialog2.ShareCard();
                        shareCard.desc = content;
                        shareCard.title = videoData.getShareUrl();

                        if (imageView.getDrawable() != null
                                && imageView.getDrawable() instanceof BitmapDrawable) {
                            shareCard.image = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                        }
                        if (shareCallback != null) {
                            shareCallback.onResult(true, 101);
                        }

                        if (shareHandler != null) {
                            ((ShareHandler) shareHandler).directShareTwitter(shareCard, shareData, shareTag);
                        }
                    } else {
                        LogHelper.d(LOG_TAG, "setupPreViewDialog isTwitterPublishPermValid = false");
                    }
                }

                // The dialog closes after every tap, even when the checks above blocked the post.
                dismissPreview();

            }
        });
        previewDialog.findViewById(R.id.dialog_share_preview_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPreview();
            }
        });

    }

    /**
     * Checks validity again before posting, since the preview may have stayed open while the
     * fragment went away. It then passes the card, fbCallback, shareMode and the QR-screen flag to
     * the handler.
     */
    public final void directShareFB(ShareDialog2.ShareCard shareCard) {
        LogHelper.d(LOG_TAG, "directShareFB");
        if (!isContextValid()) {
            return;
        }

        Fragment fragment = fragmentRef.get();
        VideoDataInfo videoDataInfo = shareData.videoInfo;

        if (shareHandler != null) {
            ShareProvider.ShareProviderCallback callback = fbCallback;
            int facebookShareMode = shareMode;

            Fragment srcFragment = fragmentRef.get();
            boolean fromQrCode = shareHandler != null && ((ShareHandler) shareHandler).isFromQrCode(srcFragment);
            ((ShareHandler) shareHandler).shareVideo(shareCard, fragment, videoDataInfo, callback, facebookShareMode, fromQrCode);
        }

    }

    /**
     * Loads the capture image asynchronously. When it arrives, the image is watermarked and passed
     * to the handler with the right fragment manager and the current description.
     */
    public final void directShareToVK(final VideoDataInfo videoDataInfo, final String vkUid) {
        LogHelper.d(LOG_TAG, "directShareToVK vkUid = " + vkUid);
        ImageUtils.BitmapLoadCallback callback = new ImageUtils.BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(String uriStr, View view, Bitmap loadedImage) {
                // The load may finish after the fragment is gone, so validity is checked again
                // before any fragment access.
                if (!checkContextValid(ShareMgr.this)) {
                    return;
                }
                Fragment fragment = fragmentRef.get();
                FragmentManager fm = null;
                // A nested fragment uses its parent's child manager, while a top-level fragment
                // uses its own manager.
                if (fragment.getParentFragment() == null) {
                    fm = fragment.getFragmentManager();
                } else {
                    fm = fragment.getParentFragment().getChildFragmentManager();
                }

                Bitmap bmp = loadedImage;
                // Adds the watermark without the full-share variant.
                bmp = applyShareFilter(ShareMgr.this, bmp, false);

                if (shareHandler != null) {
                    final ResultCallback callbackRef = shareCallback;
                    String content = shareData.desc;
                    ((ShareHandler) shareHandler).directShareToVK(videoDataInfo, bmp, fm, fragment, callbackRef, content, vkUid);
                }
            }

            @Override
            public void onBitmapFailed(String uriStr, View view, LoadFailure failReason) {
                LogHelper.d(LOG_TAG, "directShareToVK onLoadingFailed " + (failReason != null && failReason.cause != null ? failReason.cause.toString() : "") + " uriStr = " + uriStr);
                if (!checkContextValid(ShareMgr.this)) {
                    return;
                }
                showShareFailure();
            }
        };

        CommonsSDK.loadImageWithCallback(videoDataInfo.getVideoCapture(), callback);
    }

    /**
     * Runs ShareTwitterTask on a named background thread, the same way twitterShare does for other
     * screens.
     */
    public final void shareTwitterCallPage(VideoDataInfo videoData) {
        LogHelper.d(LOG_TAG, "shareTwitterCallTwitterPage");
        ThreadPool.startNamedThread(new ShareTwitterTask(this, videoData), "ShareMgr_shareTwitterCallTwitterPage", Process.THREAD_PRIORITY_BACKGROUND);
    }

    /**
     * Video counterpart of the Messenger link share, sending the file at videoPath as a stream
     * with the same extras.
     */
    public final void shareVideoFbMessenger(String videoPath) {
        LogHelper.d(LOG_TAG, "shareVideoFbMessenger");
        Fragment fragment = fragmentRef.get();
        LogHelper.d(LOG_TAG, "shareVideoFbMessenger videoPath = " + videoPath);
        String appId = fragment.getActivity().getString(com.app.livesdk.R.string.facebook_app_id);
        Uri uri = LiveUtils.getFileUri(new File(videoPath));
        // Create the new Intent using the 'Send' action.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage("com.facebook.orca");
        // Set the MIME type
        intent.setType("video/*");

        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra("com.facebook.orca.extra.PROTOCOL_VERSION", 20150314); // include this to get PROTOCOL_VERSION
        intent.putExtra("com.facebook.orca.extra.APPLICATION_ID", appId);
        try {
            PackageInfo packageInfo = fragment.getActivity().getPackageManager().
                    getPackageInfo("com.facebook.orca", 0);
            fragment.getActivity().startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtils.showToast(fragment.getActivity(), "Haven't installed Messenger yet!", Toast.LENGTH_SHORT);
            showShareFailure();
            LogHelper.d(LOG_TAG, "shareVideoFbMessenger NameNotFoundException " + e.toString());

        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(fragment.getActivity(), "Haven't installed Messenger yet!", Toast.LENGTH_SHORT);
            showShareFailure();
            LogHelper.d(LOG_TAG, "shareVideoFbMessenger ActivityNotFoundException " + e.toString());
        }
    }

    /**
     * Every failure path ends here. It only disables the fragment's share entry through
     * ShareHelper, and any toast is the caller's job.
     */
    public final void showShareFailure() {
        Fragment fragment = fragmentRef.get();
        ShareHelper.disableFragmentShare(fragment);
    }

    /**
     * Moves the first entry whose id matches target to index 0 and leaves the rest in order. For
     * example, [100, 101, 106] with target 106 becomes [106, 100, 101]. A missing id leaves the
     * list unchanged.
     */
    public final void moveShareTargetToFront(ArrayList<SharePlatforms.ShareChannel> types, int target) {
        int index = -1;
        for (int i = 0; i < types.size(); i++) {
            int temp = types.get(i).id;
            if (target == temp) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            SharePlatforms.ShareChannel t = types.remove(index);
            types.add(0, t);
        }
    }

    /**
     * Receives the Facebook outcome from the handler. Each path except onShareFailed first
     * re-checks validity, since the result may arrive after the fragment is gone.
     */
    public ShareProvider.ShareProviderCallback fbCallback = new ShareProvider.ShareProviderCallback() {
        @Override
        public void onSuccess() {
            LogHelper.d(LOG_TAG, "fbShareCallbackDialog onSuccess");

            if (!checkContextValid(ShareMgr.this)) {
                return;
            }

            // On success it shows a 1500 ms toast, runs shareRecordVideo, tells the result
            // callback of channel 100 and reports the share with type 2.
            ToastHelper.showToastRes(AppState.application, R.string.share_success, 1500);
            Fragment fragment = fragmentRef.get();
            VideoDataInfo videoInfo = shareData.videoInfo;
            if (shareHandler != null) {
                ((ShareHandler) shareHandler).shareRecordVideo(fragment, videoInfo);
            }

            if (shareCallback != null) {
                shareCallback.onResult(true, 100);
            }
            prepareShareData(shareData, 2);
        }

        @Override
        public void onCancel() {
            // Cancel and error take the same path and let the handler undo its share state on the
            // fragment.
            LogHelper.d(LOG_TAG, "fbShareCallbackDialog onCancel");
            if (!checkContextValid(ShareMgr.this)) {
                return;
            }
            Fragment fragment = fragmentRef.get();
            if (shareHandler != null) {
                ((ShareHandler) shareHandler).cancelShare(fragment);
            }
        }

        @Override
        public void onError() {
            LogHelper.d(LOG_TAG, "fbShareCallbackDialog onError");
            if (!checkContextValid(ShareMgr.this)) {
                return;
            }
            Fragment fragment = fragmentRef.get();
            if (shareHandler != null) {
                ((ShareHandler) shareHandler).cancelShare(fragment);
            }
        }

        @Override
        public void onShareFailed(Fragment frag, int reason) {
            // Reasons 1 and 2 show the Facebook not-installed toast from the app context. Reason 3
            // also hides the loading state on the given fragment. Any other reason does nothing.
            if (reason == 2) {
                ToastHelper.showToast(AppState.getAppContext(), AppState.getAppContext().getResources().getString(R.string.share_error_fb_not_install), 2500);
                LogHelper.d(LOG_TAG, "directShareFB facebook not install MODE_REMOTE_PHOTO");

            } else if (reason == 1) {
                ToastHelper.showToast(AppState.getAppContext(), AppState.getAppContext().getResources().getString(R.string.share_error_fb_not_install), 2500);
                LogHelper.d(LOG_TAG, "directShareFB facebook not install");
            } else if (reason == 3) {

                if (frag instanceof RecordShareFragment) {
                    ((RecordShareFragment) frag).setLoadingVisible(false);
                } else if (frag instanceof BaseFra) {
                    ((BaseFra) frag).cancelLoading();
                }

                LogHelper.d(LOG_TAG, "directFbShareVideo Fb not install");
                ToastHelper.showToast(frag.getActivity(), frag.getString(R.string.share_error_fb_not_install), 2500);

            }
        }
    };

    /**
     * Video counterpart of the Kik link share, with the same installed and resolvable check before
     * launch.
     */
    public final void directShareKik(final String videoPath) {
        LogHelper.d(LOG_TAG, "shareKikVideo videoPath = " + videoPath);
        Fragment fragment = fragmentRef.get();
        Uri uri = LiveUtils.getFileUri(new File(videoPath));
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        share.setPackage("kik.android");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            if (LiveUtils.isAppInstalled("kik.android") && share.resolveActivity(AppState.application.getPackageManager()) != null) {
                fragment.getActivity().startActivity(share);
            } else {
                ToastUtils.showToastRes(fragment.getActivity(), R.string.share_error_kik_not_install, Toast.LENGTH_SHORT);
                showShareFailure();
                LogHelper.d(LOG_TAG, "shareKikVideo Kik not install");
            }

        } catch (Exception e) {
            ToastUtils.showToastRes(fragment.getActivity(), R.string.share_error_kik_not_install, Toast.LENGTH_SHORT);
            showShareFailure();
            LogHelper.d(LOG_TAG, "shareKikVideo Exception " + e.toString());
        }
    }

    /**
     * Passes the path to the handler together with the current description.
     */
    public final void directTwitterShareVideo(String videoPath) {
        LogHelper.d(LOG_TAG, "directTwitterShareVideo videoPath = " + videoPath);
        Fragment fragment = fragmentRef.get();
        if (shareHandler != null) {
            String desc = shareData.desc;
            ((ShareHandler) shareHandler).directTwitterShareVideo(fragment, videoPath, desc);
        }
    }

    /**
     * Adds the watermark through ShareHelper. The text comes from getShareText on a
     * DirectShareUIFragment and is "" for any other fragment.
     */
    public static Bitmap applyShareFilter(ShareMgr shareMgr, Bitmap source, boolean useFullShare) {
        Fragment fragment = shareMgr.fragmentRef.get();
        return ShareHelper.addWatermark(source, useFullShare, fragment instanceof DirectShareUIFragment ? ((DirectShareUIFragment) fragment).getShareText() : "");
    }

    /**
     * Builds the local image file that is shared together with a link.
     */
    public class MediaImageBuilder implements MediaBuilder {

        /**
         * Filled only by process() with the string returned by bitmapToBase64. It stays null if
         * process() returns early.
         */
        public String mediaPath;
        public Bitmap bitmap;

        public MediaImageBuilder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * Returns null until process() has set mediaPath, so callers must call process() first.
         */
        public Uri getMediaUri() {
            Uri uri = null;
            if (!TextUtils.isEmpty(mediaPath)) {
                uri = LiveUtils.getFileUri(mediaPath);
            }
            return uri;
        }

        /**
         * Re-checks validity, since this runs from an image-load callback. Source 211 ignores the
         * given bitmap and uses a cover from the fragment. Every other source watermarks the given
         * bitmap.
         */
        public void process() {
            LogHelper.d(LOG_TAG, "MediaImageBuilder process");
            if (!checkContextValid(ShareMgr.this)) {
                return;
            }

            ShareMgr shareMgr = ShareMgr.this;
            if (shareMgr.shareFrom == 211) {
                Fragment fragment = shareMgr.fragmentRef.get();
                if (shareHandler != null) {
                    Bitmap source;
                    // For channel 106 the source is the square QR bitmap of a UserShareFragment,
                    // or null on any other fragment. Other channels use the handler's user-share
                    // cover.
                    if (shareData.videoCount == 106) {
                        source = fragment instanceof UserShareFragment
                                ? ((UserShareFragment) fragment).getSquareQrBitmap() : null;
                    } else {
                        source = ((ShareHandler) shareHandler).getUserShareCover(fragment);
                    }

                    mediaPath = ((ShareHandler) shareHandler).bitmapToBase64(source);
                }

            } else if (shareHandler != null) {
                Bitmap source = applyShareFilter(shareMgr, bitmap, false);
                mediaPath = ((ShareHandler) shareHandler).bitmapToBase64(source);
            }
        }
    }

    /**
     * Declares no methods. MediaImageBuilder implements it.
     */
    public interface MediaBuilder {
    }

}
