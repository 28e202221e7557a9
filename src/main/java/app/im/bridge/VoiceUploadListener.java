/*
 * Receives upload events for a voice message and completes the send after the audio file is
 * uploaded. It stores the send arguments at construction. On success, it forwards them with the
 * fdl and fdl_expire token values to sendMessageInternal. On failure, it logs the codes and
 * reports an error for the held message. Progress is reported as a whole-number percentage.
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

public class VoiceUploadListener implements IMUploadListener {

    public final IMChatManager sender;
    public final IMManager.SendCallback callback;
    public final Conversation.ConversationType conversationType;
    public final String targetId;
    public final MessageContent content;
    public final String fileName;
    public final String filePath;
    public final String remoteUrl;
    public final String mediaKey;
    public final Message message;

    public VoiceUploadListener(IMChatManager sender, IMManager.SendCallback callback,
                        Conversation.ConversationType conversationType,
                        String targetId, MessageContent content, String fileName,
                        String filePath, String remoteUrl, String mediaKey, Message message) {
        this.sender = sender;
        this.callback = callback;
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.content = content;
        this.fileName = fileName;
        this.filePath = filePath;
        this.remoteUrl = remoteUrl;
        this.mediaKey = mediaKey;
        this.message = message;
    }

    @Override
    public void onIMUploadSuccessed(IMUploaderContext context) {
        final IMUploadTokenModel.IMUploadTokenDataModel tokenDataModel = context.mUploadModel.data;
        final String fdl = tokenDataModel.fdl;
        final String fdlExpire = tokenDataModel.fdl_expire;
        // Passes null in the extra slot, since this listener has no extra field; the token values
        // still precede it.
        sender.sendMessageInternal(conversationType, targetId, content,
                fileName, filePath, remoteUrl, mediaKey, fdl, fdlExpire, null, callback
        );
    }

    @Override
    public void onIMUploadFailed(IMUploaderContext context, int errcode, String errmsg, int rcode, String rmsg) {
        IMCore.writeLogContent(true, "CMIM_UPLOAD_VOICE_FILE_FAILED ECODE("
                + errcode
                + ") RCODE("
                + rcode
                + ") EMSG(" + errmsg + ") RMSG(" + rmsg + ")");
        // The callback learns of the failure only through this notify call; the log line just
        // above records the codes.
        IMChatManager.RoomOpCallback.notifyError(callback, message);
    }

    @Override
    public void onIMUploadProgress(IMUploaderContext context) {
        long progress = 0;
        if (context.mFileSize > 0) {
            // E.g. 3000 of 4000 bytes completed gives 0.75 * 100 = 75; a size of 0 skips this and
            // reports 0.
            progress = (long) ((float) context.mCompleted / (float) context.mFileSize * 100.0);
        }
        callback.onProgress((int) progress);
    }
}
