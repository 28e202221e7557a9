/*
 * Registers the video UI fragment as a dismiss listener for the sticker dialog. It declares no
 * methods of its own.
 */
package app.live.fragment.listener;

import com.app.live.activity.fragment.BaseVidUIFra;
import com.app.sticker.view.StickersDialogFragment;

public class StickerDialogListener implements StickersDialogFragment.DismissListener {
    public final BaseVidUIFra fragment;

    public StickerDialogListener(BaseVidUIFra fragment2) {
        this.fragment = fragment2;
    }
}
