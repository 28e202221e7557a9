/*
 * Shows FilterItem rows in a list-style view, creating or recycling a FilterItemView for each row.
 * Each row's status byte is set from the item's selection flag, the view's previous status and
 * whether the item's filterSrc is downloaded.
 */
package app.filter.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.download.DownloadUtil;

import com.app.filter.view.FilterItemView;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends BaseAdapter {
    public Context context;
    public List<FilterItem> items = new ArrayList<>();

    public FilterAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list keeps the current items; otherwise the elements are copied into the adapter's
     * own list.
     */
    public void setItems(List<FilterItem> list) {
        if (list == null) {
            return;
        }
        this.items.clear();
        this.items.addAll(list);
    }

    @Override // android.widget.BaseAdapter, android.widget.ListAdapter
    public int getCount() {
        return this.items.size();
    }

    @Override // android.widget.BaseAdapter, android.widget.ListAdapter
    public Object getItem(int i) {
        return null;
    }

    @Override // android.widget.BaseAdapter, android.widget.ListAdapter
    public long getItemId(int i) {
        return 0L;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast below holds because this adapter only creates FilterItemView rows.
        if (convertView == null) {
            convertView = new FilterItemView(this.context);
        }
        FilterItem item = this.items.get(position);
        FilterItemView filterItemView = (FilterItemView) convertView;
        filterItemView.setupView(item);
        // The order of these checks matters. A selected item always gets 5, and a recycled view
        // still at 5 drops to 1. A not-downloaded item outside position 0 keeps 4 while its
        // download task exists, keeps 3, or else gets 2. Everything else, including position 0,
        // gets 1.
        if (item.selected) {
            filterItemView.setStatus((byte) 5);
        } else if (5 == filterItemView.getStatus()) {
            filterItemView.setStatus((byte) 1);
        } else if (!DownloadUtil.getInstance().isDownloaded(item.filterSrc, "filterSrc", "", false) && position != 0) {
            if (4 == filterItemView.getStatus() && DownloadUtil.InstanceHolder.instance.hasTask(item.filterSrc)) {
                filterItemView.setStatus((byte) 4);
            } else if (3 == filterItemView.getStatus()) {
                filterItemView.setStatus((byte) 3);
            } else {
                filterItemView.setStatus((byte) 2);
            }
        } else {
            filterItemView.setStatus((byte) 1);
        }
        return convertView;
    }

    public void setSource(String str) {
    }
}
