/*
 * Process-wide holder of image-folder lists, created lazily by getInstance with double-checked
 * locking on the class over a volatile field. Only folderList is written here; FolderQueryTask
 * reads and edits it as the current selection.
 */
package app.gallery.image;

import com.app.letter.Gallery.bean.ImageFolderBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GalleryFolderManager {
    public static volatile GalleryFolderManager instance;

    public List<ImageFolderBean> allFolders;
    public List<ImageFolderBean> recentFolders;
    public List<ImageFolderBean> selectedFolders;
    public List<ImageFolderBean> folderList;

    public GalleryFolderManager() {
        allFolders = new ArrayList<>();
        recentFolders = new ArrayList<>();
        selectedFolders = new ArrayList<>();
        folderList = new ArrayList<>();
    }

    public static GalleryFolderManager getInstance() {
        if (instance == null) {
            synchronized (GalleryFolderManager.class) {
                if (instance == null) {
                    instance = new GalleryFolderManager();
                }
            }
        }
        return instance;
    }

    /**
     * Clears even when list is null, leaving folderList empty; the same list object is kept, so
     * holders of the reference see the new contents.
     */
    public void setFolders(Collection<? extends ImageFolderBean> list) {
        folderList.clear();
        if (list != null) {
            folderList.addAll(list);
        }
    }

}
