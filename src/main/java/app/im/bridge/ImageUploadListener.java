/*
 * Receives upload events for an image message and continues the send once the file is stored. The
 * constructor captures every argument that the later sendMessageInternal call needs. On success,
 * the fdl and fdl_expire values from the upload token data are added, and the send resumes with
 * the extra string. On failure, the codes are logged and the callback is told of an error for the
 * held message. Progress events are turned into a whole-number percentage for the callback.
 */
package app.im.bridge;

import com.im.imcore.IMCore;
import com.im.imlogic.uploader.IMUploadListener;
import com.im.imlogic.uploader.IMUploadTokenModel;
import com.im.imlogic.uploader.IMUploaderContext;
import com.live.imutil.IMManager;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class ImageUploadListener implements IMUploadListener {
    public final IMChatManager           sender;
    public final IMManager.SendCallback         callback;
    public final Conversation.ConversationType      conversationType;
    public final String                             targetId;
    public final MessageContent                     content;
    public final String                             fileName;
    public final String                             filePath;
    public final String                             remoteUrl;
    public final String                             mediaKey;
    public final String                             extra;
    public final Message                            message;

    public ImageUploadListener(IMChatManager sender,
                        IMManager.SendCallback callback,
                        Conversation.ConversationType conversationType,
                        String targetId,
                        MessageContent content,
                        String fileName,
                        String filePath,
                        String remoteUrl,
                        String mediaKey,
                        String extra,
                        Message message) {
        this.sender = sender;
        this.callback = callback;
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.content = content;
        this.fileName = fileName;
        this.filePath = filePath;
        this.remoteUrl = remoteUrl;
        this.mediaKey = mediaKey;
        this.extra = extra;
        this.message = message;
    }

    @Override
    public void onIMUploadSuccessed(IMUploaderContext context) {
        final IMUploadTokenModel.IMUploadTokenDataModel tokenDataModel = context.mUploadModel.data;
        final String fdl = tokenDataModel.fdl;
        final String fdlExpire = tokenDataModel.fdl_expire;
        // Argument order matters: the two token values sit between mediaKey and extra, and the
        // same callback receives the final send result.
        sender.sendMessageInternal(conversationType, targetId, content,
                fileName, filePath, remoteUrl, mediaKey, fdl, fdlExpire, extra, callback
        );
    }

    @Override
    public void onIMUploadFailed(IMUploaderContext context, int errcode, String errmsg, int rcode, String rmsg) {
        IMCore.writeLogContent(true, "IM_UPLOAD_IMAGE_FILE_FAILED ECODE("
                + errcode
                + ") RCODE("
                + rcode
                + ") EMSG(" + errmsg + ") RMSG(" + rmsg + ")");
        // Error is reported against the held Message, not the content, so callers can match it to
        // what they queued.
        IMChatManager.RoomOpCallback.notifyError(callback, message);
    }

    @Override
    public void onIMUploadProgress(IMUploaderContext context) {
        long progress = 0;
        // A zero or negative file size would divide by zero, so progress stays 0 in that case.
        if (context.mFileSize > 0) {
            // Float casts avoid integer division truncating to 0; e.g. 512 of 2048 bytes gives
            // 0.25 * 100 = 25, and the cast drops any fraction.
            progress = (long) ((float) context.mCompleted / (float) context.mFileSize * 100.0);
        }
        callback.onProgress((int) progress);
    }
}
