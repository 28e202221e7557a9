/*
 * Backs a list view of tags with their counts, keeping the tags in insertion order without
 * duplicates. addTags appends only items not already present, judged by equals. getView inflates a
 * row or reuses one, strips leading # signs from the title and shows the item's num.
 */
package app.live.uplive.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.shortvideo.ActionListRequest.ActionItem;
import com.app.BloodEyeApplication;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class PublishTagAdapter extends BaseAdapter {

    /**
     * Grows only through addTags, and nothing here removes items. addTags does not call
     * notifyDataSetChanged.
     */
    public List<ActionItem> tags = new ArrayList<>();

    /**
     * The context argument is ignored; rows are inflated from the application instance.
     */
    public PublishTagAdapter(Context context) {}

    public void addTags(List<ActionItem> newItems) {
        if (newItems != null) {
            for (ActionItem newItem : newItems) {
                // contains scans the whole list, so adding n items onto m existing ones costs
                // about n times m comparisons.
                if (!tags.contains(newItem)) {
                    tags.add(newItem);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagItemViewHolder viewHolder;
        if (convertView == null) {
            // The holder is stored as the view tag so that recycled rows skip the findViewById
            // lookups.
            convertView = LayoutInflater.from(BloodEyeApplication.instance).inflate(R.layout.publish_tag_list, null);
            viewHolder = new TagItemViewHolder();
            viewHolder.tagName = (TextView) convertView.findViewById(R.id.video_tag);
            viewHolder.shotCount = (TextView) convertView.findViewById(R.id.video_shot_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TagItemViewHolder)convertView.getTag();
        }
        ActionItem actionItem = tags.get(position);
        String tagName = actionItem.title;
        // Every leading # is removed, one per pass. For example, "##dance" becomes "dance", and a
        // title made only of # signs becomes empty.
        while (tagName.startsWith("#")) {
            tagName = tagName.replaceFirst("#", "");
        }
        viewHolder.tagName.setText(tagName);
        viewHolder.shotCount.setText(actionItem.num);
        return convertView;
    }

    public class TagItemViewHolder {
        public TextView tagName;
        public TextView shotCount;
    }
}
