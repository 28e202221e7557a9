/*
 * Binds one interest category row: a title made of the category emoji and tab text, plus a nested
 * vertical list that splits the category's labels into rows of six. Each chunk becomes a
 * TagListHolder. SecondAdapter turns those into horizontal rows whose label chips, through
 * ThirdAdapter, toggle selections in the shared beansLive and set selectedLive. A new layout
 * manager and adapter are created on every bind.
 */
package com.app.user.interest.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.InterestLabelBean;
import app.user.interest.listeners.TagListHolder;

import com.app.user.InterestBean;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class InterestListViewHolder extends RecyclerView.ViewHolder {

    public TextView mTvTitle;
    public final RecyclerView mRvContent;

    public InterestListViewHolder(@NonNull View itemView) {
        super(itemView);
        mTvTitle = itemView.findViewById(R.id.tv_title_tab_type);
        mRvContent = itemView.findViewById(R.id.linearLayout);
    }


    public void bind(InterestBean bean, Context context, MutableLiveData<List<InterestBean>> beansLive, MutableLiveData<Boolean> selectedLive) {
        mTvTitle.setText(bean.getEmoji() + " " + bean.tabText);

        // Setting a fresh layout manager on each bind replaces the one from any earlier bind of
        // this recycled holder.
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRvContent.setLayoutManager(llm);

        List<InterestLabelBean> labelList = bean.labelList;
        List<TagListHolder> itembeans = new ArrayList<>();

        // six labels per row, the last row takes the remainder
        int count = labelList.size() / 6;
        // This is ceiling division. With 14 labels, 14 / 6 = 2 with remainder 2, giving 3 rows.
        // With 12 labels there are exactly 2 rows, and with no labels there are 0 rows and an
        // empty nested list.
        if (labelList.size() % 6 != 0) {
            count += 1;
        }

        for (int i = 0; i < count; i++) {
            TagListHolder itemBean = new TagListHolder();
            // The last row copies from i * 6 to the end of the list: with 14 labels, row 2 takes
            // indices 12 and 13. Every other row takes exactly six labels.
            if (i == count - 1) {
                List<InterestLabelBean> itemList = new ArrayList<>();
                for (int j = i * 6; j < labelList.size(); j++) {
                    itemList.add(labelList.get(j));
                }
                itemBean.setItems(itemList);

            } else {
                List<InterestLabelBean> itemList = new ArrayList<>();
                for (int j = i * 6; j < (i + 1) * 6; j++) {
                    itemList.add(labelList.get(j));
                }
                itemBean.setItems(itemList);
            }
            itembeans.add(itemBean);

        }
        SecondAdapter adapter = new SecondAdapter(context, itembeans, beansLive,selectedLive);

        mRvContent.setAdapter(adapter);

    }
}
