/*
 * RecyclerView adapter that shows each string of a list as a tag in the item_person_interest
 * layout, using a single holder type.
 */
package com.app.person.page.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.log2.CommonStrings;

import com.joyinme.cheezlive.R;

import java.util.List;

public class ItemInterestAdapter extends RecyclerView.Adapter {
    public List<String> interests;
    /**
     * Keeps a reference to the given list, so its size drives getItemCount and later changes to it
     * show after a refresh.
     */
    public ItemInterestAdapter(
            Context context,
            List<String> strings
    ) {
        this.interests = strings;
    }

    @Override
    public int getItemCount() {
        return interests.size();
    }

    @Override
    public void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder holder,
            int position
    ) {
        String label = interests.get(position);
        // The cast holds because onCreateViewHolder only creates InterestViewHolder.
        InterestViewHolder viewHolder = (InterestViewHolder) holder;
        viewHolder.tagText.setText(label);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent,
            int viewType
    ) {
        View item = CommonStrings.inflate(parent, R.layout.item_person_interest, parent, false);
        return new InterestViewHolder(item);
    }

    public class InterestViewHolder extends RecyclerView.ViewHolder {

        public TextView tagText;

        public InterestViewHolder(View itemView) {
            super(itemView);
            // The tag text goes into tv_child_content of each item.
            tagText = itemView.findViewById(R.id.tv_child_content);
        }
    }
}
