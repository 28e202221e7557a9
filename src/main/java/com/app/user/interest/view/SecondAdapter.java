/*
 * The middle level of the nested interest picker. Each item is one TagListHolder row of labels,
 * shown as a horizontal RecyclerView. Binding a row creates a new ThirdAdapter over that row's
 * labels and passes on the shared beansLive and selectedLive, so every chip in every row writes
 * into the same category list. SecondRowViewHolder is an inner class because it reads this
 * adapter's context to build its layout manager.
 */
package com.app.user.interest.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.user.interest.listeners.TagListHolder;

import com.app.user.InterestBean;
import com.joyinme.cheezlive.R;

import java.util.List;

public class SecondAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<TagListHolder> items;
    public MutableLiveData<List<InterestBean>> beansLive;
    public MutableLiveData<Boolean> selectedLive;

    public SecondAdapter(Context context, List<TagListHolder> itemList, MutableLiveData<List<InterestBean>> beansLive, MutableLiveData<Boolean> selectedLive) {
        this.context = context;
        items = itemList;
        this.beansLive = beansLive;
        this.selectedLive = selectedLive;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SecondRowViewHolder viewHolder = (SecondRowViewHolder) holder;
        // A new adapter is made on each bind, so a recycled holder drops the chips of the row it
        // showed before.
        ThirdAdapter threeAdapter= new ThirdAdapter(items.get(position).items, context,beansLive,selectedLive);
        viewHolder.recycler.setAdapter(threeAdapter);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's layout_width and layout_height.
        // RecyclerView then gives the row its layout manager's default params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_interest_linear, null);
        RecyclerView.ViewHolder viewHolder = new SecondRowViewHolder(view);
        return viewHolder;
    }


    public class SecondRowViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recycler;

        public SecondRowViewHolder(View view) {
            super(view);
            recycler = view.findViewById(R.id.recycler);
            LinearLayoutManager llm = new LinearLayoutManager(context);
            // Horizontal orientation lays the up to six chips of this row side by side.
            llm.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycler.setLayoutManager(llm);

        }
    }
}
