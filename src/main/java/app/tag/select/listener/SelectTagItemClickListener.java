/*
 * Runs when a selected tag is removed. It refreshes the activity's selection and, only when the
 * removed tag belongs to the recommended list and a recommend adapter exists, rebuilds that
 * adapter's items. The new items come from filterOut over recommendItems and selectedTags,
 * followed by a full notifyDataSetChanged.
 */
package app.tag.select.listener;

import android.view.View;

import app.base.feature.tag.model.TagItem;

import com.app.user.tag.activity.SelectTagActivity;
import com.app.user.tag.adapter.SelectTagAdapter;

import java.util.List;

public class SelectTagItemClickListener implements SelectTagAdapter.OnTagRemoveListener {
    public final SelectTagActivity activity;

    public SelectTagItemClickListener(SelectTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagRemoved(View view, TagItem tagInfo, int pos) {
        boolean isRecommend;
        // A null tag or a missing select adapter skips all work, including the selection refresh.
        if (tagInfo != null && this.activity.selectAdapter != null) {
            // The refresh runs before filterOut, so filterOut reads selectedTags as it stands
            // after this call.
            this.activity.refreshSelection();
            isRecommend = false;
            if (this.activity.recommendItems.contains(tagInfo) && (this.activity.recommendAdapter != null)) {
                isRecommend = true;
            }
            if (isRecommend) {
                // filterOut is called on the updated selection, and the whole adapter is redrawn,
                // not just the removed position.
                List<TagItem> list = this.activity.filterOut(this.activity.recommendItems, this.activity.selectedTags);
                this.activity.recommendAdapter.setItems(list);
                this.activity.recommendAdapter.notifyDataSetChanged();
            }
        }
    }
}
