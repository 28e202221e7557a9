/*
 * Converts messages from the IM core (IMMsg) into Rong SDK Message objects, with extra handling
 * for voice content. Audio that is embedded in the message bytes is written to a cache file.
 * Otherwise it is downloaded from the "audioUrl" found in the message's nested JSON. In both cases
 * the resulting local path is written back into that JSON and set as the VoiceMessage URI. Content
 * classes must first be registered by type tag, because toRongMessage builds the content
 * reflectively from that registry. fetchMediaMessage ties these steps together and reports through
 * Callback2, either synchronously or from the download listener, while the cache directory and the
 * type registry are shared static state.
 */
package app.im.bridge;

import android.app.Application;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.im.imcore.IMCore;
import com.im.imhttp.IMHttpClient;
import com.im.imhttp.IMHttpHelper;
import com.im.imhttp.IMHttpRequest;
import com.im.imhttp.IMHttpResponse;
import com.im.imlogic.IMMsg;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

import app.log2.CommonStrings;
import app.context.AppState;

public class VoiceMessageHelper {
    /**
     * Receives the outcome of fetchMediaMessage: 0 with a built message on success, or a negative
     * code (-1000 or -1001) with a null message when the asynchronous download path fails.
     */
    public interface Callback2 {
        void onResult(int iState, Message rongMessage);
    }

    /**
     * Voice cache directory, resolved lazily by setLocalFilePath and reused by later calls; it
     * stays null until a directory has actually been found or created.
     */
    public static String cacheDir = null;
    /**
     * Maps a type tag to its registered content class; registerContentType fills it and
     * findContentType reads it, and both do so only while holding lock.
     */
    public static HashMap<String, TypeEntry> contentTypes = new HashMap();
    /**
     * Guards every access to contentTypes made by this class.
     */
    public static final Object lock = new Object();

    /**
     * Registry value that holds the content class registered for one type tag.
     */
    public static class TypeEntry {
        public Class<? extends MessageContent> contentClass;

        public TypeEntry() {
        }
    }

    /**
     * Decodes the bytes as UTF-8 and parses them as JSON; returns null for null or empty input,
     * for a decode failure, or for an empty string.
     */
    public static JSONObject bytesToJson(byte[] bytes) {
        String strValue1 = null;

        if (bytes == null || bytes.length <= 0) {
            return null;
        }

        try {
            strValue1 = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (strValue1 == null || strValue1.isEmpty()) {
            return null;
        }

        return stringToJson(strValue1);
    }

    /**
     * Returns null for empty input or text that does not parse, so callers only need a null check
     * rather than exception handling.
     */
    public static JSONObject stringToJson(String sJSON) {
        if (TextUtils.isEmpty(sJSON)) {
            return null;
        }

        JSONObject jret = null;
        try {
            jret = new JSONObject(sJSON);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return jret;
    }

    /**
     * Looks up the type tag of the content's runtime class; a missing tag and a null content both
     * yield "" rather than null.
     */
    public static String contentTypeName(MessageContent content) {
        String sRet = null;
        if (content != null) {
            Class<? extends MessageContent> cls = content.getClass();
            String tagString = MessageRegistry.getTypeTag(cls);

            if (TextUtils.isEmpty(tagString)) {
                tagString = "";
            }

            sRet = tagString;
        }

        if (TextUtils.isEmpty(sRet)) {
            sRet = "";
        }

        return sRet;
    }

    /**
     * Returns the file-system path of a voice message's URI, or null when the content is null, is
     * not voice content, or has no URI.
     */
    public static String voicePath(MessageContent content) {
        if (content == null) {
            return null;
        }

        String sRet = null;
        Class<? extends MessageContent> cls = content.getClass();
        // The check passes when the runtime class is VoiceMessage or a type VoiceMessage can be
        // assigned to; any other content returns null here.
        if (!cls.isAssignableFrom(VoiceMessage.class)) {
            return null;
        }

        VoiceMessage voiceMsg = (VoiceMessage) content;
        Uri uri = voiceMsg.getUri();
        if (uri == null) {
            return null;
        }

        sRet = uri.getPath();
        return sRet;
    }

    /**
     * Same approach as voicePath, but for image content, reading the local URI instead of the
     * remote one.
     */
    public static String imagePath(MessageContent content) {
        if (content == null) {
            return null;
        }

        String sRet = null;
        Class<? extends MessageContent> cls = content.getClass();
        if (!cls.isAssignableFrom(ImageMessage.class)) {
            return null;
        }

        ImageMessage imageMessage = (ImageMessage) content;
        Uri uri = imageMessage.getLocalUri();
        if (uri == null) {
            return null;
        }

        sRet = uri.getPath();
        return sRet;
    }

    /**
     * Sets tempLocalPath on an audio message and then writes that path into the message's JSON as
     * extra.extra1.audioUrl; returns false at the first step that fails, including for non-audio
     * messages.
     */
    public static boolean setLocalFilePath(IMMsg msg, String sLocalPath) {
        if (msg == null) {
            return false;
        }

        if (!msg.isAudioContent()) {
            return false;
        }

        // A caller-supplied path, such as a downloaded file, is used as given and nothing is
        // written to disk.
        if (sLocalPath != null && !sLocalPath.isEmpty()) {
            msg.tempLocalPath = sLocalPath;
        } else {
            // With no path supplied, the audio bytes must be embedded in extend4 and are saved to
            // the voice cache.
            byte[] mediaData = msg.extend4;
            if (mediaData == null || mediaData.length <= 0) {
                return false;
            }

            String sFormat = "amr";
            String sFromID = msg.fromID;
            String sToID = msg.toID;
            long lASTime = msg.ctime;
            String sAudioPath = null;

            if (mediaData != null && mediaData.length > 0) {
                String sCacheDir = null;
                Application app = AppState.application;

                // Resolve the voice cache directory once and remember it
                if (app != null) {
                    // Only the first successful call resolves the directory; later calls reuse
                    // cacheDir and skip all the storage checks.
                    if (!TextUtils.isEmpty(VoiceMessageHelper.cacheDir)) {
                        sCacheDir = VoiceMessageHelper.cacheDir;
                    } else {
                        File targetDir = null;
                        String sTargetDir = null;
                        String sState = Environment.getExternalStorageState();

                        // External cache is skipped only when external storage is both unmounted
                        // and removable; otherwise it is tried, and it is kept only if the
                        // directory exists.
                        if (!Environment.MEDIA_MOUNTED.equals(sState) && Environment.isExternalStorageRemovable()) {
                            ;
                        } else {
                            targetDir = app.getExternalCacheDir();
                            if (targetDir != null) {
                                sTargetDir = targetDir.getPath();
                                if (sTargetDir != null && !sTargetDir.isEmpty()) {
                                    if (!CommonStrings.fileExists(sTargetDir)) {
                                        sTargetDir = null;
                                    }
                                }
                            }
                        }
                        // Falls back to the app-internal cache directory when no usable external
                        // directory was found.
                        if ((sTargetDir != null && !sTargetDir.isEmpty()) == false) {
                            File path = app.getCacheDir();
                            if (path != null) {
                                String sTargetDir2 = path.getPath();
                                if (sTargetDir2 != null && !sTargetDir2.isEmpty()) {
                                    if (!CommonStrings.fileExists(sTargetDir2)) {
                                        sTargetDir2 = null;
                                    }
                                }
                                sTargetDir = sTargetDir2;
                            }
                        }

                        boolean bDirReady = true;
                        // As a last resort the fixed /sdcard/cmim directory is used, created if
                        // needed; bDirReady becomes false only when that creation fails.
                        if (sTargetDir == null || sTargetDir.isEmpty()) {
                            String sCache = "/sdcard/cmim";
                            File file = new File(sCache);
                            if (!file.exists()) {
                                if (!file.mkdirs()) {
                                    bDirReady = false;
                                } else {
                                    sTargetDir = sCache;
                                }
                            } else {
                                sTargetDir = sCache;
                            }
                        }

                        if (bDirReady) {
                            //sTargetDir string : sTargetDir + "/cmimvoice"
                            sTargetDir = CommonStrings.concatStrings(sTargetDir, "/cmimvoice");
                            File targetDir2 = new File(sTargetDir);
                            // The cmimvoice subdirectory must exist or be created; only then is
                            // the location remembered, so a failure here makes the next call try
                            // again.
                            if (targetDir2.exists() || targetDir2.mkdirs()) {
                                sCacheDir = sTargetDir;
                                VoiceMessageHelper.cacheDir = sTargetDir;
                            } else {
                                sCacheDir = null;
                            }
                        }
                    }
                }

                // With no cache directory (for example when AppState.application is null),
                // sAudioPath stays null and the method returns false below.
                if (!TextUtils.isEmpty(sCacheDir)) {
                    long lTime = lASTime;
                    // A message with no positive ctime is named with the current time. For
                    // example, fromID "a", toID "b" and ctime 1700 give a/b name ending
                    // "a_b_1700.amr" inside the cache directory.
                    if (lTime <= 0L) {
                        lTime = System.currentTimeMillis();
                    }

                    //sAudioPath string : sCacheDir + "/" + sFromID + "_" + sToID + "_" + lTime + "." + sFormat
                    sAudioPath = CommonStrings.concatThree(sCacheDir, "/", CommonStrings.appendLongStr(new StringBuilder().append(sFromID).append("_").append(sToID).append("_"), lTime, "." + sFormat));

                    FileOutputStream outfs = null;
                    File f = new File(sAudioPath);
                    // A directory occupying the target name is deleted so the file can be created
                    // in its place.
                    if (f.isDirectory()) {
                        f.delete();
                    }

                    boolean bFileReady = true;
                    // An existing file is reused; only a missing file is created, and failure to
                    // create it clears the path.
                    if (!f.exists()) {
                        try {
                            if (!f.createNewFile()) {
                                bFileReady = false;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            bFileReady = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                            bFileReady = false;
                        } catch (Throwable e) {
                            e.printStackTrace();
                            bFileReady = false;
                        }
                    }

                    if (!bFileReady) {
                        sAudioPath = null;
                    } else {
                        try {
                            // Opening with append set to false truncates any earlier content, so a
                            // repeated save replaces the old audio rather than extending it.
                            outfs = new FileOutputStream(f, false);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            outfs = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                            outfs = null;
                        } catch (Throwable e) {
                            e.printStackTrace();
                            outfs = null;
                        }

                        if (outfs != null) {
                            boolean bWriteResult = false;
                            try {
                                outfs.write(mediaData);
                                bWriteResult = true;
                            } catch (IOException e) {
                                e.printStackTrace();
                                bWriteResult = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                                bWriteResult = false;
                            } catch (Throwable e) {
                                e.printStackTrace();
                                bWriteResult = false;
                            }

                            // The stream is closed even when the write failed; close errors are
                            // only logged and do not change the result.
                            try {
                                outfs.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                            if (!bWriteResult) {
                                sAudioPath = null;
                            }
                        } else {
                            sAudioPath = null;
                        }
                    }
                }
            }

            // A null here means saving failed, and the empty-path check below then returns false.
            msg.tempLocalPath = sAudioPath;
        }

        if (TextUtils.isEmpty(msg.tempLocalPath)) {
            return false;
        }

        // The content JSON holds "extra" as JSON text, and that text in turn holds "extra1" as
        // JSON text; each level must parse for the path to be stored.
        byte[] msgContents = msg.msgContent;
        JSONObject contentJSON = bytesToJson(msgContents);
        if (contentJSON == null) {
            return false;
        }

        String strValue1 = contentJSON.optString("extra");
        if (TextUtils.isEmpty(strValue1)) {
            return false;
        }

        JSONObject extraJSON = stringToJson(strValue1);
        if (extraJSON == null) {
            return false;
        }

        String strValue2 = extraJSON.optString("extra1");
        JSONObject extra1JSON = stringToJson(strValue2);
        if (extra1JSON == null) {
            return false;
        }

        // The inner levels are put back as objects rather than strings. optString on an object
        // returns its JSON text, so a later call can still parse them the same way.
        try {
            extra1JSON.put("audioUrl", msg.tempLocalPath);
            extraJSON.put("extra1", extra1JSON);
            contentJSON.put("extra", extraJSON);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }

        String newContent = contentJSON.toString();
        if (TextUtils.isEmpty(newContent)) {
            return false;
        }

        boolean bSuccessed = false;
        try {
            // The message content is replaced only after the whole JSON has been rebuilt, so a
            // failure at any earlier step leaves msgContent unchanged.
            msg.msgContent = newContent.getBytes("UTF-8");
            bSuccessed = true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            bSuccessed = false;
        } catch (Exception e) {
            e.printStackTrace();
            bSuccessed = false;
        } catch (Throwable e) {
            e.printStackTrace();
            bSuccessed = false;
        }

        return bSuccessed;
    }

    /**
     * Registers a content class under its type tag; a null class or a class with no tag is
     * ignored, and a later registration under the same tag replaces the earlier one.
     */
    public static void registerContentType(Class<? extends MessageContent> cls) {
        if (cls == null) {
            return;
        }

        String sTypeTag = MessageRegistry.getTypeTag(cls);
        if (TextUtils.isEmpty(sTypeTag)) {
            sTypeTag = "";
        }

        if (TextUtils.isEmpty(sTypeTag)) {
            return;
        }

        if (sTypeTag == null || sTypeTag.isEmpty()) {
            return;
        }

        byte[] mcBytes = null;
        try {
            mcBytes = sTypeTag.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        long lCRC = 0;
        if (mcBytes == null || mcBytes.length <= 0) {
        } else {
            CRC32 crc32 = new CRC32();
            crc32.update(mcBytes);
            lCRC = crc32.getValue();
        }

        // A fresh entry is stored under the lock so that concurrent findContentType calls see
        // either the old class or the new one.
        synchronized (lock) {
            TypeEntry entry = new TypeEntry();
            entry.contentClass = cls;
            contentTypes.put(sTypeTag, entry);
        }
    }

    /**
     * Returns the class registered for the type tag, or null when the tag is empty or has never
     * been registered.
     */
    public static Class<? extends MessageContent> findContentType(String sType) {
        if (TextUtils.isEmpty(sType)) {
            return null;
        }

        Class<? extends MessageContent> clsRet = null;
        synchronized (lock) {
            TypeEntry entry = contentTypes.get(sType);
            if (entry != null) {
                clsRet = entry.contentClass;
            }
        }

        return clsRet;
    }

    /**
     * Builds a received Rong message from msgContent, or returns null when the content is empty,
     * the type is unregistered or cannot be constructed, or the conversation kind is not
     * recognized.
     */
    public static Message toRongMessage(IMMsg msg) {
        MessageContent mediaContent = null;
        Message msgRet = null;

        byte[] mediaData = msg.msgContent;
        if (mediaData == null || mediaData.length <= 0) {
            return null;
        }

        String type = msg.getMsgType();

        // The registered class must have a public constructor taking the raw content bytes; any
        // reflection or constructor failure is logged and leads to a null result.
        Class<? extends MessageContent> cls = findContentType(type);
        if (cls != null) {
            Constructor<?> constructor = null;
            try {
                constructor = cls.getConstructor(byte[].class);
                if (constructor != null) {
                    mediaContent = (MessageContent) constructor.newInstance(mediaData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mediaContent == null) {
            return null;
        }

        // The single-pass loop acts as an if-else chain: chatroom, private, group and system are
        // tested in that order, each using toID as the target, and the first match wins.
        do {
            if (msg.isChatroomMessage()) {
                msgRet = Message.obtain(msg.toID, io.rong.imlib.model.Conversation.ConversationType.CHATROOM, mediaContent);
                break;
            }
            if (msg.isPrivateMessage()) {
                msgRet = Message.obtain(msg.toID, io.rong.imlib.model.Conversation.ConversationType.PRIVATE, mediaContent);
                // For voice content the URI is pointed at tempLocalPath. A null path makes the
                // File constructor throw, which is logged, and the message is still returned
                // without the local URI.
                if (mediaContent.getClass().isAssignableFrom(VoiceMessage.class)) {
                    try {
                        ((VoiceMessage) mediaContent).setUri(Uri.fromFile(new File(msg.tempLocalPath)));
                    } catch (Exception e) {
                        StringBuilder logString = CommonStrings.printAndStartBuilder(e, "CMIM_PRIVATE_VOICE_MESSAGE(");
                        logString.append(msg.cmdType);
                        logString.append(",");
                        logString.append(msg.subType);
                        logString.append(":");
                        logString.append(type);
                        logString.append(") SET_LOCAL_PATH FAILED ");
                        logString.append(msg.tempLocalPath);

                        IMCore.writeLogContent(true, logString.toString());
                    }
                }
                break;
            }
            if (msg.isGroupMessage()) {
                msgRet = Message.obtain(msg.toID, io.rong.imlib.model.Conversation.ConversationType.GROUP, mediaContent);
                if (mediaContent.getClass().isAssignableFrom(VoiceMessage.class)) {
                    try {
                        ((VoiceMessage) mediaContent).setUri(Uri.fromFile(new File(msg.tempLocalPath)));
                    } catch (Exception e) {
                        StringBuilder logString = CommonStrings.printAndStartBuilder(e, "CMIM_GROUP_VOICE_MESSAGE(");
                        logString.append(msg.cmdType);
                        logString.append(",");
                        logString.append(msg.subType);
                        logString.append(":");
                        logString.append(type);
                        logString.append(") SET_LOCAL_PATH FAILED ");
                        logString.append(msg.tempLocalPath);

                        IMCore.writeLogContent(true, logString.toString());
                    }
                }
                break;
            }
            // A message that matches none of the four kinds yields no Rong message at all.
            if (!msg.isSystemMessage()) {
                return null;
            }

            msgRet = Message.obtain(msg.toID, io.rong.imlib.model.Conversation.ConversationType.SYSTEM, mediaContent);
            break;
        } while (true);

        // The IM type string becomes the object name, and the server message id and sequence are
        // copied so the Rong message can be matched back to the server.
        msgRet.setObjectName(type);
        msgRet.setSenderUserId(msg.fromID);
        msgRet.setCMIMServerMsgID(msg.smsgid);
        msgRet.setCMIMServerSequence(msg.sequence);
        // The server send time is used when it is positive; otherwise the send time falls back to
        // the local receive time, which is always set to now.
        long lReceivedTime = System.currentTimeMillis();
        long lFrontTime = msg.stime;
        if (lFrontTime > 0) {
            msgRet.setSentTime(lFrontTime);
        } else {
            msgRet.setSentTime(lReceivedTime);
        }

        msgRet.setReceivedTime(lReceivedTime);
        msgRet.setMessageDirection(Message.MessageDirection.RECEIVE);

        return msgRet;
    }

    /**
     * Turns an IMMsg into a Rong message and delivers it through callback. The return value is 0
     * when the callback has run or a download has started, and a negative code for a failure
     * detected before that.
     */
    public static int fetchMediaMessage(final IMMsg msg, final int retryCount, final Callback2 callback) {
        if (msg == null) {
            return -1;
        }

        if (msg.invalid()) {
            return -1;
        }

        if (callback == null) {
            return -2;
        }

        // Audio messages need a local file first; every other message goes straight to the
        // synchronous conversion at the end.
        if (msg.isAudioContent()) {
            byte[] mediaData = msg.extend4;
            if (mediaData != null && mediaData.length > 0) {
                // Embedded audio is saved to the cache and then converted synchronously below; a
                // failed save returns -10 and the callback is not called.
                if (!setLocalFilePath(msg, null)) {
                    return -10;
                }
            } else {
                // Without embedded bytes, the download URL is read from extra.extra1.audioUrl; any
                // missing or unparsable level leaves it null, which gives -11.
                String sAudioUrl = null;
                if (msg.isAudioContent()) {
                    JSONObject contentJSON = bytesToJson(msg.msgContent);
                    if (contentJSON == null) {
                    } else {
                        String strValue1 = contentJSON.optString("extra");
                        if (TextUtils.isEmpty(strValue1)) {
                        } else {
                            JSONObject extraJSON = stringToJson(strValue1);
                            if (extraJSON == null) {
                            } else {
                                String strValue2 = extraJSON.optString("extra1");
                                JSONObject extra1JSON = stringToJson(strValue2);
                                if (extra1JSON == null) {
                                } else {
                                    try {
                                        sAudioUrl = extra1JSON.optString("audioUrl");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }

                if (sAudioUrl == null || sAudioUrl.isEmpty()) {
                    return -11;
                }

                String sFilePath = null;
                {
                    // The target file name comes from LiveIMManager, with one kind argument for
                    // private conversations and another for all other kinds.
                    if (msg.isPrivateMessage()) {
                        sFilePath = LiveIMManager.getInstance().getCacheMediaFileName(true, 2, msg.fromID, msg.toID, "amr");
                    } else {
                        sFilePath = LiveIMManager.getInstance().getCacheMediaFileName(true, 5, msg.fromID, msg.toID, "amr");
                    }
                }

                if (sFilePath == null || sFilePath.isEmpty()) {
                    return -12;
                }

                // If the download cannot be started, -13 is returned and the listener is never
                // relied on to call back.
                if (
                        !IMHttpHelper.easyDownload(sAudioUrl, null, sFilePath, new IMHttpClient.CMHttpEventListener() {
                            @Override
                            public void onCMHttpEventFailed(IMHttpRequest request, IMHttpResponse responder) {
                                // Each failure retries with one fewer attempt left. For example,
                                // retryCount 2 allows three downloads in total before -1000 is
                                // reported.
                                if (retryCount <= 0) {
                                    callback.onResult(-1000, null);
                                } else if (fetchMediaMessage(msg, retryCount - 1, callback) < 0) {
                                    callback.onResult(-1000, null);
                                }
                            }

                            @Override
                            public void onCMHttpEventSuccessed(IMHttpRequest request, IMHttpResponse responder) {
                                do {
                                    // Success needs HTTP 200 and a response file path; that path
                                    // is stored in the message JSON before conversion, and a
                                    // failure there reports -1001.
                                    if (responder != null && 200 == responder.mResponseCode) {
                                        String sFilePath = responder.mResponseFilePath;
                                        if (sFilePath != null) {
                                            if (!setLocalFilePath(msg, sFilePath)) {
                                                callback.onResult(-1001, null);
                                                break;
                                            }

                                            Message rongMessage = toRongMessage(msg);
                                            if (rongMessage == null) {
                                                callback.onResult(-1000, null);
                                                break;
                                            }

                                            callback.onResult(0, rongMessage);
                                            break;
                                        }
                                    }

                                    // A retry that returns a negative code is reported here.
                                    // Otherwise the callback is reached through the retry's own
                                    // listener or its synchronous path.
                                    if (retryCount <= 0) {
                                        callback.onResult(-1001, null);
                                    } else if (fetchMediaMessage(msg, retryCount - 1, callback) < 0) {
                                        callback.onResult(-1001, null);
                                    }
                                } while (false);
                            }
                        })) {
                    return -13;
                }

                return 0;
            }
        }

        {
            // This point is reached for non-audio messages and for audio that was just saved from
            // extend4; the callback runs before returning 0, on the caller's thread.
            Message rongMessage = toRongMessage(msg);
            if (rongMessage == null) {
                return -20;
            }

            callback.onResult(0, rongMessage);
            return 0;
        }
    }
}
