/*
 * Receives the sticker list result and clears the fragment's loading flag at once. On the main
 * handler it stores the list with an extra default entry at the front. It hands the list to the
 * sticker dialog only when that dialog is attached and the activity is alive.
 */
package app.live.fragment.listener;

import androidx.fragment.app.Fragment;

import app.net.callback.ResultCallback;
import app.live.chatview.HostStickerRequest;
import com.app.live.activity.fragment.BaseVidUIFra;
import com.app.show.pages.photo.camera.face.StickerBean;
import com.app.sticker.view.StickersItem;

import java.util.List;

public class StickerListCallback implements ResultCallback {
    public final BaseVidUIFra fragment;

    public StickerListCallback(BaseVidUIFra fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void onResult(final int code, final Object data) {
        // The flag is cleared for every result code, failures included, before any work is posted.
        this.fragment.stickersLoading.set(false);
        this.fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only code 1 with a StickerListHolder payload changes anything. Every other
                // result leaves the current list in place.
                if (code == 1) {
                    Object obj = data;
                    if (obj != null && (obj instanceof HostStickerRequest.StickerListHolder)) {
                        StickerListCallback.this.fragment.stickerItems = ((HostStickerRequest.StickerListHolder) obj).items;
                        // The extra entry has id "0" and an empty name and goes in at index 0,
                        // shifting every fetched item up one place. add changes the holder's own
                        // list, so that list must be mutable.
                        StickerBean defaultBean = new StickersItem();
                        defaultBean.name = "";
                        defaultBean.id = "0";
                        ((List) StickerListCallback.this.fragment.stickerItems).add(0, (Object) defaultBean);
                        BaseVidUIFra fra = StickerListCallback.this.fragment;
                        List<StickersItem> items = fra.stickerItems;
                        Fragment dialog = fra.stickersDialog;
                        // The items are kept on the fragment even when the dialog is absent or the
                        // list is empty. The dialog is updated only when every condition holds.
                        if (dialog != null && dialog.isAdded() && items != null && !items.isEmpty() && fra.isActivityAlive()) {
                            fra.stickersDialog.setItems(items);
                        }
                    }
                }
            }
        });
    }
}
