/*
 * Gallery helpers: static methods that scan the device's images on named background threads and
 * post results to a caller's Handler, an EXIF orientation reader, and a MediaScannerConnection
 * client. The client part needs context from the constructor, and scannerConnection and dataUri
 * assigned before the connection reports it is connected. onMediaScannerConnected resolves dataUri
 * to a file path and starts a JPEG scan; onScanCompleted then disconnects.
 */
package app.gallery.loader;

import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import app.net.callback.BaseUtils;
import app.net.callback.ImageInfo2;
import app.task.ThreadPool;

import com.app.letter.Gallery.bean.ImageFolderBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GalleryScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    public Context context;
    public MediaScannerConnection scannerConnection;
    public String dataUri;

    public GalleryScanner(Context context) {
        this.context = context;
    }

    /**
     * 加载本地的Gallery的文件夹列表
     */
    public static void loadLocalFolders(final Handler handler, final int what) {
        ThreadPool.startNamedThread(new Runnable() {
            @Override
            public void run() {
                List<ImageFolderBean> folders = new ArrayList<>();
                try {
                    List<ImageInfo2> imageList = BaseUtils.queryImageUriList(null, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");

                    // Maps each dirName to its image count; the first image seen for a folder also
                    // becomes that folder's bean, and since the query is newest first, that is its
                    // most recently modified image.
                    HashMap<String, Integer> keys = new HashMap<>();

                    for (int i = 0; i < imageList.size(); i++) {
                        ImageInfo2 imageInfo = imageList.get(i);
                        if (keys.containsKey(imageInfo.dirName)) {
                            Integer count = keys.get(imageInfo.dirName);
                            if (count == null) {
                                //不可能移植进来的第一张图片的数量没有初始化
                                keys.put(imageInfo.dirName, 1);
                            } else {
                                keys.put(imageInfo.dirName, count + 1);
                            }
                        } else {
                            //第一次添加相关的Folder
                            keys.put(imageInfo.dirName, 1);
                            ImageFolderBean bean = new ImageFolderBean();
                            bean.imageId = imageInfo.imageId;
                            bean.dirName = imageInfo.dirName;
                            bean.path = imageInfo.path;
                            bean.uri = imageInfo.uri;
                            folders.add(bean);
                        }
                    }

                    // A second pass copies the final counts into pisNum; for example, three images
                    // in one directory give one bean with pisNum 3.
                    for (int i = 0; i < folders.size(); i++) {
                        ImageFolderBean folder = folders.get(i);
                        Integer count = keys.get(folder.dirName);
                        if (count != null) {
                            folder.pisNum = count;
                        }
                    }

                    Message message = new Message();
                    message.what = what;
                    message.obj = folders;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, "Thread_ImageUtils_LoadLocalFolder", 10);

    }


    @Override
    public void onMediaScannerConnected() {
        // When dataUri is null, no scan is started.
        if (dataUri != null) {
            Uri uri = Uri.parse(dataUri);
            String filePath = null;
            if (uri != null) {
                Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor == null) {
                    // A null cursor aborts with an exception instead of scanning.
                    throw new IllegalArgumentException("Query on " + uri + " returns null result.");
                }
                try {
                    // The _data column is read only when the query returns exactly one row;
                    // otherwise filePath is still null when passed to scanFile.
                    if (cursor.getCount() == 1 && cursor.moveToFirst()) {
                        filePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    }
                } finally {
                    cursor.close();
                }
            }
            scannerConnection.scanFile(filePath, "image/jpeg");
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        //完成媒体扫描，断开连接
        scannerConnection.disconnect();
    }


    /**
     * Hands off to FolderQueryTask on its own named thread; the result arrives later on handler
     * with the given what.
     */
    public static void queryGalleryFolder(final String galleryPath, Handler handler, final int what) {
        FolderQueryTask task = new FolderQueryTask(galleryPath, what, handler);
        ThreadPool.startNamedThread(task, "t_query_gallery", 10);
    }


    /**
     * Maps the EXIF orientation tag to degrees, 0, 90, 180 or 270; an unreadable file, a missing
     * tag and mirrored orientations all give 0.
     */
    public static int readExifRotation(String path) {
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
        } catch (IOException e) {
        }
        if (exifInterface == null) {
            return 0;
        }

        switch (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
