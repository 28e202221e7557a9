/*
 * Forwards the image folders delivered by the album dialog's data callback to the chat activity's
 * onImagesSelected, passing the list through unchanged.
 */
package app.letter.chat.listener;

import app.album.dialog.AlbumDialog;

import com.app.letter.Gallery.bean.ImageFolderBean;
import com.app.letter.view.chat.LetterChatAct;

import java.util.List;

public class ImageFoldersListener implements AlbumDialog.DataCallback {

    public final LetterChatAct activity;

    public ImageFoldersListener(LetterChatAct activity) {
        this.activity = activity;
    }

    @Override
    public void onDataReady(List<ImageFolderBean> data) {
        activity.onImagesSelected(data);
    }
}
