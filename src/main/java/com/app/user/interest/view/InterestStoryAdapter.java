/*
 * Flattens a list of interest categories into one list of title rows and text rows. update
 * rebuilds items from scratch: each category with a non-empty selectList contributes a title item
 * with its name, followed by one text item per selected entry. Categories with nothing selected
 * are skipped entirely. getItemViewType maps title items to type 0 and the rest to type 1, and
 * onCreateViewHolder inflates the matching layout for each type. Each text item's selected flag is
 * checked against the session's stored interest list, but binding sets only the text.
 */
package com.app.user.interest.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.log2.CommonStrings;
import app.api.UserSession;

import com.app.user.InterestBean;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class InterestStoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<StoryItem> items = new ArrayList<>();

    /**
     * For example, category A with [x, y], B with [] and C with [z] produce A, x, y, C, z: five
     * items in that order.
     */
    public void update(List<InterestBean> beans) {
        items.clear();
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).selectList.isEmpty()) {
                continue;
            } else {
                StoryItem item = new StoryItem(beans.get(i).name, true, beans.get(i).tabType, beans.get(i).getColor());
                items.add(item);
                for (int j = 0; j < beans.get(i).selectList.size(); j++) {
                    StoryItem item2 = new StoryItem(beans.get(i).selectList.get(j), beans.get(i).tabType,beans.get(i).getColor());
                    // This is true only when the session category with the same tabType also lists
                    // this exact text.
                    item2.selected = isSelected(item2);
                    items.add(item2);
                }
            }

        }
        // The whole list is rebuilt, so a full data-set change is reported instead of item-level
        // changes.
        notifyDataSetChanged();
    }

    /**
     * This is a linear search by tabType in which the first match wins. If no session category has
     * that tabType, the result is false. The text comparison uses String equality.
     */
    public static boolean isSelected(StoryItem item) {
        List<InterestBean> data = UserSession.instance.getInterestList();
        InterestBean beanData = null;
        for (int i = 0; i < data.size();i++) {
            if (data.get(i).tabType == item.beanId) {
                beanData = data.get(i);
                break;
            }
        }
        return beanData != null ? beanData.selectList.contains(item.text) : false;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        StoryItem item = items.get(position);
        if (item.isTitle) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The instanceof checks mirror the two view types created in onCreateViewHolder, so each
        // holder gets text from the item at its position.
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).titleView.setText(items.get(position).text);
        } else if (holder instanceof TextViewHolder) {
            StoryItem storyItem = items.get(position);
            ((TextViewHolder) holder).textView.setText(storyItem.text);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new TitleViewHolder(CommonStrings.inflate(parent, R.layout.item_story_interest_title, parent, false));
        } else {
            return new TextViewHolder(CommonStrings.inflate(parent, R.layout.item_story_interest_text, parent, false));
        }
    }

    public static class TextViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.txt_name);
            LinearLayout layout = itemView.findViewById(R.id.interest_back_layout);
        }
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            ImageView imageView = itemView.findViewById(R.id.img_title);
            titleView = itemView.findViewById(R.id.txt_title);
        }
    }

    /**
     * beanId holds the category's tabType, which isSelected uses to find the matching session
     * category. The four-argument constructor marks a title row. The three-argument one leaves
     * isTitle false, so the item becomes a text row.
     */
    public static class StoryItem {
        public String text;
        public boolean selected = false;
        public boolean isTitle;
        public int beanId;

        public StoryItem(String text, boolean isTitle, int beanId,String color) {
            this.text = text;
            this.isTitle = isTitle;
            this.beanId = beanId;
        }

        public StoryItem(String text, int beanId,String color) {
            this.text = text;
            this.beanId = beanId;
        }
    }
}
