package app.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.context.AppState;
import app.live.fragment.listener.ShareDialog2;
import app.login.facebook.FacebookLoginHelper;
import app.main.live.share.VkLoginHelper;
import app.twitter.TwitterInstanceHolder;
import app.twitter.TwitterShare;
import b.a.a.config.ConfigManager;
import base.common.live.share.SnsShareHandler;
import base.sns.sdk.api.request.ShareRequestImpl;

import com.app.dynamic.view.fragment.DynamicPublishShareFragment;
import com.app.live.activity.GroupShareSelectActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.DirectShareUIFragment;
import com.app.live.activity.fragment.LiveShareFragment;
import com.app.live.activity.fragment.PreShareBaseFragment;
import com.app.live.activity.fragment.PublishShortVideoFragment;
import com.app.live.activity.fragment.ShareDialogFragment;
import com.app.live.activity.fragment.UpLivePrepareFragment;
import com.app.live.activity.fragment.UserShareFragment;
import com.app.live.activity.fragment.WatchShareFragment;
import com.app.live.utils.CommonsSDK;
import com.app.user.fra.BaseFra;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.torrovex.video.chat.view.RecordShareFragment;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's share provider (set as {@link ShareHelper#providerClass}): tells the kinds of share
 * screens apart, hands shares to Facebook, Twitter, Google+ and VK (their apps or SDKs), opens the
 * in-app group picker and keeps the sign-in helpers a share needs.
 */
public class ShareHandler extends SnsShareHandler implements ShareProvider {
    private static final String FACEBOOK = "com.facebook.katana";
    private static final String TWITTER = "com.twitter.android";
    private static final String GOOGLE_PLUS = "com.google.android.apps.plus";
    private static final String VK = "com.vkontakte.android";

    public FacebookLoginHelper facebookHelper;
    public TwitterInstanceHolder twitterHolder;
    public VkLoginHelper vkHelper;
    public IWXAPI weChatApi;

    public ShareHandler() {
    }

    // ---- kinds of share screens ----

    public boolean isShortVideoFragment(Fragment fragment) {
        return fragment instanceof PublishShortVideoFragment;
    }

    public boolean isRecordShareFragment(Fragment fragment) {
        return fragment instanceof RecordShareFragment;
    }

    public boolean isPreShareFragment(Fragment fragment) {
        return fragment instanceof PreShareBaseFragment;
    }

    public boolean isMomentShareFragment(Fragment fragment) {
        return fragment instanceof DynamicPublishShareFragment;
    }

    public boolean isRoomShareFragment(Fragment fragment) {
        return fragment instanceof LiveShareFragment || fragment instanceof WatchShareFragment;
    }

    /** The user's QR card screen. */
    public boolean isFromQrCode(Fragment fragment) {
        return fragment instanceof UserShareFragment;
    }

    public Bitmap getShareBitmap(Fragment fragment) {
        return fragment instanceof UserShareFragment ? ((UserShareFragment) fragment).getOblateQrBitmap() : null;
    }

    public Bitmap getUserShareCover(Fragment fragment) {
        return getShareBitmap(fragment);
    }

    /** A share needs a link to share. */
    public boolean checkShareUrl(VideoDataInfo videoInfo, Fragment fragment) {
        return videoInfo != null && !TextUtils.isEmpty(videoInfo.getShareUrl());
    }

    /** Marks the share screen busy while a share is under way. */
    public void enableShare(Fragment fragment) {
        if (fragment instanceof DirectShareUIFragment) {
            ((DirectShareUIFragment) fragment).onShareStateChanged(true);
        } else if (fragment instanceof UpLivePrepareFragment) {
            ((UpLivePrepareFragment) fragment).setLoading(true);
        } else if (fragment instanceof ShareDialogFragment) {
            ((ShareDialogFragment) fragment).showLoading(true);
        }
    }

    /** A cancelled or failed share gives the screen back. */
    public void cancelShare(Fragment fragment) {
        ShareHelper.disableFragmentShare(fragment);
    }

    /** A video share has gone to Facebook: the screen stops waiting. */
    public void shareRecordVideo(Fragment fragment, VideoDataInfo videoInfo) {
        if (fragment instanceof RecordShareFragment) {
            ((RecordShareFragment) fragment).setLoadingVisible(false);
        } else if (fragment instanceof BaseFra) {
            ((BaseFra) fragment).cancelLoading();
        } else {
            ShareHelper.disableFragmentShare(fragment);
        }
    }

    /** The host left: a share still pending reports nothing any more. */
    public void release() {
        if (pendingRequest instanceof ShareRequestImpl) {
            ((ShareRequestImpl) pendingRequest).cancel();
        }
        pendingRequest = null;
    }

    /** Writes the bitmap to a JPEG in the cache and returns its path, or null. */
    public String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(AppState.application.getCacheDir(), "share_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    // ---- in-app targets ----

    public void openGroupSelect(VideoDataInfo videoInfo, Fragment fragment, int type) {
        if (fragment != null && fragment.getActivity() != null) {
            GroupShareSelectActivity.start(fragment.getActivity(), videoInfo, type, 0);
        }
    }

    public void shareToTarget(VideoDataInfo videoInfo, Fragment fragment, ShareDialog2.ShareData data, String tag, int target) {
        if (fragment != null && fragment.getActivity() != null) {
            GroupShareSelectActivity.start(fragment.getActivity(), videoInfo, target, data != null ? data.sourceType : 0);
        }
    }

    public void shareInApp(VideoDataInfo videoInfo, Fragment fragment) {
        if (videoInfo != null) {
            openGroupSelect(videoInfo, fragment, videoInfo.getVideoType());
        }
    }

    // ---- Facebook ----

    /** Shares the card (link, text, image) through the Facebook app. */
    public void shareVideo(ShareDialog2.ShareCard card, Fragment fragment, VideoDataInfo videoInfo, ShareProvider.ShareProviderCallback callback, int mode, boolean fromQrCode) {
        if (!LiveUtils.isAppInstalled(FACEBOOK)) {
            callback.onShareFailed(fragment, mode == 0 ? 1 : 2);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(FACEBOOK);
        intent.putExtra(Intent.EXTRA_TEXT, card.title);
        String path = bitmapToBase64(card.image);
        if (path != null) {
            intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, LiveUtils.getFileUri(path)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        startShare(fragment, intent, callback);
    }

    /** Shares a local video file through the Facebook app. */
    public void directFbShareVideo(VideoDataInfo videoInfo, Fragment fragment, VideoDataInfo shareInfo, ShareProvider.ShareProviderCallback callback, String title, String desc) {
        String path = isRecordShareFragment(fragment) ? shareInfo.getVideoCapture() : shareInfo.getShareUrl();
        if (!LiveUtils.isAppInstalled(FACEBOOK) || TextUtils.isEmpty(path)) {
            callback.onShareFailed(fragment, 3);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(FACEBOOK).setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, LiveUtils.getFileUri(path)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, desc);
        startShare(fragment, intent, callback);
    }

    private static void startShare(Fragment fragment, Intent intent, ShareProvider.ShareProviderCallback callback) {
        try {
            fragment.getActivity().startActivity(intent);
            callback.onSuccess();
        } catch (Exception e) {
            callback.onError();
        }
    }

    // ---- Twitter ----

    /** A Twitter token was saved by an earlier sign-in. */
    public boolean isMainAccountLoggedIn() {
        return !TextUtils.isEmpty(ConfigManager.getInstance().getString("cfg_twitter_user_token", null));
    }

    /** Posts the card as a status of the signed-in Twitter user. */
    public void directShareTwitter(ShareDialog2.ShareCard card, ShareDialog2.ShareData data, String tag) {
        TwitterShare.getInstance().shareStatus(card.title, card.desc, card.image);
    }

    /** Tweets through the Twitter app, or the web composer when it is missing. */
    public void shareTwitter(Fragment fragment, String url, Uri imageUri, String desc) {
        Intent intent;
        if (LiveUtils.isAppInstalled(TWITTER)) {
            intent = new Intent(Intent.ACTION_SEND).setPackage(TWITTER).putExtra(Intent.EXTRA_TEXT, desc + " " + url);
            if (imageUri != null) {
                intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, imageUri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setType("text/plain");
            }
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(desc) + "&url=" + Uri.encode(url)));
        }
        start(fragment, intent);
    }

    public void directTwitterShareVideo(Fragment fragment, String videoPath, String desc) {
        if (TextUtils.isEmpty(videoPath) || !LiveUtils.isAppInstalled(TWITTER)) {
            ShareHelper.disableFragmentShare(fragment);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(TWITTER).setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, LiveUtils.getFileUri(videoPath)).putExtra(Intent.EXTRA_TEXT, desc);
        start(fragment, intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    // ---- Google+ ----

    public void shareGooglePlus(Fragment fragment, String desc, String url, Uri imageUri) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(GOOGLE_PLUS).putExtra(Intent.EXTRA_TEXT, desc + "\n" + url);
        if (imageUri != null) {
            intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, imageUri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        start(fragment, intent);
    }

    private static void start(Fragment fragment, Intent intent) {
        if (fragment == null || fragment.getActivity() == null || !CommonsSDK.startActivitySafely(fragment.getActivity(), intent)) {
            ShareHelper.disableFragmentShare(fragment);
        }
    }

    // ---- VK ----

    public boolean isVkLoggedIn() {
        return VKSdk.isLoggedIn();
    }

    public String getVkUserId() {
        VKAccessToken token = VKAccessToken.currentToken();
        return token != null ? token.userId : null;
    }

    /** Signs in to VK; the share continues from the sign-in result (see ShareMgr.onActivityResult). */
    public void loginVk(Activity activity, VideoDataInfo videoInfo, ShareMgrCallback callback) {
        vkHelper = new VkLoginHelper(callback);
        VKSdk.login(activity, "wall", "photos");
    }

    /** Shares text, link and image through the VK app; callback hears whether VK was opened (113). */
    public void directShareToVK(VideoDataInfo videoInfo, Bitmap image, FragmentManager fm, Fragment fragment, ShareDialog2.ResultCallback callback, String content, String vkUid) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(VK).putExtra(Intent.EXTRA_TEXT, content + "\n" + videoInfo.getShareUrl());
        String path = bitmapToBase64(image);
        if (path != null) {
            intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, LiveUtils.getFileUri(path)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        boolean started = fragment.getActivity() != null && CommonsSDK.startActivitySafely(fragment.getActivity(), intent);
        if (callback != null) {
            callback.onResult(started, 113);
        }
    }
}
