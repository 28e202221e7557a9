/*
 * Copies one picked image from its content uri to a local file, then starts its upload to the put
 * and CDN URLs from its UploadUrlItem. PicUploadCallback carries the extension and the copy's
 * path, reports the result to the presenter's handler and deletes the copy.
 */
package app.dynamic.feed.presenter;

import android.content.ContentResolver;

import app.context.AppState;
import app.feed.request.UploadUrlItem;

import com.app.letter.Gallery.bean.ImageFolderBean;
import com.app.notification.NotiShowConfig;
import com.ralviria.recordlib.service.util.LogHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class PicCompressTask implements Runnable {
    public final DynamicPublishPresenter presenter;
    /**
     * Shared by every task of a batch; each task reads only the entry at its own index.
     */
    public final List extensions;
    public final int index;
    public final ImageFolderBean bean;
    public final UploadUrlItem urlItem;

    public PicCompressTask(DynamicPublishPresenter presenter, List extensions, int index, ImageFolderBean bean, UploadUrlItem item) {
        this.presenter = presenter;
        this.extensions = extensions;
        this.index = index;
        this.bean = bean;
        this.urlItem = item;
    }

    @Override
    public void run() {
        // Same index as bean and urlItem, because uploadPictures kept the lists aligned.
        String type = (String)this.extensions.get(this.index);
        // Stays empty unless the picture was copied completely; the upload runs either way
        String tempFilePath = "";
        // With a null uri or no ContentResolver nothing is copied, but the upload call below still
        // runs.
        if (this.bean.uri != null) {
            ContentResolver cr = AppState.application.getContentResolver();
            if (cr != null) {
                InputStream is = null;
                BufferedOutputStream os = null;
                String copyPath = "";

                try {
                    is = cr.openInputStream(this.bean.uri);
                    if (is != null) {
                        // The name concatenates the time and the index as text, so time 1000 with
                        // index 2 gives "10002"; tasks started in the same millisecond differ by
                        // index.
                        copyPath = NotiShowConfig.getCoverFilePath("" + System.currentTimeMillis() + this.index);
                        os = new BufferedOutputStream(new FileOutputStream(new File(copyPath)));
                        // Copies in 1024-byte chunks; read returns -1 at end of stream.
                        byte[] buffer = new byte[1024];

                        int bytes;
                        while (-1 != (bytes = is.read(buffer))) {
                            os.write(buffer, 0, bytes);
                        }
                        os.flush();
                        // Set only after the whole stream is written and flushed, so a failed copy
                        // leaves it empty.
                        tempFilePath = copyPath;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Removes a partly written copy.
                    NotiShowConfig.deleteFile(copyPath);
                    LogHelper.d("LiveReportUtil", "compressFileByUri: Exception = " + e);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }

        // Runs whether or not the copy succeeded; the callback receives tempFilePath so it can
        // delete the copy afterwards.
        NotiShowConfig.uploadImage(this.bean.uri, tempFilePath, this.urlItem.putUrl, this.urlItem.cdnUrl, new PicUploadCallback(this, type, tempFilePath));
    }
}
