/*
 * Two-level interest list. Each InterestBean becomes a row whose header is its emoji followed by
 * its tab text, and whose nested RecyclerView shows the bean's selectList as tags through
 * ItemInterestAdapter. The nested lists use a flexbox layout that places tags left to right from
 * the start edge and wraps onto new lines.
 */
package com.app.person.page.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.log2.CommonStrings;

import com.app.user.InterestBean;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.joyinme.cheezlive.R;

import java.util.List;

public class PersonInterAdapter extends RecyclerView.Adapter {

    public List<InterestBean> items;

    public Context context;


    public PersonInterAdapter(Context context, List<InterestBean> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder holder,
            int position
    ) {
        // The header joins emoji and tabText with no separator.
        InterestBean interest = items.get(position);
        PersonInterViewHolder viewHolder = (PersonInterViewHolder) holder;
        viewHolder.nameText.setText(interest.emoji + interest.tabText);
        // A new nested adapter is built on each bind, so a recycled row always shows the current
        // bean's selections rather than the previous row's.
        ItemInterestAdapter interestAdapter = new ItemInterestAdapter(context, interest.selectList);
        viewHolder.itemRecycler.setAdapter(interestAdapter);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent,
            int viewType
    ) {
        View item = CommonStrings.inflate(parent, R.layout.item_person_page, parent, false);
        return new PersonInterViewHolder(item);
    }

    /**
     * An inner class, so it can use the outer adapter's context for its layout manager.
     */
    public class PersonInterViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;

        public RecyclerView itemRecycler;

        public PersonInterViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_label_name);
            itemRecycler = itemView.findViewById(R.id.item_recycler);
            // The flexbox manager is set once per holder here, while binds only swap the adapter.
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
            flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
            flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
            itemRecycler.setLayoutManager(flexboxLayoutManager);
        }
    }
}
