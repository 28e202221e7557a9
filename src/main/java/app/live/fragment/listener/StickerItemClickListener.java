/*
 * Handles a tap on a sticker cell according to the cell's status byte. Statuses 1 and 5 resume the
 * sticker engine, make the cell's sticker the fragment's selection in its dialog and pass it to
 * the fragment's sticker listener. Statuses 3 and 2 queue a download of the sticker package and
 * move the cell to status 4. Any other status, and any view that is not a sticker item view, is
 * ignored.
 */
package app.live.fragment.listener;

import android.view.View;

import app.download.DownloadInfo;
import app.download.DownloadUtil;
import app.sticker.manager.StickerManager;
import com.app.LiveMeCommonFlavor;
import com.app.live.activity.fragment.BaseVidUIFra;
import com.app.show.pages.photo.camera.face.StickerBean;
import com.app.sticker.view.StickersGridFragment;
import com.app.sticker.view.StickersItem;
import com.app.sticker.view.StickersItemView2;

public class StickerItemClickListener implements StickersGridFragment.ItemClickListener {
    public final BaseVidUIFra fragment;

    public StickerItemClickListener(BaseVidUIFra fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void onItemClick2(View view, StickersItem item) {
        if (view != null && (view instanceof StickersItemView2)) {
            StickersItemView2 itemView = (StickersItemView2) view;
            byte status = itemView.getStatus();
            if (1 == status || 5 == status) {
                StickerManager.getInstance().resumeEngine();
                LiveMeCommonFlavor.onStickerClicked();
                // The selection is stored on the fragment first, so the dialog and the listener
                // both receive the same bean.
                this.fragment.selectedSticker = itemView.getData();
                BaseVidUIFra fra = this.fragment;
                fra.stickersDialog.selectSticker(fra.selectedSticker);
                this.fragment.stickerListener.onStickerSelected(itemView.getData());
            } else if (3 == status || 2 == status) {
                StickerBean data = itemView.getData();
                if (data != null) {
                    BaseVidUIFra fra2 = this.fragment;
                    // The request fetches the bean's url under its id. It unzips the file and
                    // deletes the archive, is not limited to Wi-Fi and has priority 2.
                    DownloadInfo.Builder builder = new DownloadInfo.Builder(data.url);
                    builder.type = "stickerSrc";
                    builder.fileId = data.id;
                    LiveMeCommonFlavor.getInstance();
                    builder.unzip = true;
                    LiveMeCommonFlavor.getInstance();
                    builder.delZip = true;
                    builder.wifiOnly = false;
                    builder.priority = 2;
                    DownloadInfo dlinfo = new DownloadInfo(builder);
                    DownloadUtil.getInstance().postInfo(dlinfo);
                    // Records the time the request was queued under the sticker id. Status 4
                    // matches no branch above, so a further tap cannot queue a second download.
                    fra2.progressMap.put(itemView.getData().id, System.currentTimeMillis());
                    itemView.setStatus((byte) 4);
                }
            }
        }
    }
}
