/*
 * Runs on a worker thread started by GalleryScanner.queryGalleryFolder and shares
 * GalleryFolderManager's folderList with other code. Each matching image becomes a new bean, and a
 * bean whose uri is already in folderList takes that entry's selectPosition and replaces it there,
 * so the shared selection refers to the freshly built beans. Results reach the caller only as a
 * Message carrying the caller's what code.
 */
package app.gallery.loader;

import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.gallery.image.GalleryFolderManager;
import app.net.callback.BaseUtils;
import app.net.callback.ImageInfo2;

import com.app.letter.Gallery.bean.ImageFolderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the images of one folder, those whose dirName equals galleryPath, and sends them to
 * resultHandler; exceptions are printed and an empty list is sent.
 */
public final class FolderQueryTask implements Runnable {

    public final String galleryPath;
    public final int messageWhat;
    public final Handler resultHandler;

    public FolderQueryTask(String galleryPath, int messageWhat, Handler resultHandler) {
        this.galleryPath = galleryPath;
        this.messageWhat = messageWhat;
        this.resultHandler = resultHandler;
    }

    @Override
    public void run() {
        List<ImageFolderBean> folders = new ArrayList<>();
        new StringBuilder().append("galleryPath:").append(galleryPath).toString();
        List<ImageFolderBean> selectedFolders = GalleryFolderManager.getInstance().folderList;
        try {
            // The query is newest first, and add(0, ...) below reverses it, so the delivered list
            // runs oldest first.
            List<ImageInfo2> imageList = BaseUtils.queryImageUriList(null, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            for (int i = 0; i < imageList.size(); i++) {
                ImageInfo2 imageInfo = imageList.get(i);
                if (TextUtils.equals(imageInfo.dirName, galleryPath)) {
                    ImageFolderBean bean = new ImageFolderBean();
                    bean.path = imageInfo.path;
                    bean.imageId = imageInfo.imageId;
                    bean.uri = imageInfo.uri;
                    //判断数据当中是否存在相关已经被选择的位置
                    int size = selectedFolders.size();
                    for (int j = 0; j < size; j++) {
                        if (selectedFolders.get(j).uri.equals(bean.uri)) {
                            bean.selectPosition = selectedFolders.get(j).selectPosition;
                            // Removing and then appending moves the replaced entry to the end of
                            // folderList; break stops at the first match, so any later entry with
                            // the same uri stays untouched.
                            selectedFolders.remove(j);
                            selectedFolders.add(bean);
                            break;
                        }
                    }
                    folders.add(0, bean);
                }
            }
            Message message = new Message();
            message.what = messageWhat;
            message.obj = folders;
            resultHandler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            Message message = new Message();
            message.what = messageWhat;
            message.obj = new ArrayList<ImageFolderBean>();
            resultHandler.sendMessage(message);
        }
    }
}
