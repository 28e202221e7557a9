/*
 * Forwards a tap on a sticker item to the fragment's item click listener, together with the
 * StickersItem at that position in the fragment's items.
 */
package app.sticker.stats;

import android.view.View;
import android.widget.AdapterView;

import com.app.sticker.view.StickersFragment;

public class StickerItemClickListener implements AdapterView.OnItemClickListener {
    public final StickersFragment fragment;

    public StickerItemClickListener(StickersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any exception, such as a position outside the fragment's items list, is logged and the
        // click is dropped.
        try {
            if (fragment.itemClickListener != null) {
                fragment.itemClickListener.onItemClick2(view, fragment.items.get(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
