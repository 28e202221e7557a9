/*
 * Passes a clicked tag row to the fragment's tag select listener, looking up the adapter item at
 * position minus one, so row 1 maps to item 0. Nothing happens when the adapter is null or empty,
 * or when no listener is set.
 */
package app.live.fragment.listener;

import android.view.View;
import android.widget.AdapterView;

import com.app.live.activity.fragment.ShortPublishTagFra;
import app.shortvideo.ActionListRequest.ActionItem;

public class TagItemClickListener implements AdapterView.OnItemClickListener {
    public final ShortPublishTagFra fragment;

    public TagItemClickListener(ShortPublishTagFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.adapter != null && fragment.adapter.getCount() > 0 && fragment.tagSelectListener != null) {
            fragment.tagSelectListener.onTagSelected((ActionItem) fragment.adapter.getItem(position - 1));
        }
    }
}
