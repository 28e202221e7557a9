/*
 * Backs a list view of local videos, showing a thumbnail and a minutes:seconds duration on each
 * row. addItems appends items, skipping any already in the list as judged by equals. getView
 * reuses rows through a view holder stored as the row tag.
 */
package app.live.uplive.select;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.context.AppState;
import com.app.live.activity.fragment.ViewNewSelectBean;
import com.app.view.FrescoImageWarpper;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class VideoChooseAdapter extends BaseAdapter {

    public List<ViewNewSelectBean> items = new ArrayList<>();

    /**
     * The context argument is ignored; rows are inflated from the application context.
     */
    public VideoChooseAdapter(Context context) {}

    /**
     * notifyDataSetChanged is not called here.
     */
    public void addItems(List<ViewNewSelectBean> newItems) {
        if (newItems != null) {
            for (ViewNewSelectBean newItem : newItems) {
                if (!items.contains(newItem)) {
                    items.add(newItem);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoItemViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(AppState.application).inflate(R.layout.choose_vid_list, null);
            viewHolder = new VideoItemViewHolder();
            viewHolder.thumbnail = (FrescoImageWarpper) convertView.findViewById(R.id.video_head);
            viewHolder.durationText = (TextView) convertView.findViewById(R.id.video_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VideoItemViewHolder)convertView.getTag();
        }
        ViewNewSelectBean item = items.get(position);
        // Only on API 29 does the row use the item's bitmap, falling back to its thumbnail Uri
        // when the bitmap is null. Every other API level loads the item's own Uri.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            if (item.getBitmap() != null) {
                viewHolder.thumbnail.setImageBitmap(item.getBitmap());
            } else {
                viewHolder.thumbnail.setImageURI(item.getThumbUri());
            }
        } else {
            viewHolder.thumbnail.setImageURI(item.getUri());
        }
        // getDuration is read as milliseconds. For example, 125000 gives 125 s, shown as "2:05".
        // Minutes do not wrap at an hour, so 3725000 shows "62:05".
        long second = item.getDuration() / 1000 % 60;
        viewHolder.durationText.setText(item.getDuration() / 1000 / 60 + ":" + (second < 10 ? "0" + second : second));
        return convertView;
    }

    /**
     * Holds the two views that are looked up once for each inflated row.
     */
    public class VideoItemViewHolder {
        public TextView durationText;
        public FrescoImageWarpper thumbnail;
    }
}
