/*
 * Feeds a list of StickerItem into an AdapterView, one row per item, each row showing the item's
 * imageUrl in a LowMemImageView with a transparent placeholder. Rows are recycled through a
 * ViewHolder kept in each row's tag. setItems must supply the list before rows are requested.
 */
package app.shortvideo.chartlet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.live.uplive.StickerListRequest.StickerItem;

import app.log2.CommonStrings;
import com.app.view.LowMemImageView;
import com.joyinme.cheezlive.R;

import java.util.List;

public class ChartletAdapter extends BaseAdapter {
    public Context context;
    public List<StickerItem> result;

    /**
     * Kept in the row's tag so a recycled row reuses its image view without another findViewById.
     */
    public class ViewHolder {
        public LowMemImageView thumbnail;
    }

    public ChartletAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list must be non-null, since its size is read straight away.
     */
    public void setItems(List<StickerItem> result) {
        this.result = result;
        CommonStrings.startBuilder("size ").append(result.size()).toString();
    }

    public int getCount() {
        // Reports zero rows until setItems has run.
        return this.result == null ? 0 : this.result.size();
    }

    public Object getItem(int position) {
        // The position is used as given, so it must be within the list set by setItems.
        return this.result.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CommonStrings.logInt("getView ", position);
        ViewHolder holder;
        // A new row is inflated without a parent and tagged with its holder; a recycled row
        // supplies the holder from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.chartlet_list_item, null);
            holder.thumbnail = (LowMemImageView) convertView.findViewById(R.id.iv_chartlet);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.thumbnail.loadImageWithListener(this.result.get(position).imageUrl, R.drawable.charlet_transparent, null);
        return convertView;
    }
}
