/*
 * Receives the snapshot frames made for a short video and sets up the publish screen with them. If
 * the bitmap list is missing, or its first bitmap has been recycled, it decodes bitmaps from the
 * file paths and hands the paths to showCoverFrames. Otherwise it ends the loading state, reshapes
 * the frame grid and its rounded border to the first frame's shape, and gives one path list to
 * both the fragment and its upload task.
 */
package app.live.fragment.listener;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import com.app.live.activity.fragment.PublishShortVideoFragment;
import com.app.shortvideo.ShortVideoGenerateManager;

import java.util.List;

public class PublishCoverCallback implements ShortVideoGenerateManager.SnapshotCallback {
    public final PublishShortVideoFragment fragment;

    public PublishCoverCallback(PublishShortVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSnapshot(List<String> paths, List<Bitmap> bitmaps) {
        String.format("onCallback: ", new Object[0]);
        String callbackMessage = "onCallback " + paths;
        // Only the first bitmap is checked for recycling; a usable first frame leads to the layout
        // path below.
        if (bitmaps == null || bitmaps.get(0).isRecycled()) {
            if (paths != null && !paths.isEmpty()) {
                for (int i = 0; i <= paths.size(); i++) {
                    Bitmap bitmap = BitmapFactory.decodeFile(paths.get(0));
                    if (bitmap != null) {
                        bitmaps.add(bitmap);
                    }
                }
            }
            if (bitmaps.size() > 0) {
                PublishShortVideoFragment.showCoverFrames(fragment, paths);
            }
            return;
        }
        String.format("onCallback: != null", new Object[0]);
        // The frames the publish screen waited for (loading shown in onCreateView) are here.
        fragment.cancelLoading();
        ViewGroup.LayoutParams params = this.fragment.shareGrid.getLayoutParams();
        Bitmap bit = bitmaps.get(0);
        // For a landscape frame the grid's width is multiplied by 4/3 and its height by 3/4, so a
        // 300x400 grid becomes 400x300; the border is scaled by the same factors.
        if (bit.getWidth() > bit.getHeight()) {
            params.width = (int) (params.width * 1.3333334f);
            params.height = (int) (params.height / 1.3333334f);
            ViewGroup.LayoutParams borderParams = this.fragment.roundBorderView.getLayoutParams();
            borderParams.width = (int) (borderParams.width * 1.3333334f);
            borderParams = this.fragment.roundBorderView.getLayoutParams();
            borderParams.height = (int) (borderParams.height / 1.3333334f);
        } else if (bit.getWidth() == bit.getHeight()) {
            params.height = params.width;
            // The border turns square on its own width (the grid's is the screen's).
            this.fragment.roundBorderView.getLayoutParams().height = this.fragment.roundBorderView.getLayoutParams().width;
        }
        // Only the grid's params are assigned back; the border's params are changed on the object
        // getLayoutParams returned.
        this.fragment.shareGrid.setLayoutParams(params);
        // Outside cover mode the cover animation paths replace the snapshot paths only when that
        // list is non-empty; in cover mode they are used even if empty. The same list goes to
        // setFrames and the upload task, so the frames shown are the frames uploaded.
        if (!this.fragment.isCover) {
            if (this.fragment.getMediaEditHelper().getCoverAnimationPaths().size() != 0) {
                paths = this.fragment.getMediaEditHelper().getCoverAnimationPaths();
            }
            this.fragment.setFrames(paths);
            this.fragment.generateTask.mUploadBitmap.paths = paths;
        } else {
            this.fragment.setFrames(this.fragment.getMediaEditHelper().getCoverAnimationPaths());
            this.fragment.generateTask.mUploadBitmap.paths = this.fragment.getMediaEditHelper().getCoverAnimationPaths();
        }
        // The edit button appears only once frames have been laid out.
        this.fragment.editButton.setVisibility(View.VISIBLE);
    }
}
