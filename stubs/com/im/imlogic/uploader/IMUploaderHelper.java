// Stand-in for the app's IM SDK core (com.im.*: the classes behind the LVIMSDK facade), which no registry
// serves. Own code, written from the facade's and the app's calls; it signs in at the chat host and takes
// messages to and from the chat server stand-in (stubs/backend/ChatServerStandIn.java).
package com.im.imlogic.uploader;

import com.im.imlogic.IMLogic;
import com.im.imlogic.LVIMSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Uploads of images, voice clips and crash dumps to the chat host's file store (the chat server
 * stand-in keeps them on the backend stand-in, under /uploads/): the file is read and posted, and
 * its download link is the one the host answers, which the receiver's app fetches. Each upload runs
 * on its own thread and ends in the listener; a call returns 0 when it started.
 */
public class IMUploaderHelper {

    public static int uploadImageFileToAS3(int channelType, String path, IMUploadListener listener) {
        return upload(channelType, path, "image", listener);
    }

    public static int uploadAudioFileToAS3(int channelType, String path, IMUploadListener listener) {
        return upload(channelType, path, "audio", listener);
    }

    public static int uploadJniCrashFileToAS3(String path, IMUploadListener listener) {
        return upload(0, path, "crash", listener);
    }

    /** Uploads are posted from memory and leave no temporary files, so there is nothing to remove. */
    public static void removeAllUploaderTempFiles() {
    }

    private static int upload(final int channelType, final String path, final String kind, final IMUploadListener listener) {
        if (path == null || listener == null) {
            return -1;
        }
        final File source = new File(path);
        if (!source.isFile()) {
            return -2;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                IMUploaderContext context = new IMUploaderContext();
                context.mChannelType = channelType;
                context.mFilePath = path;
                context.mFileSize = source.length();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream in = new FileInputStream(source)) {
                    byte[] buf = new byte[16384];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        bytes.write(buf, 0, n);
                        context.mCompleted += n;
                        listener.onIMUploadProgress(context);
                    }
                } catch (Exception e) {
                    listener.onIMUploadFailed(context, -10, String.valueOf(e), 0, null);
                    return;
                }
                IMLogic logic = LVIMSDK.sharedInstance().mLogic;
                String link = logic == null ? null : logic.upload(kind, source.getName(), bytes.toByteArray());
                if (link == null) {
                    listener.onIMUploadFailed(context, -11, "upload failed", 0, null);
                    return;
                }
                context.mUploadModel = new IMUploadTokenModel();
                context.mUploadModel.data = new IMUploadTokenModel.IMUploadTokenDataModel();
                context.mUploadModel.data.fdl = link;
                context.mUploadModel.data.fdl_expire = "0";
                listener.onIMUploadSuccessed(context);
            }
        }, "IM_UPLOAD").start();
        return 0;
    }
}
