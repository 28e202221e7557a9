/*
 * Loads the video's capture image and, once it arrives, sends a WeChat webpage message pointing at
 * the video's share URL with the image as its thumbnail. The fragment must still be added and the
 * owner's weChatApi must be non-null for anything to be sent; otherwise the share ends with a log
 * line or nothing at all. On load failure the fragment's share is disabled and the cause is
 * logged.
 */
package app.share;

import android.graphics.Bitmap;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.app.BloodEyeApplication;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.ImageUtils;
import com.ralviria.recordlib.service.util.LogHelper;
import com.sobot.chat.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Shares video metadata to WeChat after loading its capture image.
 */
public class ShareToWeChatTask implements Runnable {
    public final VideoDataInfo videoInfo;
    public final Fragment fragment;
    public final String text;
    public final String title;
    public final ShareHandler owner;

    public ShareToWeChatTask(ShareHandler owner, VideoDataInfo videoInfo, Fragment fragment,
                             String text, String title) {
        this.owner = owner;
        this.videoInfo = videoInfo;
        this.fragment = fragment;
        this.text = text;
        this.title = title;
    }

    @Override
    public void run() {
        SupportHelper.loadImage(videoInfo.getVideoCapture(), true,
                true, new ImageUtils.BitmapLoadCallback() {
                    @Override
                    public void onBitmapLoaded(String uriStr, View targetView, Bitmap bitmap) {
                        // A detached fragment ends the share here with only a debug log; no
                        // request is built.
                        if (!fragment.isAdded()) {
                            LogHelper.d("share", "shareToWeChat onLoadingComplete !fragment.isAdded()");
                            return;
                        } else {
                            WXWebpageObject media = new WXWebpageObject();
                            media.webpageUrl = videoInfo.getShareUrl();
                            WXMediaMessage message = new WXMediaMessage(media);
                            // Text and title go out as given when either flag is set; otherwise
                            // the description becomes the text, a newline and the share URL, and
                            // the title becomes the app name.
                            if (videoInfo.isFlagA()) {
                                message.description = text;
                                message.title = title;
                            } else {
                                if (videoInfo.isVisibleFlag()) {
                                    message.description = text;
                                    message.title = title;
                                } else {
                                    StringBuilder ssb = new StringBuilder();
                                    ssb.append(text).append("\n");
                                    ssb.append(videoInfo.getShareUrl());
                                    message.description = ssb.toString();
                                    message.title = BloodEyeApplication.instance.getString(R.string.app_name);
                                }
                            }
                            // The thumbnail is the bitmap compressed first and then watermarked,
                            // in that order.
                            message.setThumbImage(ShareHelper.addWatermark(ShareHelper.compressBitmap(bitmap), true, ""));

                            SendMessageToWX.Req request = new SendMessageToWX.Req();
                            // Transaction id is the current time in milliseconds as a decimal
                            // string.
                            request.transaction = String.valueOf(System.currentTimeMillis());
                            request.message = message;
                            request.scene = 0;

                            IWXAPI api = owner.weChatApi;
                            // With no API instance the message is dropped without a failure being
                            // shown or logged.
                            if (api != null) {
                                api.sendReq(request);
                            }
                            return;
                        }
                    }

                    @Override
                    public void onBitmapFailed(String uriStr, View targetView, LoadFailure failure) {
                        // The fragment's share is disabled first, then the cause and URI are
                        // logged.
                        ShareHelper.disableFragmentShare(fragment);
                        StringBuilder sb = new StringBuilder();
                        sb.append("shareToWeChat onLoadingFailed ");
                        String s = "";
                        if (failure != null && failure.cause != null) {
                            s = failure.cause.toString();
                        }
                        sb.append(s).append(" uriStr = ").append(uriStr);
                        LogHelper.d("share", sb.toString());
                    }
                });
    }
}
