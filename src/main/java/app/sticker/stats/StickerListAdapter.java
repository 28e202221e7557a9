/*
 * Adapter that keeps its own copy of the sticker items and renders each as a StickersItemView2
 * with a download status. getView chooses that status from selectedSticker, the download state and
 * the status the view already carries.
 */
package app.sticker.stats;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.download.DownloadUtil;

import com.app.LiveMeCommonFlavor;
import com.app.show.pages.photo.camera.face.StickerBean;
import com.app.sticker.view.StickersItem;
import com.app.sticker.view.StickersItemView2;

import java.util.ArrayList;
import java.util.List;

public class StickerListAdapter extends BaseAdapter {
    public Context context;
    public List<StickersItem> items = new ArrayList<>();
    public StickerBean selectedSticker;

    public StickerListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<StickersItem> items) {
        // A null list is ignored and the current items stay. Otherwise the contents are copied, so
        // later changes to the caller's list do not reach the adapter. No change notification is
        // sent here.
        if (items == null) {
            return;
        }

        this.items.clear();

        this.items.addAll(items);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        // getItem and getItemId return null and 0 for every position.
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled view is reused as it is, so the status it had for an earlier item is
            // still set and feeds the 4 and 3 checks below.
            convertView = new StickersItemView2(context);
        }

        StickersItem item = items.get(position);
        StickersItemView2 itemView = (StickersItemView2) convertView;
        itemView.setupView(item);
        // Status precedence: selected (5); downloaded or id "0" gives 1, which also drops a view
        // left at 5; 4 stays while the file is valid; 3 stays; everything else is 2.
        if (selectedSticker != null && TextUtils.equals(item.id, selectedSticker.id) && TextUtils.equals(item.url, selectedSticker.url)) {
            itemView.setStatus((byte) 5);
        } else if (DownloadUtil.getInstance().isDownloaded(item.url, "stickerSrc", item.id, false) || TextUtils.equals("0", item.id)) {
            itemView.setStatus((byte) 1);
        } else if (4 == itemView.getStatus() && DownloadUtil.InstanceHolder.instance.hasTask(item.url)) {
            itemView.setStatus((byte) 4);
        } else if (3 == itemView.getStatus()) {
            itemView.setStatus((byte) 3);
        } else {
            itemView.setStatus((byte) 2);
        }

        item.getAnchorLevel();
        LiveMeCommonFlavor.isRestricted();
        // The lock and timer are hidden for every item.
        itemView.hideLockAndTime();

        return convertView;
    }
}
