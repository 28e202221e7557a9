// Stand-in for the app's IM SDK core (com.im.*: the classes behind the LVIMSDK facade), which no registry
// serves. Own code, written from the facade's and the app's calls; it signs in at the chat host and takes
// messages to and from the chat server stand-in (stubs/backend/ChatServerStandIn.java).
package com.im.imlogic.uploader;

import com.im.imlogic.IMBaseHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uploads of images, voice clips and crash dumps into the IM's file store on this device (no
 * server): the file is copied under the store's folder for its kind and its download link is the
 * stored file's URI. Each upload runs on its own thread and ends in the listener; a call returns 0
 * when it started.
 */
public class IMUploaderHelper {
    private static final String TEMP_DIR = "upload_tmp";

    public static int uploadImageFileToAS3(int channelType, String path, IMUploadListener listener) {
        return upload(channelType, path, "image", listener);
    }

    public static int uploadAudioFileToAS3(int channelType, String path, IMUploadListener listener) {
        return upload(channelType, path, "audio", listener);
    }

    public static int uploadJniCrashFileToAS3(String path, IMUploadListener listener) {
        return upload(0, path, "crash", listener);
    }

    /** Removes the copies left half-written by uploads that did not finish. */
    public static void removeAllUploaderTempFiles() {
        String root = IMBaseHelper.getInstance().getCachePath();
        File[] files = root == null ? null : new File(root, TEMP_DIR).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private static int upload(final int channelType, final String path, final String kind, final IMUploadListener listener) {
        if (path == null || listener == null) {
            return -1;
        }
        final File source = new File(path);
        if (!source.isFile()) {
            return -2;
        }
        final String root = IMBaseHelper.getInstance().getCachePath();
        if (root == null) {
            return -3;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                IMUploaderContext context = new IMUploaderContext();
                context.mChannelType = channelType;
                context.mFilePath = path;
                context.mFileSize = source.length();
                File tempDir = new File(root, TEMP_DIR);
                File dir = new File(root, "store/" + kind);
                tempDir.mkdirs();
                dir.mkdirs();
                String name = System.currentTimeMillis() + "_" + source.getName();
                File temp = new File(tempDir, name);
                File target = new File(dir, name);
                try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buf = new byte[16384];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        context.mCompleted += n;
                        listener.onIMUploadProgress(context);
                    }
                } catch (Exception e) {
                    temp.delete();
                    listener.onIMUploadFailed(context, -10, String.valueOf(e), 0, null);
                    return;
                }
                if (!temp.renameTo(target)) {
                    temp.delete();
                    listener.onIMUploadFailed(context, -11, "store failed", 0, null);
                    return;
                }
                context.mUploadModel = new IMUploadTokenModel();
                context.mUploadModel.data = new IMUploadTokenModel.IMUploadTokenDataModel();
                context.mUploadModel.data.fdl = target.toURI().toString();
                context.mUploadModel.data.fdl_expire = "0";
                listener.onIMUploadSuccessed(context);
            }
        }, "IM_UPLOAD").start();
        return 0;
    }
}
