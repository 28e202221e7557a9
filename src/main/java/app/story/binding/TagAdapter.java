/*
 * Supplies a RecyclerView with one text row per string in a list, each inflated from the tag item
 * layout.
 */
package app.story.binding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.joyinme.cheezlive.R;

import java.util.ArrayList;

public class TagAdapter extends RecyclerView.Adapter {
    public ArrayList<String> items;
    public Context context;


    public TagAdapter(Context mContext, ArrayList<String> mData) {
        this.context = mContext;
        this.items = mData;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached in that case.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only creates TagViewHolder.
        TagViewHolder holder = (TagViewHolder) viewHolder;
        holder.text.setText(items.get(i));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing false for attach lets the RecyclerView add the row itself while the parent still
        // supplies the layout parameters.
        return new TagViewHolder(LayoutInflater.from(context).inflate(R.layout.item_story_tags_text, viewGroup,false));
    }

    /**
     * Looks up the tag's text view once per row so that binding does not search the view tree
     * again.
     */
    public class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView text;

        public TagViewHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.txt_tag);
        }
    }
}
