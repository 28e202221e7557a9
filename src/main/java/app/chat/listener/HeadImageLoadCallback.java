/*
 * Takes the result of loading a head image and sets it as the head image of the uplive's record
 * client, falling back to the default chat head drawable when loading fails. Both paths log a
 * message with the loaded url and the expected headUrl, and file a bug report when the two differ.
 * With no record client the result is only logged.
 */
package app.chat.listener;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import app.context.AppState;
import app.log2.CommonStrings;
import app.share.LoadFailure;

import com.app.live.utils.ImageUtils;
import com.app.livesdk.R;
import com.app.util.BugReportUtil;
import com.ralviria.recordlib.service.core.KsyRecordClient;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.activity.ChatFraUplive;

public class HeadImageLoadCallback implements ImageUtils.BitmapLoadCallback {

    public final ChatFraUplive uplive;

    public final String headUrl;
    public HeadImageLoadCallback(ChatFraUplive uplive,String headUrl) {
        this.uplive = uplive;
        this.headUrl = headUrl;
    }

    @Override
    public void onBitmapLoaded(String url, View view, Bitmap bitmap) {
        // A null bitmap is ignored here, with no log and no default image.
        if (bitmap != null) {
            String msg="SevenVcallonLoadingComplete, arg0:" + bitmap + ", arg2:" + bitmap.getWidth() + ", uriStr:" + url
                    + ", headUrl:" + headUrl;
            KewlLiveLogger.log(msg);
            if(!TextUtils.equals(url, headUrl)) {
                BugReportUtil.reportBug(2020, 0, msg);
            }
            KsyRecordClient recordClient = this.uplive.recordClient;
            if (recordClient != null) {
                // Both paths use the same rectangle from (0, 80) to (480, 560), a 480 by 480
                // square.
                recordClient.setHeadImg(bitmap, new Rect(0, 80, 480, 560));
            }
        }
    }

    @Override
    public void onBitmapFailed(String url, View view, LoadFailure failure) {
        Bitmap bitmap;
        // A null failure gives an empty reason in the message.
        String failReason = failure == null? "" : failure.toString();
        StringBuilder builder = CommonStrings.newBuilder("SevenVcallonLoadingFailed, failReason:");
        CommonStrings.appendFour(builder, failReason, ", uriStr:", url, ", headUrl:");

        String msg = builder.append(headUrl).toString();
        KewlLiveLogger.log(msg);
        if(!TextUtils.equals(url, headUrl)) {
            BugReportUtil.reportBug(2020, 0, msg);
        }
        if (uplive.recordClient != null) {
            // The cast requires the drawable resource to be a BitmapDrawable.
            bitmap = ((BitmapDrawable) AppState.application.getResources().getDrawable(R.drawable.chat_msg_head_default)).getBitmap();
            uplive.recordClient.setHeadImg(bitmap, new Rect(0, 80, 480, 560));
        }
    }
}
